package com.fenriro.sdk.core.data

/** The music track chosen for the recording, shared by the camera and the editor. */
class AudioTrackHolder {
    var audioTrack: TrackData? = null
}
