package com.fenriro.sdk.core.ui

import com.fenriro.sdk.core.data.TrackData

/**
 * A host that takes the track chosen in the music picker; null when none was chosen.
 */
interface OnMusicTrackHandler {
    fun handleMusicTrack(trackData: TrackData?)
}
