package com.fenriro.sdk.ve.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.media.VideoDetails

/**
 * The video-creation flow's state across its screens: what the camera hands on to the next step.
 */
class VideoCreationViewModel : ViewModel() {

    /** The clips and the music track that the camera handed on, for the editor to open with. */
    class CameraResult(val videos: List<VideoDetails>, val musicTrack: TrackData?)

    private val _cameraResult = MutableLiveData<CameraResult>()
    val cameraResult: LiveData<CameraResult> = _cameraResult

    fun onCameraClips(videos: List<VideoDetails>, musicTrack: TrackData?) {
        _cameraResult.value = CameraResult(videos, musicTrack)
    }
}
