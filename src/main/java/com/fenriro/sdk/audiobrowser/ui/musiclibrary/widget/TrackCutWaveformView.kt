package com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget

import android.content.Context
import android.util.AttributeSet
import com.fenriro.sdk.core.ui.widget.TrackCutView

/**
 * The waveform of a track with the part that will be used marked on it: [sampleDurationMs] from
 * [startMs]. Touching or dragging moves the part's start to the touched position.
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
