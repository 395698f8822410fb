/*
 * Builds and refreshes the timeline block views for music effects, and picks their background
 * colours. provideView wraps the context in the style theme named by the
 * musicEditorTimelineSoundWaveStyle attribute, creates a SoundWaveView and gives it the wave data
 * and timing. updateViewIfNeeded reapplies the same data to an existing view, but only when the
 * wave data or the effect duration has changed. Both methods throw IllegalArgumentException
 * through require when given a non-music effect.
 */
package com.fenriro.android.sdk.ve.timeline.music.data

import android.content.Context
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

import com.fenriro.android.sdk.ve.timeline.music.widget.SoundWaveView
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.extendedName

class MusicTimelineViewProviderImpl : TimelineViewProvider {

    override fun provideView(context: Context, info: TimedEffect, timeMsPerPixel: Double): View {
        // Besides rejecting other effect types, require smart-casts info, so waveData and the
        // duration fields can be read below.
        require(info is EditorMusicEffect)
        return SoundWaveView(
            ContextThemeWrapper(
                context,
                context.getResIdFromAttr(R.attr.musicEditorTimelineSoundWaveStyle)
            )
        ).apply {
            descriptionText = info.extendedName
            blockDurationMs = blockWidth / timeMsPerPixel.toFloat()
            setSoundData(
                info.waveData,
                info.sourceDurationMs,
                info.effectDurationMs,
                info.startOnSourceMs
            )
        }
    }

    /**
     * Changes to sourceDurationMs or startOnSourceMs alone do not trigger a refresh. For example,
     * if only startOnSourceMs moves from 0 to 500, the view keeps showing the old data.
     */
    override fun updateViewIfNeeded(view: View, newEffect: TimedEffect, previousEffect: TimedEffect, timeMsPerPixel: Double) {
        require(view is SoundWaveView)
        // Both effects must be music effects; the view must also be a SoundWaveView, or require
        // throws before anything is compared.
        require(newEffect is EditorMusicEffect && previousEffect is EditorMusicEffect)
        if (newEffect.waveData != previousEffect.waveData ||
            newEffect.effectDurationMs != previousEffect.effectDurationMs
        ) {
            with(view) {
                blockDurationMs = blockWidth / timeMsPerPixel.toFloat()
                setSoundData(
                    newEffect.waveData,
                    newEffect.sourceDurationMs,
                    newEffect.effectDurationMs,
                    newEffect.startOnSourceMs
                )
            }
        }
    }

    override fun provideBackgroundColor(context: Context, timedEffect: TimedEffect, alpha: Int): Int {
        val color = if (timedEffect is EditorMusicEffect) {
            // VOICE sources get effectVoice; every other source type falls to effectAudio, and any
            // non-music effect gets effectUnknown.
            when (timedEffect.sourceType) {
                MusicEffectType.VOICE -> R.color.effectVoice
                else -> R.color.effectAudio
            }
        } else {
            R.color.effectUnknown
        }.let { ContextCompat.getColor(context, it) }
        // The resolved colour and the caller's alpha go to mutateColor, which produces the
        // returned value.
        return mutateColor(color, alpha)
    }

    override fun provideBackgroundOutlineResource(view: View): Int {
        // The same outline drawable is returned whatever view is passed in.
        return R.drawable.bg_unselected_video_timeline
    }
}
