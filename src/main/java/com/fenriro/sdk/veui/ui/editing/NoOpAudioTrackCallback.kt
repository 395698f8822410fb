/*
 * Audio track callback that ignores every track, null included.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.core.data.TrackData

private object NoOpAudioTrackCallback : (TrackData?) -> Unit {
    override fun invoke(trackData: TrackData?) {
    }
}
