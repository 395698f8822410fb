package com.fenriro.sdk.veui.domain

import com.fenriro.sdk.ve.effects.Effects
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.effects.music.MusicEffect
import java.util.UUID

/**
 * The effects as the player and the export render them: drawables over the video, sounds under
 * it, and the video's own volume.
 */
class EffectsRepository {

    var originalVideoVolume: Float = 1f
    var additionalAudioVolume: Float = 1f
    private var preparedVideoVolume: Float = 1f

    val effects = Effects()
    private val visualEffects get() = effects.visualStack
    private val music = mutableListOf<MusicEffect>()

    val visualTimedEffects: List<VisualTimedEffect> get() = visualEffects.toList()
    val musicEffects: List<MusicEffect> get() = music.toList()

    /** Keeps the current video volume, against which [videoVolumeHasChanged] compares. */
    fun prepare() {
        preparedVideoVolume = originalVideoVolume
    }

    fun videoVolumeHasChanged(): Boolean = originalVideoVolume != preparedVideoVolume

    fun addEffect(effect: VisualTimedEffect) {
        visualEffects += effect
    }

    fun findEffect(uuid: UUID): VisualTimedEffect? = visualEffects.firstOrNull { it.uuid == uuid }

    fun updateEffect(effect: VisualTimedEffect) {
        visualEffects.replaceAll { if (it.uuid == effect.uuid) effect else it }
    }

    /** The effects of the AutoCut theme applied, in place of the last theme's. */
    fun addAutoCutEffects(list: List<VisualTimedEffect>) {
        effects.autocutStack.clear()
        effects.autocutStack += list
    }

    fun addMusicEffect(effect: MusicEffect) {
        music.removeAll { it.uuid == effect.uuid }
        music += effect
    }

    /** Removes the drawable or the sound with this id. */
    fun removeEffect(uuid: UUID) {
        visualEffects.removeAll { it.uuid == uuid }
        music.removeAll { it.uuid.uuid == uuid }
    }
}
