package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.fenriro.android.sdk.ve.timeline.music.widget.SoundWaveView
import com.fenriro.sdk.core.domain.SoundRawData

/**
 * A music effect on the editor's timeline: its waveform and name, drawn by the timeline's
 * [SoundWaveView].
 */
class SoundEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val waveView = SoundWaveView(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }

    fun setDescriptionText(text: String) {
        waveView.descriptionText = text
    }

    fun setBlockDurationMs(durationMs: Float) {
        waveView.blockDurationMs = durationMs
    }

    fun getBlockWidth(): Float = waveView.blockWidth

    fun setSoundData(data: SoundRawData?, sourceDurationMs: Long, effectDurationMs: Long, startOnSourceMs: Long, description: String) {
        waveView.setSoundData(data, sourceDurationMs, effectDurationMs, startOnSourceMs)
        setDescriptionText(description)
    }
}
