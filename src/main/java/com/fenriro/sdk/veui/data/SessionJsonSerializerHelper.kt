/*
 * Converts the editor's effects and clip ranges into the plain records that the session file
 * stores, with one function per kind of content. Each function maps its input item by item, turns
 * ids and URIs into strings, and keeps positions in milliseconds. The functions share no state and
 * can be called in any order.
 */
package com.fenriro.sdk.veui.data

import com.fenriro.sdk.effects.ve.transitions.BaseTransitionEffectDrawable
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import com.fenriro.sdk.veui.domain.SerializableMusicParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.SerializableVideoParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect

/** Turns the editor's effects into what the session file keeps. */
object SessionJsonSerializerHelper {

    fun prepareMusicEffectsForSerialization(effects: List<MusicEffect>) = effects.map {
        SerializableMusicParams(it.uuid.toString(), it.playUri.toString(), it.startOnTimelineMs, it.effectDurationMs,
            it.startOnSourceMs, it.volume)
    }

    /** Text effects keep their bitmap in the session folder, stickers their GIF. */
    fun prepareObjectEffectsForSerialization(effects: Set<ObjectEffect>, sessionHelper: EditorSessionHelper) =
        effects.mapNotNull { effect ->
            val (type, uri, text) = when (effect) {
                is ObjectEffect.TextEffect -> Triple("text", sessionHelper.saveTextBitmap(effect.uuid, effect.bitmap, false),
                    effect.appearanceParams.text)
                is ObjectEffect.StickerEffect -> Triple("sticker", effect.sourceUri, effect.title)
                else -> return@mapNotNull null
            }
            // For text effects, uri holds what saveTextBitmap returned, so saving happens during
            // serialization. For stickers, uri holds the source URI. text holds either the typed
            // text or the sticker title.
            SerializableObjectEffectParams(effect.uuid.toString(), type, uri.toString(), text, effect.startOnTimelineMs,
                effect.effectDurationMs, effect.timelineIndex, effect.coordinatesParams)
        }

    /**
     * Only the visual stack is kept here; Effects' AutoCut stack is left out.
     */
    fun prepareTimedEffectsForSerialization(effects: Effects) = prepareTimedEffectForSerialization(effects.visualStack)

    fun prepareTimedEffectForSerialization(stack: List<VisualTimedEffect>) = stack.map {
        // type is 8 for transition drawables and 1 for all others. The duration is the end minus
        // the start, so an effect from 1000 to 3500 total ms is stored as start 1000 and duration
        // 2500.
        SerializableTimedEffectParams(it.drawable.javaClass.simpleName, if (it.drawable is BaseTransitionEffectDrawable) 8 else 1,
            it.startTotalMs.toLong(), (it.endTotalMs - it.startTotalMs).toLong())
    }

    fun prepareVideoRangesForSerialization(ranges: List<VideoRecordRange>) = ranges.map {
        // playFromMs and playToMs are stored as fromPositionMs and toPositionMs; every other field
        // is copied as is.
        SerializableVideoParams.SerializableVideoSourceParams(it.sourceUri, it.playFromMs, it.playToMs, it.durationMs,
            it.rotation, it.type, it.pipApplied, it.additionalAudioSourceUri, it.containsAudio)
    }
}
