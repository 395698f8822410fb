package com.fenriro.sdk.core.ui

import com.fenriro.sdk.core.data.TrackData

/** A screen that takes the music track picked for it (null: no track). */
interface OnMusicTrackHandler {
    fun handleMusicTrack(track: TrackData?)
}

/** A screen that shows the active audio track. */
interface ActiveAudioTrackObserver
