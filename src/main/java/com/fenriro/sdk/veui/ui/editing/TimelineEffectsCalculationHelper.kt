/*
 * Keeps timed effects aligned with the video ranges on the timeline when ranges are added, deleted
 * or re-trimmed. Each public method first assigns every effect to the range whose playback span
 * contains its start. It then builds adjusted copies with changeEffectDurationAndPosition and
 * hands them to TimelineEffectsHelper for updating or deletion. Range order and durations are read
 * from VideoTimelineHelper.currentVideoRecordRanges at call time, so results reflect whatever list
 * that helper holds when the method runs. Deletion and update finish by trimming effects that run
 * past the new total duration, dropping those below the minimum length, and refreshing indices.
 */
package com.fenriro.sdk.veui.ui.editing

import android.os.ParcelUuid
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.ve.domain.calculateDuration
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.effects.changeEffectDurationAndPosition

internal class TimelineEffectsCalculationHelper(
    private val videoTimelineHelper: VideoTimelineHelper,
    private val timelineEffectsHelper: TimelineEffectsHelper
) {

    /**
     * Pairs an effect with its start offset inside the range it begins in; for example, an effect
     * at 4000 ms in a second range starting at 3000 ms has offset 1000.
     */
    private data class EffectData(val effect: TimedEffect, val diffFromStartOfVideo: Long)

    /**
     * Shifts effects that start in ranges after selectedIndex later by the combined duration of
     * newVideoRecordRanges; effects in the selected range and earlier stay where they are.
     */
    fun addRanges(
        selectedIndex: Int,
        newVideoRecordRanges: List<VideoRecordRange>
    ) {
        val videoRecordRanges = videoTimelineHelper.currentVideoRecordRanges

        val nextIndex = selectedIndex + 1
        /**
         * When the selection is the last range, there is nothing after it to move, so no effect
         * changes.
         */
        if (nextIndex < videoRecordRanges.size) {
            val mapForVideos = calculateMapForVideos()
            val rangesForUpdate =
                videoRecordRanges.subList(nextIndex, videoRecordRanges.size)
            val additionalTimelineValue = calculateDuration(newVideoRecordRanges)
            moveEffectsOnTimeline(
                mapForVideos,
                rangesForUpdate,
                additionalTimelineValue
            )

        }
    }

    fun deleteRange(rangeToDelete: VideoRecordRange, minEffectDuration: Long) {
        val videoRecordRanges = videoTimelineHelper.currentVideoRecordRanges
        val mapForVideos = calculateMapForVideos()

        // Effects that start inside the deleted video are removed outright rather than shifted.
        val effectsOfDeletedVideo = mapForVideos[rangeToDelete.mediaId]
        if (effectsOfDeletedVideo != null) {
            timelineEffectsHelper.deleteEffects(effectsOfDeletedVideo)
        }

        val deletedVideoIndex = videoRecordRanges.indexOfFirst { it.mediaId == rangeToDelete.mediaId }
        val rangesForUpdate =
            videoRecordRanges.subList(deletedVideoIndex + 1, videoRecordRanges.size)
        // Every effect starting in a later range moves earlier by the deleted range's playback
        // duration; deleting a 2000 ms range moves an effect at 7000 ms by -2000.
        moveEffectsOnTimeline(
            mapForVideos,
            rangesForUpdate,
            -rangeToDelete.providePlaybackDurationMs()
        )

        val newVideoList = videoRecordRanges.filter { it.mediaId != rangeToDelete.mediaId }
        // The total duration without the deleted range becomes the limit that the remaining
        // effects are trimmed against.
        val allowedDuration = calculateDuration(newVideoList)

        deleteShortEffectAndUpdateWithIndices(trimLongEffects(allowedDuration), minEffectDuration)

    }

    /**
     * Reconciles effects after one range, matched by mediaId, is re-trimmed. Only a change to
     * playFromMs moves or cuts effects inside that range, while a change in overall length is
     * handled by the trim at the end.
     */
    fun updateRange(newRange: VideoRecordRange, minEffectDuration: Long) {
        val videoRecordRanges = videoTimelineHelper.currentVideoRecordRanges
        val map = calculateMapForVideosWithDiffFromStart()
        val effects = map[newRange.mediaId]
        if (effects != null) {
            val updatedRange = videoRecordRanges.first { it.mediaId == newRange.mediaId }
            if (newRange.playFromMs != updatedRange.playFromMs) {
                if (newRange.playFromMs > updatedRange.playFromMs) {
                    val newDiff = newRange.playFromMs - updatedRange.playFromMs
                    // When the start moves later by newDiff, effects starting in the removed head
                    // are cut and the rest shift earlier; with newDiff 500, an effect at offset
                    // 200 gets duration argument 300 and position -200.
                    val deleteEffects = effects.filter { it.diffFromStartOfVideo < newDiff }
                    val other = effects.filter { it.diffFromStartOfVideo >= newDiff }

                    val timedCutEffects =
                        deleteEffects.map {
                            changeEffectDurationAndPosition(
                                it.effect,
                                duration = newDiff - it.diffFromStartOfVideo,
                                positionOnTimeline = -it.diffFromStartOfVideo
                            )
                        }
                    // Cut effects shorter than minEffectDuration are deleted here, before the
                    // combined update.
                    deleteShortEffects(timedCutEffects, minEffectDuration)
                    val timedMovedEffects = other.map {
                        changeEffectDurationAndPosition(
                            it.effect,
                            duration = 0,
                            positionOnTimeline = -newDiff
                        )
                    }
                    timelineEffectsHelper.updateEffects(timedMovedEffects + timedCutEffects)
                } else {
                    // The start moved earlier, so every effect in this range shifts later by the
                    // difference.
                    val newDiff = updatedRange.playFromMs - newRange.playFromMs
                    val timedMovedEffects = effects.map {
                        changeEffectDurationAndPosition(
                            it.effect,
                            duration = 0,
                            positionOnTimeline = newDiff
                        )
                    }
                    timelineEffectsHelper.updateEffects(timedMovedEffects)

                }
            }
        }
        // Swaps in newRange so the trim limit uses the updated duration.
        val newVideoList = videoRecordRanges.map {
            if (it.mediaId == newRange.mediaId) {
                newRange
            } else {
                it
            }
        }
        val newDuration = calculateDuration(newVideoList)
        deleteShortEffectAndUpdateWithIndices(
            trimLongEffects(newDuration),
            minEffectDuration
        )
    }

    // Shortens effects that end beyond the allowed video duration
    private fun trimLongEffects(allowedVideoDurationMs: Long): List<TimedEffect> {
        val effects = timelineEffectsHelper.getCurrentEffects()
        // An effect at 4000 ms lasting 1500 ms against a 5000 ms limit is selected and passed an
        // amount of 500; effects ending exactly at the limit are left out.
        val filteredEffects =
            effects.filter { it.startOnTimelineMs + it.effectDurationMs > allowedVideoDurationMs }
        return filteredEffects.map {
            changeEffectDurationAndPosition(
                it,
                it.startOnTimelineMs + it.effectDurationMs - allowedVideoDurationMs,
                0
            )
        }
    }

    /**
     * Deletion runs before the update, and indices are refreshed last through
     * updateEffectsWithIndices.
     */
    private fun deleteShortEffectAndUpdateWithIndices(
        effects: List<TimedEffect>,
        minEffectDuration: Long
    ) {
        deleteShortEffects(effects, minEffectDuration)
        updateEffectsWithIndices(effects)
    }

    private fun updateEffectsWithIndices(effects: List<TimedEffect>) {
        timelineEffectsHelper.updateEffects(effects)
        timelineEffectsHelper.updateIndices()
    }

    private fun deleteShortEffects(
        effects: List<TimedEffect>,
        minEffectDuration: Long
    ) {
        // Only effects strictly shorter than the minimum are deleted; one whose length equals the
        // minimum is kept.
        timelineEffectsHelper.deleteEffects(effects.filter { it.effectDurationMs < minEffectDuration })
    }

    /**
     * Collects the effects of the given ranges in range order and passes each with duration 0 and
     * the position shift in a single updateEffects call; ranges without effects add nothing.
     */
    private fun moveEffectsOnTimeline(
        map: Map<ParcelUuid, List<TimedEffect>>,
        videoRanges: List<VideoRecordRange>,
        startOnTimelineMsDiff: Long
    ) {
        val timedEffects = mutableListOf<TimedEffect>()
        for (range in videoRanges) {
            map[range.mediaId]?.let { effects ->
                timedEffects.addAll(effects.map {
                    changeEffectDurationAndPosition(
                        it,
                        0,
                        startOnTimelineMsDiff
                    )

                })
            }
        }
        timelineEffectsHelper.updateEffects(timedEffects)
    }


    /**
     * Scans the ranges in order, adding up playback durations, and files each effect under the
     * first range whose half-open span from start to end holds its start. An effect starting at or
     * past the total duration lands in no entry.
     */
    private fun calculateMapForVideosWithDiffFromStart(): Map<ParcelUuid, List<EffectData>> {
        val currentVideoRecordRanges = videoTimelineHelper.currentVideoRecordRanges

        val currentEffects = timelineEffectsHelper.getCurrentEffects()

        val map = mutableMapOf<ParcelUuid, MutableList<EffectData>>()

        for (effect in currentEffects) {

            var currentRangeStart = 0L
            for (range in currentVideoRecordRanges) {
                val currentRangeEnd =
                    currentRangeStart + range.providePlaybackDurationMs()

                // With durations 3000 and 2000, an effect at 3000 falls in the second range, not
                // the first, because the end is exclusive.
                if (currentRangeStart <= effect.startOnTimelineMs && effect.startOnTimelineMs < currentRangeEnd) {
                    val data = EffectData(effect, effect.startOnTimelineMs - currentRangeStart)
                    if (map.containsKey(range.mediaId)) {
                        map[range.mediaId]?.add(data)
                    } else {
                        map[range.mediaId] =
                            mutableListOf(data)
                    }
                    // Stops at the first match so that each effect is listed under only one range.
                    break
                } else {
                    currentRangeStart += range.providePlaybackDurationMs()
                }
            }
        }


        return map
    }

    /**
     * Same grouping as calculateMapForVideosWithDiffFromStart, with the offsets dropped.
     */
    private fun calculateMapForVideos(): Map<ParcelUuid, List<TimedEffect>> {
        val mapWithDiff = calculateMapForVideosWithDiffFromStart()
        return mapWithDiff.mapValues { it.value.map { it.effect } }
    }

}
