package com.fenriro.sdk.ve.data.autocut

class AutoCutDataSource(
    private val apiService: AutoCutApiService,
    private val parser: AutoCutThemesJsonParser
)
