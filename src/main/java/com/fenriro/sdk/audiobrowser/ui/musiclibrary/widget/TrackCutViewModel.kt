/*
 * Plays a chosen range of a library track in a loop and builds the waveform block values shown for
 * it. The player's position callback, registered at construction, feeds trackCurrentPosition,
 * while getSoundWave fills waveBlocks from a background coroutine. startPlayback stores the track
 * and range so that resumePlayback can loop the same range again after stopPlayback has reset the
 * player. The player is released when the ViewModel is cleared, so no playback call should follow
 * that.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.SoundRawData

import kotlinx.coroutines.launch

class TrackCutViewModel(
    private val audioPlayer: AudioPlayer,
    val durationFormatter: DurationFormatter
) : ViewModel() {

    private val _trackCurrentPosition = MutableLiveData(0L)
    val trackCurrentPosition: LiveData<Long> = _trackCurrentPosition

    private val _waveBlocks = MutableLiveData<List<Float>>()
    val waveBlocks: LiveData<List<Float>> = _waveBlocks

    private var selectedTrack: MusicLibraryTrack? = null
    private var startPlaybackMs: Long = 0
    private var endPlaybackMs: Long = 0

    init {
        audioPlayer.setPositionUpdateListener {
            // Assigning value rather than calling postValue means this listener has to be invoked
            // on the main thread.
            _trackCurrentPosition.value = it
        }
    }

    fun getSoundWave(
        soundRawData: SoundRawData?,
        blocksNumber: Int,
        audioDurationMs: Long
    ) {
        viewModelScope.launch {
            // A null soundRawData posts null to waveBlocks; subList throws if the resampled list
            // holds fewer than blocksNumber values.
            val wave = soundRawData
                ?.getResampleData(blocksNumber.toFloat(), audioDurationMs, audioDurationMs, 0L)
                ?.subList(0, blocksNumber)
            _waveBlocks.postValue(wave)
        }
    }

    fun startPlayback(
        track: MusicLibraryTrack,
        startAtTimestamp: Long = 0,
        sampleDuration: Long
    ) {
        selectedTrack = track
        audioPlayer.prepareTrack(track.uri)

        // These fields are kept so resumePlayback and the timestamp getters return the same range
        // later.
        startPlaybackMs = startAtTimestamp
        // For example, a start of 5000 ms and a sampleDuration of 30000 ms give an end of 35000
        // ms.
        endPlaybackMs = startPlaybackMs + sampleDuration

        audioPlayer.playRangeInLoop(
            startPlaybackMs,
            endPlaybackMs
        )
    }

    fun resumePlayback() {
        // resumePlayback does nothing if startPlayback has never been called.
        val track = selectedTrack
        if (track != null) {
            // The track is prepared again because stopPlayback resets the player.
            audioPlayer.prepareTrack(track.uri)
            audioPlayer.playRangeInLoop(
                startPlaybackMs,
                endPlaybackMs
            )
        }
    }

    fun stopPlayback() {
        audioPlayer.pause()
        audioPlayer.reset()
    }

    fun getStartPlaybackTimestamp() = startPlaybackMs

    fun getEndPlaybackTimestamp() = endPlaybackMs

    override fun onCleared() {
        super.onCleared()
        audioPlayer.release()
    }

    companion object {
        private const val TAG = "TrackCutViewModel"
    }
}
