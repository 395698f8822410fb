package com.fenriro.sdk.ve.data.autocut

class AutoCutApiService(private val config: AutoCutConfig)
