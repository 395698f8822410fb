/*
 * Keeps the editor's timed effects (text, sticker, blur, music and the add-audio button) on
 * numbered timeline lines, publishes the list and the selected effect through LiveData, and
 * mirrors each effect's start and end times into the effects repository. A new effect starts at
 * the player position, gets a line from calculateTimelineIndex, is registered with the repository
 * and is appended to the list. Every list write goes through setEffectListInternal, which drops
 * empty lines at the top and bottom and shifts indices to match. setDurationHelper must run before
 * any call that builds or retimes a visual effect, because durationHelper is lateinit. The list
 * and some selection writes use LiveData.value and so belong on the main thread, while
 * selectEffect and removeEffectSelection use postValue, so those selection changes arrive after
 * the list change.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.ParcelUuid
import android.util.Size

import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.hasRightBorder
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.effects.FadeEffect
import com.fenriro.sdk.core.effects.RectParams
import com.fenriro.sdk.core.effects.VisualEffectDrawable
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.effects.ve.VideoEffectsHelper
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.effects.VisualTimedEffect
import com.fenriro.sdk.ve.ext.DurationHelper
import com.fenriro.sdk.ve.ext.setCoordinates
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.StickerLoadingException
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.getCenterEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.effects.AddAudioButtonEffect
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.MusicEffectType
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.changeTimelineIndex
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams

import java.util.SortedSet
import java.util.UUID

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper class to manage the effects on the timeline
 * */
internal class TimelineEffectsHelper(
    private val sessionHelper: EditorSessionHelper,
    private val stickerLoader: StickerLoader,
    private val videoPlayerHelper: VideoPlayerHelper,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    private val videoTimelineHelper: VideoTimelineHelper,
    private val musicDataExtractor: MusicDataExtractor,
    private val effectsRepository: EffectsRepository
) {

    /**
     * Number of lines shown. It grows when a new effect finds no free line and shrinks when
     * updateTimelineCount trims empty lines.
     */
    private var _timelineCount: Int = INIT_TIMELINE_COUNT

    /**
     * selectEffect and removeEffectSelection post this value, while updateEffect and clear set it
     * directly.
     */
    private val _selectedEffect = MutableLiveData<TimedEffect?>(null)
    private val mutableEffectListData = MutableLiveData<List<TimedEffect>>(emptyList())

    /**
     * Reading this before setDurationHelper throws UninitializedPropertyAccessException. It is
     * needed by createVisualTypedEffect and updateEffect.
     */
    private lateinit var durationHelper: DurationHelper

    val timelineCount get() = _timelineCount


    val selectedEffect: LiveData<TimedEffect?>
        get() = _selectedEffect
    val effectListData: LiveData<List<TimedEffect>> get() = mutableEffectListData
    /**
     * A null LiveData value is read as an empty list.
     */
    fun getCurrentEffects(): List<TimedEffect> = effectListData.value ?: emptyList()

    private val selectedEffectValue
        get() = selectedEffect.value

    /**
     * Recomputed on each read: the optimal editor size is resolved to the 9:16 aspect ratio, and
     * new text and sticker effects are centred in it.
     */
    private val preferredVideoSize: Size
        get() = mediaResolutionProvider.provideOptimalEditorVideoSize()
            .let { exact ->
                mediaSizeResolver.resolveSize(exact, EditorAspectSettings._9_16.aspectRatio)
            }

    fun containsCaptionEffects(): Boolean {
        return getCurrentEffects().any { it.isCaptionEffect() }
    }

    /**
     * All captions share one line. If a caption exists, its line is reused; otherwise the line
     * after the highest used one is taken.
     */
    fun calculateTimelineIndexForCaptions(): Int =
        calculateTimelineIndexForCaptions(getCurrentEffects())


    private fun calculateTimelineIndexForCaptions(currentEffects: List<TimedEffect>): Int {
        val captionInTimelineEffect =
            currentEffects.firstOrNull { it.isCaptionEffect() }
        return if (captionInTimelineEffect == null) {
            val maxIndex = currentEffects.maxOfOrNull { it.timelineIndex } ?: -1
            if (maxIndex >= _timelineCount - 1) {
                _timelineCount++
                _timelineCount - 1
            } else {
                maxIndex + 1
            }
        } else {
            captionInTimelineEffect.timelineIndex
        }
    }

    /**
     * Moving one caption moves all of them. Each caption's coordinates are recalculated from the
     * moved caption's old and new coordinates, and its creationTimestamp is refreshed so it
     * differs from the old copy.
     */
    private fun updateCaptionsCoordinates(
        originScaleCoordinatesParams: ObjectEffectCoordinatesParams,
        coordinatesParams: ObjectEffectCoordinatesParams
    ) {
        mutableEffectListData.value
            ?.filter { it.isCaptionEffect() }
            ?.map { it as ObjectEffect.TextEffect }
            ?.map {
                val newCoordinatesParams = ObjectEffectCoordinatesParams.recalculateEffectCoordinates(
                        it, originScaleCoordinatesParams, coordinatesParams
                    )
                it.copy(
                    coordinatesParams = newCoordinatesParams,
                    creationTimestamp = System.currentTimeMillis()
                )
            }?.let(::updateAllCaptionsEffects)
    }

    /**
     * Works in two passes: it first moves effects that overlap on the same line, then renumbers
     * the lines densely from 0 and resets the line count.
     */
    fun updateIndices() {
        val currentEffects = getCurrentEffects()
        // Each line is sorted by start, latest first, so lines[i + 1] is the neighbour that starts
        // earlier.
        currentEffects.groupBy { it.timelineIndex }
            .values.map { line ->
                line.sortedByDescending { it.startOnTimelineMs }.toMutableList()
            }.forEach { lines ->
                var i = 0
                while (i < lines.size) {
                    // If the earlier neighbour ends after lines[i] starts, lines[i] is moved to
                    // another line. Example: A at 0..5000 and B at 3000..6000 sort as B, A. Since
                    // 5000 > 3000, B is moved.
                    if ((i + 1 < lines.size)
                        && (lines[i + 1].startOnTimelineMs + lines[i + 1].effectDurationMs) > lines[i].startOnTimelineMs
                    ) {
                        val effect = lines[i]
                        // The list is read again here, so effects moved earlier in this loop
                        // already count as occupying their new lines.
                        updateEffect(
                            effect.changeTimelineIndex(
                                calculateTimelineIndex(
                                    getCurrentEffects(),
                                    startPositionMs = effect.startOnTimelineMs,
                                    minDurationMs = effect.effectDurationMs
                                )
                            )
                        )
                        // Removing the moved effect and undoing the following i++ keeps i in
                        // place, so the next neighbour is compared with the same slot.
                        lines.removeAt(i)
                        i--
                    }
                    i++
                }
            }
        // groupBy keeps keys in the order they first appear in the list, so new indices follow
        // list order rather than old index order. Lines without effects disappear.
        val effects = getCurrentEffects().groupBy { it.timelineIndex }
            .values.flatMapIndexed { index, list ->
                list.map { e ->
                    e.changeTimelineIndex(index)
                }
            }
        val realTimelineCount = effects
            .groupBy { it.timelineIndex }
            .keys.size
        // At least two lines are always kept.
        _timelineCount = max(2, realTimelineCount)

        updateEffects(effects)
    }

    /**
     * Adds a text effect at the player position with newEffectMinDurationMs as its length, centres
     * it at the given scale, selects it and stores its bitmap in the session.
     */
    fun putTextEffect(
        bitmap: Bitmap,
        appearanceParams: TextOnVideoAppearanceParams,
        scale: Float,
    ) {
        val startTimeMs = videoPlayerHelper.playerPositionData.value
        val timelineIndex = calculateTimelineIndex(getCurrentEffects(), startTimeMs, newEffectMinDurationMs)
        val videoSize = preferredVideoSize
        val coordinatesParams = getCenterEffectCoordinatesParams(
            width = bitmap.width,
            height = bitmap.height,
            videoSize = videoSize,
            scale = scale
        )

        val textOnVideoEffect = ObjectEffect.TextEffect(
            uuid = ParcelUuid(UUID.randomUUID()),
            startOnTimelineMs = startTimeMs,
            effectDurationMs = newEffectMinDurationMs,
            timelineIndex = timelineIndex,
            coordinatesParams = coordinatesParams,
            appearanceParams = appearanceParams,
            bitmap = bitmap
        )

        val rectParams = RectParams()
        // rectParams is passed to the drawable first and then filled with the centred coordinates.
        val effect = VideoEffectsHelper.createTextEffect(textOnVideoEffect.uuid.uuid, textOnVideoEffect.bitmap, rectParams)
        setEffectRectParams(rectParams, coordinatesParams)

        effectsRepository.addEffect(createVisualTypedEffect(effect, startTimeMs.toInt(), newEffectMinDurationMs.toInt()))
        addObjectEffect(textOnVideoEffect)

        sessionHelper.saveTextBitmap(textOnVideoEffect.uuid, textOnVideoEffect.bitmap, true)
    }

    /**
     * Same path as putTextEffect, except the sticker buffer is saved as a GIF file named after the
     * uuid. The call then suspends while a higher-resolution file is loaded over it.
     */
    suspend fun putStickerEffect(stickerEffectCreationParams: StickerEffectCreationParams) {
        val startTimeMs = videoPlayerHelper.playerPositionData.value
        val timelineIndex = calculateTimelineIndex(getCurrentEffects(), startTimeMs, newEffectMinDurationMs)
        val coordinatesParams = getCenterEffectCoordinatesParams(
            width = stickerEffectCreationParams.width,
            height = stickerEffectCreationParams.height,
            videoSize = preferredVideoSize
        )
        val uuid = ParcelUuid(UUID.randomUUID())

        val stickerEffect = ObjectEffect.StickerEffect(
            uuid = uuid,
            startOnTimelineMs = startTimeMs,
            effectDurationMs = newEffectMinDurationMs,
            timelineIndex = timelineIndex,
            coordinatesParams = coordinatesParams,
            sourceUri = sessionHelper.saveGif(uuid.toString(), stickerEffectCreationParams.stickerBuffer),
            hiResLoaded = false,
            title = stickerEffectCreationParams.title,
            hiResUrl = stickerEffectCreationParams.hiResUrl
        )
        val rectParams = RectParams()
        val effect = VideoEffectsHelper.createGifEffect(stickerEffect.uuid.uuid, stickerEffect.sourceUri, rectParams)
        setEffectRectParams(rectParams, coordinatesParams)

        effectsRepository.addEffect(createVisualTypedEffect(effect, startTimeMs.toInt(), newEffectMinDurationMs.toInt()))
        addObjectEffect(stickerEffect)

        loadHiResGif(stickerEffect.uuid, stickerEffect.sourceUri, stickerEffect.hiResUrl)
    }

    /**
     * Converts the start and end positions on the whole timeline into time bundles. Example: start
     * 2000 and duration 3000 give an end of 5000, and both values are resolved by durationHelper.
     */
    private fun createVisualTypedEffect(effect: VisualEffectDrawable, startTimeMs: Int, newEffectMinDurationMs: Int): VisualTimedEffect {
        val startTimeBundle = durationHelper.getTimeBundleFromTotalPosition(startTimeMs)
        val endTimeMs = startTimeMs + newEffectMinDurationMs
        val endTimeBundle = durationHelper.getTimeBundleFromTotalPosition(endTimeMs)
        return VisualTimedEffect(
            effect,
            startTimeBundle,
            startTimeMs,
            endTimeBundle,
            endTimeMs
        )
    }

    /**
     * A fresh Matrix is passed on each call.
     */
    private fun setEffectRectParams(rectParams: RectParams, coordinatesParams: ObjectEffectCoordinatesParams) =
        rectParams.setCoordinates(
            x = coordinatesParams.x,
            y = coordinatesParams.y,
            width = coordinatesParams.width,
            height = coordinatesParams.height,
            scale = coordinatesParams.scale,
            rotation = coordinatesParams.rotation,
            Matrix()
        )

    /**
     * Only acts when the selected effect is a sticker. It makes a new uuid and GIF file while
     * keeping the old effect's timing, line and coordinates, so the replacement appears in the
     * same place.
     */
    suspend fun replaceStickerEffect(stickerEffectCreationParams: StickerEffectCreationParams) {
        val effect = selectedEffectValue as? ObjectEffect.StickerEffect ?: return
        val uuid = ParcelUuid(UUID.randomUUID())
        val sourceUri = sessionHelper.saveGif(uuid.toString(), stickerEffectCreationParams.stickerBuffer)

        val rectParams = RectParams()
        val newEffect = VideoEffectsHelper.createGifEffect(uuid.uuid, sourceUri, rectParams)
        val newStickerEffect = effect.copy(
            uuid = uuid,
            sourceUri = sourceUri,
            hiResLoaded = false,
            title = stickerEffectCreationParams.title,
        )
        // The old sticker is removed from both the list and the repository before the new one is
        // added and selected.
        deleteEffect(effect)

        effectsRepository.removeEffect(effect.uuid.uuid)
        addObjectEffect(newStickerEffect)

        setEffectRectParams(rectParams, effect.coordinatesParams)
        effectsRepository
            .addEffect(
                createVisualTypedEffect(
                    newEffect, effect.startOnTimelineMs.toInt(),
                    effect.effectDurationMs.toInt()
                )
            )

        // The high-resolution load uses the URL from the new creation params.
        loadHiResGif(uuid, sourceUri, stickerEffectCreationParams.hiResUrl)
    }

    /**
     * When lines are trimmed, indices are shifted down by the number of empty top lines. When
     * withNewTimeline is true, one empty line above the first used line is kept.
     */
    private fun setEffectListInternal(effects: List<TimedEffect>, withNewTimeline: Boolean = false) {
        val excessLines = updateTimelineCount(effects, withNewTimeline)
        mutableEffectListData.value = if (excessLines.count > 0) {
            updateEffectsIndexes(excessLines.top, effects)
        } else {
            effects
        }
    }


    private suspend fun loadHiResGif(effectUuid: ParcelUuid, sourceUri: Uri, url: String) {
        // The file download runs on the IO dispatcher. toFile requires a file-scheme Uri. Only
        // StickerLoadingException is caught here, so other failures reach the caller.
        withContext(Dispatchers.IO) {
            try {
                stickerLoader.loadStickerFile(
                    sourceUri.toFile(),
                    url
                )
                // The list is a main-thread LiveData, so marking the sticker switches to Main.
                withContext(Dispatchers.Main) {
                    handleLoadHiResStickerResult(effectUuid)
                }
            } catch (e: StickerLoadingException) {
                SdkLogger.warning("VideoEditingViewModel", "Cannot load hi res gif", e)
            }
        }
    }


    /**
     * Does nothing if the sticker was removed or replaced while its file was loading.
     */
    internal fun handleLoadHiResStickerResult(effectUuid: ParcelUuid) {
        val effect = findEffectByUuid(effectUuid) as? ObjectEffect.StickerEffect ?: return
        updateEffect(effect.copy(hiResLoaded = true))
    }

    private fun findEffectByUuid(uuid: ParcelUuid) = getCurrentEffects().firstOrNull { it.uuid == uuid }

    /**
     * The effect is appended and then selected; the selection arrives later because it is posted.
     */
    private fun addObjectEffect(effect: ObjectEffect) {
        setEffectListInternal(getCurrentEffects() + effect)
        selectEffect(effect)
    }

    fun addCaptionsEffects(effects: List<ObjectEffect.TextEffect>) {
        setEffectListInternal(getCurrentEffects() + effects)
    }

    fun deleteAllCaptionsEffects() {
        setEffectListInternal(getCurrentEffects().filter { !it.isCaptionEffect() })
    }

    fun updateAllCaptionsEffects(newCaptions: List<ObjectEffect.TextEffect>) {
        setEffectListInternal(getCurrentEffects().filter { !it.isCaptionEffect() } + newCaptions)
    }

    /**
     * Trims only when more than 2 lines exist. top is the lowest used index, clamped at 0, and
     * bottom is the number of lines past the highest used index.
     */
    private fun updateTimelineCount(effects: List<TimedEffect>, withNewTimeline: Boolean = false): ExcessLines {
        val excessLines = if (timelineCount > 2) {
            val timelines = effects.map { it.timelineIndex }
            val top = if (withNewTimeline) {
                (timelines.minOrNull() ?: 0) - 1
            } else (timelines.minOrNull() ?: 0)
            // With an empty list, down defaults to 1, so bottom is timelineCount - 2 and the count
            // falls back to 2.
            val down = timelines.maxOrNull() ?: 1
            ExcessLines(
                top = max(top, 0),
                bottom = timelineCount - (down + 1),
            )
        } else {
            ExcessLines(top = 0, bottom = 0)
        }
        _timelineCount -= excessLines.count
        return excessLines
    }

    /**
     * Empty lines to remove above (top) and below (bottom) the used ones.
     */
    private data class ExcessLines(val top: Int, val bottom: Int) {
        val count = top + bottom
    }

    private fun getAvailableTimelineIndices(
        currentEffects: List<TimedEffect>,
        startPositionMs: Long,
        minDurationMs: Long
    ): SortedSet<Int> {
        // An effect blocks its line when the new clip would overlap it, that is, when start -
        // minDuration <= position <= end. Example: an effect at 5000..8000 with minDuration 3000
        // blocks positions 2000 through 8000, while position 1000 stays free. Both bounds are
        // inclusive.
        val filledIndices = currentEffects.filter {
            val start = (it.startOnTimelineMs - minDurationMs) <= startPositionMs
            val stop = startPositionMs <= (it.startOnTimelineMs + it.effectDurationMs)
            stop && start
        }.map {
            it.timelineIndex
        }.toSet()

        val allIndices = (0 until _timelineCount).toSet()

        // Sorted ascending, so later tie-breaks favour lower indices.
        return allIndices.subtract(filledIndices).toSortedSet()
    }

    /**
     * Replaces effects matching by uuid. Entries whose uuid is not in the list are ignored, and
     * the repository is not touched.
     */
    fun updateEffects(effects: List<TimedEffect>) {
        val updatedEffects = getCurrentEffects().map { effect ->
            effects.firstOrNull { it.uuid == effect.uuid } ?: effect
        }
        setEffectListInternal(updatedEffects)
    }

    /**
     * Returns a copy with a new timestamp, or null for types other than text, sticker and blur.
     */
    fun updateCreationTimestamp(effect: ObjectEffect): ObjectEffect? = when(effect) {
        is ObjectEffect.TextEffect -> effect.copy(creationTimestamp = System.currentTimeMillis())
        is ObjectEffect.StickerEffect -> effect.copy(creationTimestamp = System.currentTimeMillis())
        is ObjectEffect.BlurEffect -> effect.copy(creationTimestamp = System.currentTimeMillis())
        else -> null
    }

    /**
     * Returns false when no effect has the uuid, but the list still passes through
     * setEffectListInternal, so line trimming can happen anyway.
     */
    fun updateEffect(effect: TimedEffect): Boolean {
        var updated = false
        val updatedEffects = getCurrentEffects().map { current ->
            if (current.uuid == effect.uuid) {
                updated = true
                // The selection is set synchronously, so observers see the edited version of the
                // selected effect right away.
                if (effect.uuid == selectedEffect.value?.uuid) {
                    _selectedEffect.value = effect
                }

                val startTimeMs = effect.startOnTimelineMs.toInt()
                val endTimeMs = (effect.startOnTimelineMs + effect.effectDurationMs).toInt()

                // Only effects with a visual drawable in the repository get their start and end
                // bundles moved.
                val visualEffect = effectsRepository.findEffect(effect.uuid.uuid)
                if (visualEffect != null) {
                    val startTimeBundle = durationHelper.getTimeBundleFromTotalPosition(startTimeMs)
                    val endTimeBundle = durationHelper.getTimeBundleFromTotalPosition(endTimeMs)
                    visualEffect.setStart(startTimeBundle, startTimeMs)
                    visualEffect.setEnd(endTimeBundle, endTimeMs)

                    effectsRepository.updateEffect(visualEffect)
                }
                // Music effects are handed to the repository again so it gets the new values, such
                // as volume or wave data.
                if (effect is EditorMusicEffect) effectsRepository.addMusicEffect(effect)
                effect
            } else {
                current
            }
        }
        setEffectListInternal(updatedEffects)
        return updated
    }

    private fun updateEffectsIndexes(
        timelineIndexOffset: Int,
        effects: List<TimedEffect>
    ): List<TimedEffect> {
        return effects.map { effect ->
            effect.changeTimelineIndex(effect.timelineIndex - timelineIndexOffset)
        }
    }

    /**
     * Toggles selection. Passing null, or an effect equal to the selected one, clears the
     * selection and returns false.
     */
    fun changeEffectSelection(objectEffect: TimedEffect?): Boolean {
        return if (objectEffect == null || selectedEffectValue == objectEffect) {
            removeEffectSelection()
            false
        } else {
            selectEffect(objectEffect)
            true
        }
    }

    fun removeEffectSelection() {
        _selectedEffect.postValue(null)
    }

    fun selectEffect(objectEffect: TimedEffect) {
        _selectedEffect.postValue(objectEffect)
    }

    /**
     * A caption moves all captions together. Other types get new coordinates and a fresh
     * timestamp, and unsupported types are left unchanged.
     */
    fun updateEffectCoordinates(
        effect: TimedEffect,
        coordinatesParams: ObjectEffectCoordinatesParams
    ) {
        if (effect.isCaptionEffect()) {
            updateCaptionsCoordinates((effect as ObjectEffect.TextEffect).coordinatesParams, coordinatesParams)
        } else {
            updateCoordinatesParams(effect, coordinatesParams)?.let(::updateEffect)
        }
    }

    fun deleteSelectedEffect() {
        val effect = selectedEffectValue ?: return
        deleteEffect(effect)
        removeEffectSelection()
    }

    fun hasChanges(): Boolean {
        // Any effect counts as a change, except the add-audio button.
        return getCurrentEffects().any { it !is AddAudioButtonEffect }
    }

    /**
     * Resets only local state; the effects repository is left as it is.
     */
    fun clear() {
        mutableEffectListData.value = emptyList()
        _selectedEffect.value = null
        _timelineCount = INIT_TIMELINE_COUNT
    }

    private fun deleteEffect(effect: TimedEffect) {
        setEffectListInternal(getCurrentEffects().filter { it.uuid != effect.uuid })
        effectsRepository.removeEffect(effect.uuid.uuid)
    }

    fun deleteEffect(uuid: ParcelUuid) {
        setEffectListInternal(getCurrentEffects().filter { it.uuid != uuid })
        effectsRepository.removeEffect(uuid.uuid)
    }

    /**
     * The list is filtered once by a uuid set, then each given effect is removed from the
     * repository.
     */
    fun deleteEffects(effectsToDelete: List<TimedEffect>) {
        val effectsToDeleteUuidSet = effectsToDelete.map { it.uuid }.toSet()
        val remainingEffects = getCurrentEffects().filter { it.uuid !in effectsToDeleteUuidSet }

        setEffectListInternal(remainingEffects)

        effectsToDelete.forEach { effect ->
            effectsRepository.removeEffect(effect.uuid.uuid)
        }
    }

    private fun updateCoordinatesParams(
        effect: TimedEffect,
        coordinatesParams: ObjectEffectCoordinatesParams
    ): ObjectEffect? = when (effect) {
        is ObjectEffect.TextEffect -> effect.copy(
            coordinatesParams = coordinatesParams,
            creationTimestamp = System.currentTimeMillis()
        )
        is ObjectEffect.StickerEffect -> effect.copy(
            coordinatesParams = coordinatesParams,
            creationTimestamp = System.currentTimeMillis()
        )
        is ObjectEffect.BlurEffect -> effect.copy(
            coordinatesParams = coordinatesParams,
            creationTimestamp = System.currentTimeMillis()
        )
        else -> null
    }

    private fun innerCalculateTimelineIndex(
        currentEffects: List<TimedEffect>,
        startPositionMs: Long,
        minDurationMs: Long
    ): Int? {
        return getAvailableTimelineIndices(currentEffects, startPositionMs, minDurationMs)
            .map {
                it to (currentEffects
                    .filter { ef -> ef.timelineIndex == it && ef.startOnTimelineMs > startPositionMs }
                    .minByOrNull { it.startOnTimelineMs }?.startOnTimelineMs
                    ?: Long.MAX_VALUE)
            }
            .maxByOrNull { it.second }?.first
    }

    private fun calculateTimelineIndex(
        currentEffects: List<TimedEffect>,
        startPositionMs: Long,
        minDurationMs: Long
    ): Int {
        // When no line is free, a new line is appended and its index is returned.
        return innerCalculateTimelineIndex(currentEffects, startPositionMs, minDurationMs) ?: run {
            _timelineCount++
            _timelineCount - 1
        }
    }

    fun getAvailableTimelineIndex(startPositionMs: Long, minDurationMs: Long): Int {
        return calculateTimelineIndex(getCurrentEffects(), startPositionMs, minDurationMs)
    }

    fun addAudioButton(resources: Resources) {
        val uuid = ParcelUuid(UUID.randomUUID())
        val effect = AddAudioButtonEffect(
            uuid,
            startOnTimelineMs = videoTimelineHelper.totalDuration,
            effectDurationMs = 0,
            timelineIndex = 0,
            title = resources.getString(R.string.music_add_audio)
        )
        setEffectListInternal(getCurrentEffects() + effect)
    }

    suspend fun addMusicEffect(track: TrackData, playerPosition: Long) {
        removeAddAudioButton()

        val sourceDuration = musicDataExtractor.extractDurationMs(track.localUri)
        // The line is the free line that leaves the most room after playerPosition for a clip of at
        // least MIN_EFFECT_DURATION, or a newly appended line.
        val timelineIndex = calculateTimelineIndex(getCurrentEffects(), playerPosition, MIN_EFFECT_DURATION)

        // A track whose id is already used on the timeline gets a new random uuid
        val shouldHaveCreatedUuid = getCurrentEffects().firstOrNull { it.uuid.uuid == track.id } != null
        val effectUuid = if (shouldHaveCreatedUuid) {
            UUID.randomUUID()
        } else {
            track.id
        }

        // A track with a right border keeps its own duration
        val realEffectDuration = if (track.hasRightBorder()) {
            track.durationMs()
        } else {
            calculateEffectDurationMs(timelineIndex, playerPosition, sourceDuration)
        }
        // Clips shorter than 3 seconds are dropped, but the add-audio button has already been
        // removed and the line count may have grown. Example: at position 10000, with the next
        // effect on the line at 14000 and a 60000 ms source, the length is 4000 and the clip is
        // kept.
        if (realEffectDuration < MIN_EFFECT_DURATION) return

        val effect = EditorMusicEffect(
            uuid = ParcelUuid(effectUuid),
            playUri = track.localUri,
            startOnTimelineMs = playerPosition,
            effectDurationMs = realEffectDuration,
            startOnSourceMs = track.fromMs,
            normalSpeedEffectDurationMs = realEffectDuration,
            timelineIndex = timelineIndex,
            sourceUri = track.localUri,
            sourceTitle = track.title,
            sourceArtist = track.artist,
            sourceDurationMs = sourceDuration,
            volume = 1.0f,
            fadeEffect = FadeEffect.EMPTY,
            waveData = null,
            sourceType = MusicEffectType.TRACK,
            coverUrl = track.coverUrl,
            sourceUrl = track.sourceUrl
        )

        // The effect is shown first. Its waveform is then extracted and merged into the current
        // copy, so edits made in the meantime are kept.
        withContext(CoroutineDispatcherProvider.main) {
            addMusicEffect(effect)
        }
        val effectWithWaveData = getMusicEffectWithWaveData(effect)

        withContext(CoroutineDispatcherProvider.main) {
            updateEffect(effectWithWaveData)
        }
    }


    /**
     * Registers the music with the repository, appends it and selects it.
     */
    private fun addMusicEffect(effect: EditorMusicEffect) {
        effectsRepository.addMusicEffect(effect)
        setEffectListInternal(getCurrentEffects() + effect)
        selectEffect(effect)
    }

    /**
     * Only the list is changed; the repository is not told about the voice record.
     */
    fun addVoiceRecordEffect(effect: EditorMusicEffect) {
        setEffectListInternal(getCurrentEffects() + effect)
    }

    fun removeAddAudioButton() {
        setEffectListInternal(getCurrentEffects().filter { it !is AddAudioButtonEffect })
    }

    /**
     * Maps a 0–100 volume to 0..1. Example: 50 becomes 0.5.
     */
    fun setSelectedTrackVolume(volume: Int) {
        val selectedEffect = selectedEffect.value ?: return
        if (selectedEffect is EditorMusicEffect) {
            val updatedTrack = getCurrentEffects().firstOrNull { it.uuid == selectedEffect.uuid } as EditorMusicEffect
            updateEffect(updatedTrack.copy(volume = volume.toFloat() / 100f))
        }
    }

    suspend fun getMusicEffectWithWaveData(
        musicEffect: EditorMusicEffect
    ): EditorMusicEffect {
        val rawData = musicDataExtractor.extractRawData(musicEffect.playUri, lossless = true)
        // If the effect is no longer in the list, the given effect is used instead.
        val currentMusicEffect = getCurrentEffects().firstOrNull { it.uuid == musicEffect.uuid } as? EditorMusicEffect
            ?: musicEffect
        return currentMusicEffect.copy(waveData = rawData)
    }

    /**
     * Line and duration limits shared by the calculations above.
     */
    companion object {
        const val INIT_TIMELINE_COUNT = 2

        const val MAX_VISIBLE_TIMELINE_COUNT = 4

        const val MIN_EFFECT_DURATION = 3000L // 3 sec
    }

    /**
     * The length reaches the next effect on the same line that starts at or after startPositionMs,
     * capped by the source duration. The selected effect is ignored. Example: start 10000, next
     * effect at 14000 and source 60000 give 4000. With no later effect, the full source duration
     * is used.
     */
    private fun calculateEffectDurationMs(timelineIndex: Int, startPositionMs: Long, totalDurationMs: Long): Long {
        val selectedEffectUuid = selectedEffectValue?.uuid
        return getCurrentEffects().filter { ef ->
            ef.uuid != selectedEffectUuid
                    && ef.timelineIndex == timelineIndex
                    && ef.startOnTimelineMs >= startPositionMs
        }.minByOrNull { it.startOnTimelineMs }?.startOnTimelineMs
            ?.let { minOf(it - startPositionMs, totalDurationMs) }
            ?: totalDurationMs
    }

    val maxVisibleTimelineCount: Int
        get() = MAX_VISIBLE_TIMELINE_COUNT
    /**
     * The time left in the video after the player position, capped at 3 seconds. An empty timeline
     * gives 3 seconds. Example: a total of 10000 with the player at 8500 gives 1500.
     */
    private val newEffectMinDurationMs: Long
        get() {
            val totalDuration = videoTimelineHelper.totalDuration
            return if (totalDuration == 0L) MIN_EFFECT_DURATION else
                min(videoTimelineHelper.totalDuration - videoPlayerHelper.playerPositionData.value,
                    MIN_EFFECT_DURATION)
        }

    /**
     * Must be called before adding or retiming visual effects.
     */
    fun setDurationHelper(durationHelper: DurationHelper) {
        this.durationHelper = durationHelper
    }

}
