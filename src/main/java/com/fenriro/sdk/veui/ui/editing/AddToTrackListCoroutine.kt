/*
 * Adds a music track to the timeline at the current player position, using 0 when no position is
 * known yet, then refreshes sound effects.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.data.TrackData

internal suspend fun VideoEditingViewModel.addToTrackListCoroutine(trackData: TrackData) {
    val currentTime = playerPositionData.value ?: 0L
    timelineEffectsHelper.addMusicEffect(trackData, currentTime)
    updateSoundEffects()
}
