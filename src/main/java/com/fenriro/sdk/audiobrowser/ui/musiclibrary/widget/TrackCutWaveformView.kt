package com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget

import android.content.Context
import android.util.AttributeSet
import com.fenriro.sdk.core.ui.widget.TrackCutView

/**
 * The music picker's [TrackCutView]: the waveform of a track with the part that will be used marked
 * on it; the part's new start goes to [onStartChanged] when the user lets go.
 */
class TrackCutWaveformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TrackCutView(context, attrs) {

    var waveBlocks: List<Float> = emptyList()
        set(value) {
            field = value
            setSoundWave(value)
        }

    /** Hears the new start when the user moves it. */
    var onStartChanged: (Long) -> Unit = {}

    init {
        setTimeChangeListener(object : OnTimeChangeListener {
            override fun onTimelineScrolled(timeMs: Long) = Unit
            override fun onTimeSelected(timeMs: Long, rangeMs: Long) = onStartChanged(timeMs)
        })
    }

    fun setRange(trackDurationMs: Long, sampleDurationMs: Long, startMs: Long) {
        this.startMs = startMs
        setDurations(trackDurationMs, sampleDurationMs)
    }
}
