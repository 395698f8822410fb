package com.fenriro.sdk.core.data.autocut

interface AutoCutTrackLoader {

    suspend fun getTrackInfo(trackId: String): AutoCutTrackInfo?
}
