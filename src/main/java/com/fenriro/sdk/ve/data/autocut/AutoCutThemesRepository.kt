package com.fenriro.sdk.ve.data.autocut

import com.fenriro.sdk.core.data.autocut.AutoCutTrackLoader

class AutoCutThemesRepository(
    private val dataSource: AutoCutDataSource,
    private val trackLoader: AutoCutTrackLoader
)
