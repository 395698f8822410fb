/*
 * Drives the editor's export step. prepareForExport checks the total playback duration of the
 * video ranges against the editor limits and the free space, then posts an EditorNextAction. That
 * action's callback, chosen by the draft configuration, serializes the effects and may save or
 * update a draft. Serialization runs on the IO dispatcher and hands control back on the main
 * dispatcher, where setExportParams fills the shared ExportParamsHolder and the caller's
 * onActionNext is invoked. Drafts are kept as a current draft linked through its parent field to a
 * saved copy, which saveCurrentDraft creates and updateCurrentDraft replaces.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.isCurrentDraftInEdit
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.core.domain.DraftAlertType
import com.fenriro.sdk.core.domain.DraftConfig
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.export.data.ExportTaskParams
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.domain.VideoRangeList
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorNextAction
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.ExportParamsHolder
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper
import com.fenriro.sdk.veui.domain.EffectsRepository
import com.fenriro.sdk.veui.domain.SerializableAutoCutEffectsParams
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.effects.EditorMusicEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.session.EditorSessionProvider
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper class for export procedure
 */
class ExportHelper(
    val context: Context,
    private val editorConfig: EditorConfig,
    private val sessionHelper: EditorSessionHelper,
    private val draftConfig: DraftConfig,
    private val draftManager: DraftManager,
    private val effectsRepository: EffectsRepository,
    private val exportParamsHolder: ExportParamsHolder,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    private val sessionProvider: EditorSessionProvider
) {
    companion object {
        private const val TAG = "ExportHelper"
    }

    /**
     * LiveData which is used for observing next action on export click
     */
    val nextActionData: LiveData<Event<EditorNextAction>>
        get() = _nextActionData

    /**
     * LiveData which is used for observing an error message
     */
    val errorMessage: LiveData<Event<String>>
        get() = _errorMessage

    private val _nextActionData = MutableLiveData<Event<EditorNextAction>>()
    private val _errorMessage = MutableLiveData<Event<String>>()

    /**
     * Object effects set from outside this class and read during serialization; a null or empty
     * set makes serialization reuse the object effects of the previous result.
     */
    val objectsEffectsData = MutableLiveData<Set<ObjectEffect>>(emptySet())
    /**
     * Result of the last serialization, kept so its object effects can be reused when
     * objectsEffectsData holds none.
     */
    private var serializedEffects: SessionJsonSerializer.SerializedEditorEffects? = null
    /**
     * Only checked in serializeAllEffects; when false, neither serialization nor its follow-up
     * callback runs.
     */
    private var effectsSerializationEnabled = true
    private var draftWaitSavingJob: Job? = null

    /**
     * Validates the edit and publishes the next action but does not export by itself. The observer
     * must invoke the posted callback, which serializes effects asynchronously and finally calls
     * onActionNext with a skip-export flag and the saved draft, or null when no draft was saved.
     */
    fun prepareForExport(
        coroutineScope: CoroutineScope,
        videoRanges: VideoRangeList,
        saveDrafts: Boolean,
        onActionNext: (Boolean, Draft?) -> Unit,
        releasePlayer: Boolean = true
    ) {
        // Sum of each range's playback duration; an empty list yields 0.
        val persistTotalDuration: Long = videoRanges.data.fold(0L) { acc, range ->
            acc + range.providePlaybackDurationMs()
        }
        if (persistTotalDuration > editorConfig.maxTotalVideoDurationMs) {
            // toMinutes truncates, so a limit of 150000 ms is shown as 2 minutes. The method
            // returns before any action is posted.
            _errorMessage.value = Event(
                context.getString(
                    R.string.err_videoeditor_invalid_duration_too_long,
                    TimeUnit.MILLISECONDS.toMinutes(editorConfig.maxTotalVideoDurationMs)
                )
            )
            return
        }
        if (persistTotalDuration < editorConfig.minTotalVideoDurationMs) {
            // toSeconds truncates as well, so 2500 ms is shown as 2 seconds.
            _errorMessage.value = Event(
                context.getString(
                    R.string.err_videoeditor_invalid_duration_not_enough,
                    TimeUnit.MILLISECONDS.toSeconds(editorConfig.minTotalVideoDurationMs)
                )
            )
            return
        }
        if (hasEnoughSpaceForExport(videoRanges)) {
            // Continues without touching drafts, so the draft passed to onActionNext is null.
            val noDraftAction: (Boolean) -> Unit = { skipExport: Boolean ->
                serializeAllEffects(coroutineScope) {
                    setExportParams(videoRanges, releasePlayer)
                    onActionNext(skipExport, null)
                }
            }
            val updateDraft: (Boolean) -> Unit = { skipExport: Boolean ->
                serializeAllEffects(coroutineScope) {
                    // A draft already in edit has its saved copy replaced; otherwise a first copy
                    // is saved. Either way the returned copy is passed on.
                    val draftToSerialize: Draft = if (shouldUpdateCurrentDraft()) {
                        updateCurrentDraft()
                    } else {
                        saveCurrentDraft()
                    }
                    setExportParams(videoRanges, releasePlayer)
                    onActionNext(skipExport, draftToSerialize)
                }
            }

            if (saveDrafts) {
                when (draftConfig) {
                    // Both ask modes show a dialog, with the UPDATE or SAVE alert depending on
                    // whether the current draft is in edit.
                    DraftConfig.ENABLED_ASK_TO_SAVE, DraftConfig.ENABLED_ASK_IF_SAVE_NOT_EXPORT -> {
                        val alertType: AlertType = if (shouldUpdateCurrentDraft()) {
                            DraftAlertType.UPDATE
                        } else {
                            DraftAlertType.SAVE
                        }
                        _nextActionData.value = Event(
                            EditorNextAction.ShowDialog(
                                alertType,
                                {
                                    // The first dialog callback saves the draft and skips export
                                    // only in ENABLED_ASK_IF_SAVE_NOT_EXPORT mode. The second
                                    // callback proceeds without a draft and never skips export.
                                    updateDraft(
                                        draftConfig == DraftConfig.ENABLED_ASK_IF_SAVE_NOT_EXPORT
                                    )
                                },
                                { noDraftAction(false) }
                            )
                        )
                    }

                    // Saves or updates the draft without asking and always proceeds to export.
                    DraftConfig.ENABLED_SAVE_BY_DEFAULT -> {
                        _nextActionData.value =
                            Event(EditorNextAction.DoActionNext { updateDraft(false) })
                    }

                    DraftConfig.DISABLED -> {
                        _nextActionData.value =
                            Event(EditorNextAction.DoActionNext { noDraftAction(false) })
                    }
                }
            } else {
                // With saveDrafts false the draft configuration is ignored.
                _nextActionData.value =
                    Event(EditorNextAction.DoActionNext { noDraftAction(false) })
            }
        } else {
            // Only logs here: no error message or next action is posted, so observers receive
            // nothing.
            SdkLogger.error(TAG, "!!! NOT ENOUGH SPACE TO EXPORT VIDEO !!!")
        }
    }

    /**
     * Serializes editor effects into the session params file and then runs
     * [doAfterSerialization] on the main thread.
     */
    private fun serializeAllEffects(
        coroutineScope: CoroutineScope,
        doAfterSerialization: (() -> Unit) = {}
    ) {
        if (!effectsSerializationEnabled) return

        // Serialization writes to the session params file, so it runs on the IO dispatcher. The
        // builder lambda below supplies the effects object, and the returned value is stored in
        // serializedEffects.
        coroutineScope.launch(CoroutineDispatcherProvider.IO) {
            serializedEffects = SessionJsonSerializer.serializeEditorEffects(
                sessionHelper.getSessionParamsFile()
            ) {
                val preparedMusicEffects = SessionJsonSerializerHelper.prepareMusicEffectsForSerialization(
                    effectsRepository.musicEffects
                )

                val preparedCurrentObjectEffects = objectsEffectsData.value
                // The current object set is prepared anew whenever it holds effects; with none the
                // earlier serialized list is reused, or an empty list if none exists.
                val hasObjectEffects = !preparedCurrentObjectEffects.isNullOrEmpty()
                val preparedObjectEffects = if (hasObjectEffects) {
                    SessionJsonSerializerHelper.prepareObjectEffectsForSerialization(
                        preparedCurrentObjectEffects ?: emptySet(),
                        sessionHelper
                    )
                } else {
                    serializedEffects?.objectEffects ?: emptyList()
                }

                val preparedTimedEffects = SessionJsonSerializerHelper.prepareTimedEffectsForSerialization(
                    effectsRepository.effects
                )

                // Autocut entries are serialized from their own stack, separate from the other
                // timed effects.
                val autocutEffects = SerializableAutoCutEffectsParams(
                    SessionJsonSerializerHelper.prepareTimedEffectForSerialization(
                        effectsRepository.effects.autocutStack
                    )
                )

                SessionJsonSerializer.SerializedEditorEffects(
                    SerializableColorParams(""),
                    effectsRepository.originalVideoVolume,
                    effectsRepository.additionalAudioVolume,
                    preparedMusicEffects,
                    preparedObjectEffects,
                    preparedTimedEffects,
                    autocutEffects
                )
            }

            // The follow-up, which sets the export params and calls onActionNext, runs on the main
            // dispatcher only after the file write finishes.
            withContext(CoroutineDispatcherProvider.main) {
                doAfterSerialization()
            }
        }
    }

    /**
     * Creates ExportTaskParams object which is used for initialization export task
     */
    private fun setExportParams(videoRanges: VideoRangeList, releasePlayer: Boolean) {
        // Each music effect must be an EditorMusicEffect or the cast throws ClassCastException;
        // each one is replaced by the result of its copy().
        val musicEffects = effectsRepository.musicEffects.map {
            (it as EditorMusicEffect).copy()
        }

        // Overwrites any earlier params in the shared holder. Both sizes derive from the optimal
        // editor video size: the preferred output size is resolved to 9:16, while the player size
        // is passed as is.
        exportParamsHolder.exportTaskParams = ExportTaskParams(
            videoRanges = videoRanges,
            effects = effectsRepository.effects.deepCopy(),
            musicEffects = musicEffects,
            originalAudioVolume = effectsRepository.originalVideoVolume,
            preferredOutputResolution = provideVideoSize(),
            aspectRatio = EditorAspectSettings._9_16.aspectRatio,
            playerDataHungryResolution = mediaResolutionProvider.provideOptimalEditorVideoSize(),
            releasePlayer = releasePlayer
        )
    }

    /**
     * Updates and saves existing draft with new settings (music, effects, etc).
     */
    internal fun updateCurrentDraft(): Draft {
        // The cast throws when there is no current draft. A draft with no parent has no saved copy
        // and is returned unchanged, without saving.
        val cachedCurrentDraft = draftManager.current.value as Draft

        val cachedParent = cachedCurrentDraft.parent
        if (cachedParent == null) {
            return cachedCurrentDraft
        } else {
            // Unlinks first and then deletes the old saved copy, so the current draft never points
            // to a deleted parent. A new copy is then saved below.
            draftManager.update(cachedCurrentDraft.copy(parent = null))
            draftManager.delete(cachedParent)
        }
        return saveCurrentDraft()
    }

    /**
     * Saves a copy of the current draft as new draft that allows return to draft state.
     */
    internal fun saveCurrentDraft(): Draft {
        // The new draft built from the current one becomes the saved snapshot returned to the
        // caller.
        val copyOfCurrentEditorDraft = draftManager.copy()

        // Save the current draft copy without a parent.
        draftManager.update(copyOfCurrentEditorDraft.copy(parent = null))

        val currentEditorDraft = draftManager.current.value as Draft
        // Link the current draft to the copy as its parent.
        draftManager.update(currentEditorDraft.copy(parent = copyOfCurrentEditorDraft))

        // Switch to the copy to store the session effects for it.
        draftManager.setCurrentDraft(copyOfCurrentEditorDraft)

        // Runs while the copy is current, so the session's effects are stored for the copy rather
        // than for the edited draft.
        sessionProvider.updateParentEffects(sessionHelper.getSessionParamsFile())

        // Restore current editor session in DraftManager to work with.
        draftManager.setCurrentDraft(currentEditorDraft, true)

        draftWaitSavingJob?.cancel()

        return copyOfCurrentEditorDraft
    }

    private fun provideVideoSize(): Size {
        // The optimal editor size is fitted to the fixed 9:16 aspect ratio to give the preferred
        // output resolution.
        val playerSize = mediaResolutionProvider.provideOptimalEditorVideoSize()
        return mediaSizeResolver.resolveSize(playerSize, EditorAspectSettings._9_16.aspectRatio)
    }

    internal fun shouldUpdateCurrentDraft(): Boolean = draftManager.isCurrentDraftInEdit()

    /**
     * Estimates required space for export.
     * @return true if enough space is available.
     */
    private fun hasEnoughSpaceForExport(videoRangeList: VideoRangeList): Boolean {
        val totalDurationMs = videoRangeList.data.fold(0L) { acc, range ->
            acc + range.providePlaybackDurationMs()
        }
        // The highest speed among the ranges is passed along with the unscaled total duration;
        // maxOf throws on an empty list.
        val videoSpeed = videoRangeList.data.maxOf {
            it.speed
        }

        return sessionHelper.hasEnoughSpace(totalDurationMs, videoSpeed)
    }
}
