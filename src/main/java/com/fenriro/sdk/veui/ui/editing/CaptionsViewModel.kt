/*
 * Drives the captions editing screen: it starts transcription through the captions process, turns
 * the results into preview and editing lists, and keeps the text style, style group and font
 * selections in LiveData for the UI. The player position stream is observed forever from init.
 * While no caption is being edited, each position update moves the current playable segment; while
 * one is being edited, playback is held to that caption's end. Style changes go through
 * updateCurrentCaptionsStyle and restoreTextStyleList, which reselect the group, the style and the
 * font list together. Caption effects live in the timeline effects helper, and a saved copy lets
 * discardCaptionChanges put them back; onClear must be called to stop the process, drop the
 * forever observer and release the text renderer.
 */
package com.fenriro.sdk.veui.ui.editing

import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.core.MediaResolutionProvider
import com.fenriro.sdk.core.MediaSizeResolver
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.data.ConnectionManager
import com.fenriro.sdk.core.data.ConnectionState
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.render.TextRenderManager
import com.fenriro.sdk.core.render.text.TextStyleGroup
import com.fenriro.sdk.core.render.text.TextStyles
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import com.fenriro.sdk.core.ui.TextStyleType
import com.fenriro.sdk.core.ui.alert.ConfirmationDialogProvider
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.captions.CaptionsLanguage
import com.fenriro.sdk.veui.captions.CaptionsProcessStatus
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.data.EditorSessionHelper
import com.fenriro.sdk.veui.data.captions.CaptionsProcess
import com.fenriro.sdk.veui.data.captions.CaptionsUtils
import com.fenriro.sdk.veui.data.captions.calculateRightCorner
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface
import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.getTextStyleFonts
import com.fenriro.sdk.veui.ui.captions.data.CaptionsBottomSheetState
import com.fenriro.sdk.veui.ui.captions.data.CaptionsEditingData
import com.fenriro.sdk.veui.ui.captions.data.CaptionsLanguageSelectionItem
import com.fenriro.sdk.veui.ui.captions.data.CaptionsStyle
import com.fenriro.sdk.veui.ui.captions.data.DiscardCaptionsEvent
import com.fenriro.sdk.veui.ui.captions.data.PlayableCaptionSegment
import com.fenriro.sdk.veui.ui.captions.data.defaultPlayableCaptionSegment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CaptionsViewModel(
    val editorConfig: EditorConfig,
    private val sessionHelper: EditorSessionHelper,
    private val captionsProcess: CaptionsProcess,
    private val videoTimelineHelper: VideoTimelineHelper,
    private val connectionManager: ConnectionManager,
    private val videoPlayerHelper: VideoPlayerHelper,
    private val textStyles: TextStyles,
    private val typefaceProvider: TextOnVideoTypefaceProvider,
    private val colorProvider: TextOnVideoColorProvider,
    internal val textHelper: TextHelper,
    private val mediaResolutionProvider: MediaResolutionProvider,
    private val mediaSizeResolver: MediaSizeResolver,
    internal val timelineEffectsHelper: TimelineEffectsHelper,
    val confirmationDialogProvider: ConfirmationDialogProvider,
    private val textRenderManager: TextRenderManager,
    private val captionsUtils: CaptionsUtils
) : ViewModel() {

    companion object {
        private const val TAG = "CaptionsViewModel"
    }

    /**
     * The caption currently opened for editing, where null means plain playback. The position
     * observer switches its behavior on this value. It is set by seekToEditingCaption and cleared
     * by clearEditingCaption.
     */
    private var editingCaption: CaptionsData? = null

    /**
     * Captured when the style sheet opens. Because it is lateinit, setInitialCaptionStyle must run
     * before revertCaptionStyleChanges or updateAllCaptionsStyle, or reading it throws.
     */
    private lateinit var initialCaptionStyle: CaptionsStyle

    /**
     * Last status collected from the process statusFlow in init, which selectLanguage maps to a
     * bottom sheet state. It is null until the first status arrives, and selectLanguage treats
     * null as Default.
     */
    internal var lastCaptionProcessStatus: CaptionsProcessStatus? = null

    /**
     * Starts at Default. updateCurrentCaptionEffect only changes an effect while this equals
     * ChangeStyle.
     */
    internal val _captionsBottomSheetState = MutableLiveData<CaptionsBottomSheetState>(CaptionsBottomSheetState.Default)

    // Captions effects for restoring if user cancels further captions editing
    private var savedCaptionsEffects: List<ObjectEffect.TextEffect> = emptyList()

    /**
     * Filled by initSelectedLanguage, so changeLanguageSelection and selectLanguage do nothing
     * until prepareCaptionsProcessing or discardCaptionChanges has run.
     */
    private val _listOfLanguages = MutableLiveData<List<CaptionsLanguageSelectionItem>>()

    /**
     * List of available text styles for captions.
     */
    private val _textStyleList = MutableLiveData<List<CheckableData<TextStyleType>>>(emptyList())

    /**
     * Current selected language by a user.
     */
    private val _selectedCaptionsLanguage = MutableLiveData(getInitialCaptionsLanguage())

    /**
     * List of captions preview that displays all captions.
     */
    internal val _listOfCaptionsPreview = MutableLiveData<List<CheckableData<CaptionsData>>>()

    /**
     * Computed on every read: the provider's optimal editor size is passed to the size resolver
     * together with the 9:16 aspect setting.
     */
    val preferredVideoSize: Size
        get() {
            val videoResolution = mediaResolutionProvider.provideOptimalEditorVideoSize()
            return mediaSizeResolver.resolveSize(videoResolution, EditorAspectSettings._9_16.aspectRatio)
        }

    /**
     * No internet connection event.
     */
    private val _noInternetConnectionError = MutableLiveData<Event<Unit>>()

    /**
     * Expose last video player state.
     */
    val playState: LiveData<Boolean> = videoPlayerHelper.isPlaying

    val captionsBottomSheetState: LiveData<CaptionsBottomSheetState>
        get() = _captionsBottomSheetState

    val listOfLanguages: LiveData<List<CaptionsLanguageSelectionItem>>
        get() = _listOfLanguages

    val textStyleList: LiveData<List<CheckableData<TextStyleType>>>
        get() = _textStyleList

    /**
     * Created with the initial language already set, so the requireNotNull in restartCaptions has
     * a value from construction onward.
     */
    val selectedCaptionsLanguage: LiveData<CaptionsLanguage>
        get() = _selectedCaptionsLanguage

    val listOfCaptionsPreview: LiveData<List<CheckableData<CaptionsData>>>
        get() = _listOfCaptionsPreview

    val noInternetConnectionError: LiveData<Event<Unit>>
        get() = _noInternetConnectionError

    /**
     * Whether captions preview scroller is available or not.
     */
    private val _captionsPreviewScrollerAvailableData = MutableLiveData(false)
    /**
     * Posted false while transcribing or while a caption is opened for editing, and true when
     * transcription finishes or editing is cleared.
     */
    val captionsPreviewScrollerAvailableData: LiveData<Boolean>
        get() = _captionsPreviewScrollerAvailableData

    /**
     * Full typeface list from the provider. Its first entry is the default font used by
     * buildDefaultCaptionStyle and resetSelection.
     */
    private val fonts: List<TextOnVideoTypeface> = typefaceProvider.textOnVideoTypefaceResources
    /**
     * Fonts offered while a non-None text style is selected. When this is empty, init skips
     * building the master style list.
     */
    private val textStyleFonts: List<TextOnVideoTypeface> = fonts.getTextStyleFonts()

    /**
     * List of available typeface fonts and their checked status.
     */
    private val _textFontsData = MutableLiveData<List<CheckableData<TextOnVideoTypeface>>>(emptyList())
    val textFontsData: LiveData<List<CheckableData<TextOnVideoTypeface>>> get() = _textFontsData

    /**
     * Null until a caption style is applied. While it is null, applyCaptionTextChanges falls back
     * to the default style.
     */
    private val _currentCaptionsStyle = MutableLiveData<CaptionsStyle?>(null)
    val currentCaptionsStyle: LiveData<CaptionsStyle?> get() = _currentCaptionsStyle

    /**
     * Currently selected text style.
     */
    var selectedTextStyle: TextStyleType = TextStyleType.None
        private set

    /**
     * Master list of all available text styles.
     */
    private var allTextStylesList: List<TextStyleType.Style> = emptyList()

    /**
     * Currently selected group of text styles.
     */
    private var selectedTextStyleGroup: TextStyleGroup = TextStyleGroup.BASIC

    /**
     * List of available captions for editing.
     */
    private val _listOfCaptionsForEditing = MediatorLiveData<List<CheckableData<CaptionsEditingData>>>()
    /**
     * Merges the preview list with the play state. Each item is checked when its preview item is,
     * and isPlaying is true only for a checked item while the player plays.
     */
    val listOfCaptionsForEditing: LiveData<List<CheckableData<CaptionsEditingData>>>
        get() = _listOfCaptionsForEditing

    /**
     * Name of the checked font, or of the first font when none is checked. init always fills the
     * font list before this can be read.
     */
    val selectedTypefaceName: String
        get() = (_textFontsData.value?.find { it.checked } ?: _textFontsData.value!!.first()).data.name

    /**
     * Stores initial captions style and restores text style list of the first caption effect.
     */
    fun setInitialCaptionStyle(captionsStyle: CaptionsStyle) {
        // Only the first caption effect on the timeline is consulted; its textStyleId picks both
        // the style group and the selected style.
        initialCaptionStyle = captionsStyle
        currentEffects.find { it.isCaptionEffect() }?.let {
            restoreTextStyleList((it as ObjectEffect.TextEffect).appearanceParams.textStyleId)
        }
    }

    /**
     * Resets style changes only if there are differences between initial and current styles
     */
    fun revertCaptionStyleChanges(currentCaptionsStyle: CaptionsStyle) {
        // Nothing is written back when the two styles are equal. The restore goes through
        // updateCurrentCaptionEffect, so it only reaches the caption under the playhead while the
        // sheet is in ChangeStyle.
        if (currentCaptionsStyle != initialCaptionStyle) {
            updateCurrentCaptionEffect(initialCaptionStyle)
        }
    }

    /**
     * Applies one style to every caption effect on the timeline. It does nothing when the style
     * equals the initial one, so opening and confirming the sheet without changes writes nothing.
     */
    fun updateAllCaptionsStyle(captionsStyle: CaptionsStyle) {
        if (captionsStyle != initialCaptionStyle) {
            updateCurrentCaptionsStyle(captionsStyle)
            textHelper.updateAllCaptionEffects(currentEffects.filterIsInstance<ObjectEffect.TextEffect>().filter { it.isCaptionEffect() }, captionsStyle)
        }
    }

    fun changeLanguageSelection(language: CaptionsLanguage) {
        // Only the isSelected flags change here; the language itself is committed later by
        // selectLanguage.
        _listOfLanguages.value = _listOfLanguages.value?.map {
            it.copy(isSelected = language == it.captionsLanguage)
        }
    }

    /**
     * Runs for every player position emitted through playerPositionLiveData. Milliseconds are
     * narrowed to Int before they are compared with caption times.
     */
    private val captionPlayerPositionObserver = Observer<Long> { posMs: Long ->
        val position = posMs.toInt()
        if (editingCaption == null) {
            // DURING CAPTION PLAYBACK
            // Update preview list selection during captions playback

            val playableSegment = findPlayableCaptionSegmentByTime(position)

            // A null segment, such as a gap between captions, keeps the previous segment. An equal
            // segment is not posted again, so observers see only real changes.
            if (playableSegment != null) {
                if (currentCaptionsSegment.value != playableSegment) {
                    SdkLogger.debug(
                        "CaptionsProcessor",
                        "Playable segment is changed: position = $position ms, new = $playableSegment, previous = ${currentCaptionsSegment.value}")
                    _currentCaptionsSegment.postValue(playableSegment)
                }
            }
        } else {
            // DURING CAPTION EDITING
            // Handle caption playback scenarios when caption is being edited
            val editingCaptionEnd = requireNotNull(editingCaption).endTime.toInt()

            // Captions editing depends on player position change and its play state
            if (position == editingCaptionEnd) {
                // Reaching the edited caption's exact end pauses playback there.
                playCaptions(false)
            }

            // Position updates can skip past the end. In that case playback pauses and snaps back,
            // so it stays inside the edited caption. Example: a caption ending at 3000 ms and an
            // update at 3040 ms seek back to 3000.
            if (position > editingCaptionEnd) {
                playCaptions(false)
                seekToCaptionByTime(editingCaptionEnd)
            }
        }
    }

    /**
     * Starts at the default segment. It is updated by the position observer,
     * syncCaptionPreviewAndEditingPosition and addCaptionsEffects.
     */
    private val _currentCaptionsSegment = MutableLiveData(defaultPlayableCaptionSegment)
    val currentCaptionsSegment: LiveData<PlayableCaptionSegment>
        get() = _currentCaptionsSegment

    /**
     * List of available text styles groups with there checked status.
     */
    private val _textStyleGroupList = MutableLiveData(
        listOf(
            CheckableData(TextStyleGroup.BASIC, true),
            CheckableData(TextStyleGroup.MULTICOLOR, false),
            CheckableData(TextStyleGroup.GRADIENT, false),
        ))
    val textStyleGroupList: LiveData<List<CheckableData<TextStyleGroup>>>
        get() = _textStyleGroupList

    /**
     * Assumed true until the connection flow delivers its first value; tryAgainCaptionsCreation
     * reads it.
     */
    private var hasConnection: Boolean = true

    /**
     * Created without replay, so a discard event reaches only collectors that are active when it
     * is emitted.
     */
    private val _discardCaptionsEvent = MutableSharedFlow<DiscardCaptionsEvent>()
    val discardCaptionsEvent: SharedFlow<DiscardCaptionsEvent> get() = _discardCaptionsEvent

    /**
     * Converted once, so the same instance can be observed in init and unobserved in onClear.
     */
    private val playerPositionLiveData = videoPlayerHelper.playerPositionData.asLiveData()

    /**
     * Starts captions creation process if there is an internet connection
     * or notifies about no internet connection.
     */
    fun tryAgainCaptionsCreation() {
        // Offline, no restart is attempted and the UI gets a one-shot Event instead.
        when (hasConnection) {
            true -> restartCaptions()
            false -> _noInternetConnectionError.value = Event(Unit)
        }
    }

    init {
        // When the preview list changes, the editing items are rebuilt from it with the same
        // checked flags.
        _listOfCaptionsForEditing.addSource(listOfCaptionsPreview) { preview ->
            // Map current editing captions and their playing state
            _listOfCaptionsForEditing.value = preview.map {
                val captionsEditingData = CaptionsEditingData(
                    captionsData = it.data,
                    isPlaying = it.checked && (playState.value ?: false)
                )
                CheckableData(captionsEditingData, it.checked)
            }
        }

        // When the play state changes, only isPlaying is recomputed over the existing editing
        // items. Before any preview list arrives, the result is an empty list.
        _listOfCaptionsForEditing.addSource(playState) { isPlaying ->
            _listOfCaptionsForEditing.value = _listOfCaptionsForEditing.value?.map {
                val captionsEditingData = CaptionsEditingData(
                    captionsData = it.data.captionsData,
                    isPlaying = it.checked && (playState.value ?: false)
                )
                CheckableData(captionsEditingData, it.checked)
            }.orEmpty()
        }

        // Only the first font starts checked.
        _textFontsData.value = fonts.map { CheckableData(it, it == fonts.firstOrNull()) }
        viewModelScope.launch { captionsProcess.animatedProgressFlow.collect(CaptionsStateCollector(this@CaptionsViewModel)) }
        // Every status is stored for selectLanguage. Transcribing disables the preview scroller
        // and Finished enables it again.
        viewModelScope.launch { captionsProcess.statusFlow.collect { status ->
            lastCaptionProcessStatus = status
            SdkLogger.debug(TAG, "Captions creation status = $status")
            when (status) {
                CaptionsProcessStatus.Transcribing -> enableCaptionPreviewScroller(false)
                CaptionsProcessStatus.Finished -> enableCaptionPreviewScroller(true)
                else -> CaptionsStatusCollector(this@CaptionsViewModel).emit(status)
            }
        } }

        viewModelScope.launch {
            connectionManager.hasConnection.collect { state ->
                hasConnection = state == ConnectionState.CONNECTED

                // Losing the connection pauses playback; regaining it does not resume playback.
                if (!hasConnection) {
                    playCaptions(false)
                }
            }
        }

        // observeForever has no lifecycle owner, so this observer stays attached until onClear
        // removes it.
        playerPositionLiveData.observeForever(captionPlayerPositionObserver)

        // Builds the master style list after the font data is set, since both lists feed the style
        // sheet.
        initAvailableTextStyles()
    }

    /**
     * Pairs with onClear, which releases the renderer initialised here.
     */
    fun prepare() {
        textRenderManager.init()
    }

    fun prepareCaptionsProcessing() {
        initSelectedLanguage()

        // Existing caption effects are kept as a restore point for discardCaptionChanges instead
        // of being transcribed again. Transcription starts only when the timeline has no caption
        // effects.
        if (timelineEffectsHelper.containsCaptionEffects()) {
            @Suppress("UNCHECKED_CAST")
            savedCaptionsEffects = (timelineEffectsHelper.effectListData.value?.filter { it.isCaptionEffect() }
                ?: emptyList()) as List<ObjectEffect.TextEffect>
        } else {
            transcribeCaptions()
        }
    }

    /**
     * Also rebuilds the visible style list for the new group, so the selected style stays checked
     * only if the group contains it.
     */
    fun selectTextStyleGroup(textStyleGroup: TextStyleGroup) {
        selectedTextStyleGroup = textStyleGroup
        _textStyleGroupList.value = _textStyleGroupList.value?.map {
            CheckableData(it.data, it.data == textStyleGroup)
        }
        updateTextStyleList(textStyleGroup = selectedTextStyleGroup)
    }

    /**
     * Inside the edited caption's half-open range [start, end), this toggles play. Outside it,
     * playback restarts from the caption start. Example: for a caption from 1000 to 2500 ms,
     * position 2500 is outside, so it seeks to 1000 and plays. With no edited caption, nothing
     * happens.
     */
    fun togglePlayEditableCaption() {
        val position = videoPlayerHelper.playerPositionData.value
        editingCaption?.also { captionsData ->
            if (position >= captionsData.startTime && position < captionsData.endTime) {
                playCaptions(playState.value == false)
            } else {
                seekToCaptionByTime(captionsData.startTime.toInt())
                playCaptions(true)
            }
        }
    }

    fun syncCaptionPreviewAndEditingPosition() {
        // Matches by uuid rather than by equality, so the edited caption is found even after a
        // text change has replaced its preview item. The segment index is its position in the
        // preview list.
        editingCaption?.also { captionsData ->
            listOfCaptionsPreview.value?.also { captionList ->
                captionList.forEachIndexed { index, item ->
                    if (item.data.uuid == captionsData.uuid) {
                        notifyPlayableCaptionSegment(PlayableCaptionSegment(index, true))
                        return
                    }
                }
            }
        }
    }

    /**
     * Apply caption text changes if any.
     */
    fun applyCaptionTextChanges(changesMap: Map<CaptionsData, String>) {
        // Changes are looked up with the preview items as keys, so the map must be keyed by the
        // CaptionsData currently in the list.
        val captionsList = _listOfCaptionsPreview.value.orEmpty()
        if (changesMap.isNotEmpty() && captionsList.isNotEmpty()) {
            SdkLogger.debug(
                "CaptionsProcessor",
                "Apply caption changes = \n${changesMap.entries.joinToString("\n") { "${it.key.text} -> ${it.value}" }}")
            // For each item with a non-empty new text, the timeline effect is updated with the
            // current style, or the default style if none is set, and the item is copied with the
            // new text. Other items keep their text.
            notifyCheckableCaptions(captionsList.map {
                val newCaptionText = changesMap[it.data]
                when {
                    !newCaptionText.isNullOrEmpty() -> textHelper.updateCaptionText(
                        captionsData = it.data,
                        newText = newCaptionText,
                        captionsStyle = _currentCaptionsStyle.value ?: buildDefaultCaptionStyle()
                    )

                    else -> SdkLogger.debug("CaptionsProcessor", "Cannot find new edited caption text")
                }

                CheckableData(data = it.data.copy(
                    text = if (!newCaptionText.isNullOrEmpty()) newCaptionText else it.data.text), checked = it.checked)
            })
        } else {
            SdkLogger.debug("CaptionsProcessor", "Captions have no changes")
        }
    }

    /**
     * Seeks playback to selected editing caption.
     *
     * Disables captions preview scroller.
     */
    fun seekToEditingCaption(caption: CaptionsData) {
        SdkLogger.debug("CaptionsProcessor", "Seek to editing caption = $caption")
        // Order matters here. editingCaption is set before pausing and seeking, so the position
        // updates caused by the seek are handled in editing mode and do not move the preview
        // segment.
        enableCaptionPreviewScroller(false)
        editingCaption = caption
        playCaptions(false)
        seekToCaptionByTime(caption.startTime.toInt())
    }

    /**
     * Enables captions preview scroller and clears captions editing.
     */
    fun clearEditingCaption() {
        SdkLogger.debug("CaptionsProcessor", "Clear editing caption")
        // Clearing the caption returns the position observer to following the preview list.
        editingCaption = null
        enableCaptionPreviewScroller(true)
    }

    fun selectLanguage() {
        // The sheet state mirrors the last process status, and Failure and NoSpeechRecognized
        // share one state.
        when (lastCaptionProcessStatus) {
            CaptionsProcessStatus.Failure, CaptionsProcessStatus.NoSpeechRecognized -> {
                _captionsBottomSheetState.value = CaptionsBottomSheetState.NoSpeechRecognized
            }
            CaptionsProcessStatus.NoInternetConnection -> {
                _captionsBottomSheetState.value = CaptionsBottomSheetState.NoInternetConnection
            }
            else -> {
                _captionsBottomSheetState.value = CaptionsBottomSheetState.Default
            }
        }

        // Stops here when the language list has not been built or no item in it is selected.
        val selectedItem = _listOfLanguages.value?.firstOrNull { it.isSelected } ?: return

        // Only a real change restarts transcription. It passes false, which keeps
        // savedCaptionsEffects, so discarding can still restore the captions that existed before
        // editing.
        if (_selectedCaptionsLanguage.value != selectedItem.captionsLanguage) {
            _selectedCaptionsLanguage.value = selectedItem.captionsLanguage
            SdkLogger.debug(TAG, "Language changed to = ${selectedItem.captionsLanguage}")
            restartCaptions(clearSavedCaptions = false)
        }
    }

    /**
     * Resets the language choice to the session one, then swaps the timeline caption effects for
     * the saved copy. The event is emitted only after the restore, in the same coroutine.
     */
    fun discardCaptionChanges() {
        initSelectedLanguage()
        viewModelScope.launch {
            timelineEffectsHelper.deleteAllCaptionsEffects()
            timelineEffectsHelper.addCaptionsEffects(savedCaptionsEffects)
            _discardCaptionsEvent.emit(DiscardCaptionsEvent(shouldRestartCaptionsCreation = false))
        }
    }

    fun selectTextStyle(textStyle: CheckableData<TextStyleType>) {
        updateTextStyleSelection(textStyle = textStyle.data)
    }

    /**
     * Empties the editing list directly and deletes the timeline captions; the preview list is not
     * touched.
     */
    fun deleteAllCaptions() {
        _listOfCaptionsForEditing.value = emptyList()
        timelineEffectsHelper.deleteAllCaptionsEffects()
    }

    fun changePlayState() {
        videoPlayerHelper.togglePlay()
    }

    fun changeCaptionsBottomSheetState(captionsBottomSheetState: CaptionsBottomSheetState) {
        _captionsBottomSheetState.value = captionsBottomSheetState
        // Entering ChangeStyle seeks to the nearest caption effect, so updateCurrentCaptionEffect
        // finds an effect under the playhead.
        if (captionsBottomSheetState is CaptionsBottomSheetState.ChangeStyle) {
            seekToClosestCaptionEffect()
        }
    }

    fun onClear() {
        // Stops the process in a coroutine, removes the forever observer added in init and
        // releases the renderer that prepare initialised.
        stopCaptions()
        playerPositionLiveData.removeObserver(captionPlayerPositionObserver)
        textRenderManager.release()
    }

    override fun onCleared() = onClear()

    private fun stopCaptions() {
        SdkLogger.debug(TAG, "Stop captions")
        CoroutineScope(Dispatchers.Main.immediate).launch {
            captionsProcess.stop()
        }
    }

    /**
     * Runs in this order: pause, seek to 0, optionally forget the saved captions, delete caption
     * effects, stop any running process, upload the timeline ranges with the selected language,
     * then transcribe. The default true drops the restore point; a language change passes false.
     */
    fun restartCaptions(clearSavedCaptions: Boolean = true) {
        viewModelScope.launch {
            SdkLogger.debug("CaptionsProcessor", "Restart captions")
            playCaptions(false)
            seekToCaptionByTime(0)
            if (clearSavedCaptions) {
                savedCaptionsEffects = emptyList()
            }
            timelineEffectsHelper.deleteAllCaptionsEffects()
            captionsProcess.stop()
            captionsProcess.upload(
                viewModelScope,
                requireNotNull(selectedCaptionsLanguage.value),
                videoTimelineHelper.timelineVideoData.value?.ranges ?: emptyList()
            )
            transcribeCaptions()
        }
    }

    /**
     * Changes preview captions selection if the given caption is not selected yet.
     */
    fun selectPreviewCaptions(caption: CaptionsData) {
        val list = _listOfCaptionsPreview.value.orEmpty()
        // An already selected caption posts nothing. Otherwise exactly the items equal to the
        // caption become checked.
        if (caption != list.firstOrNull { it.checked }?.data) {
            notifyCheckableCaptions(list.map {
                it.copy(
                    checked = caption == it.data
                )
            })
        }
    }

    private fun notifyCheckableCaptions(list: List<CheckableData<CaptionsData>>) {
        SdkLogger.debug("CaptionsProcessor", "Notify checkable captions = \n${list.joinToString("\n") { it.data.text }}")
        // postValue applies later on the main thread, so reading listOfCaptionsPreview right after
        // this call can still return the old list.
        _listOfCaptionsPreview.postValue(list)
    }

    /**
     * Select captions by its visible position in the captions preview list.
     */
    fun selectCaptionByVisiblePosition(position: Int) {
        // Out-of-range positions are ignored through getOrNull.
        _listOfCaptionsPreview.value?.getOrNull(calculatePreviewCaptionsListItemPosition(position))?.also {
            selectPreviewCaptions(it.data)
        }
    }

    fun seekToSelectedPreviewCaptionsListItem(captionsPreviewListItemPosition: Int) {
        _listOfCaptionsPreview.value?.getOrNull(calculatePreviewCaptionsListItemPosition(captionsPreviewListItemPosition))?.also {
            seekToCaptionByTime(it.data.startTime.toInt())
        }
    }

    internal fun playCaptions(isPlay: Boolean) {
        SdkLogger.debug("CaptionsProcessor", "Play captions = $isPlay")
        if (isPlay) {
            videoPlayerHelper.playVideo()
        } else {
            videoPlayerHelper.pauseVideo()
        }
    }

    internal fun addCaptionsEffects(captions: List<CaptionsData>) {
        clearTextStyleSelection()
        updateCurrentCaptionsStyle(buildDefaultCaptionStyle())
        viewModelScope.launch(Dispatchers.IO) {
            val list = mutableListOf<ObjectEffect.TextEffect>()

            captions.forEach { captionsData ->
                val captionEffect = textHelper.createCaptionTextEffect(captionsData, preferredVideoSize)
                list.add(captionEffect)
            }

            withContext(Dispatchers.Main) {
                timelineEffectsHelper.addCaptionsEffects(list)
                val segments = mutableListOf<PlayableCaptionSegment>()
                _listOfCaptionsPreview.value?.forEach { checkable ->
                    val playableSegment = findPlayableCaptionSegmentByTime(checkable.data.startTime.toInt())
                    if (playableSegment != null) {
                        segments.add(playableSegment)
                    }
                }
                val segment = when (segments.isEmpty()) {
                    true -> defaultPlayableCaptionSegment
                    false -> segments.last()
                }
                notifyPlayableCaptionSegment(caption = segment)
            }
        }
    }

    /**
     * The visible list is None followed by every master style whose id is in the group's set, in
     * master-list order. Example: a group holding ids 3 and 7 yields None, style 3, style 7, and
     * the selected style is checked.
     */
    private fun updateTextStyleList(textStyleGroup: TextStyleGroup) {
        val currentList = textStyles.mapOfGroups[textStyleGroup] ?: emptySet()
        val textStyleList = listOf<TextStyleType>(TextStyleType.None) + allTextStylesList.filter {
            currentList.contains(it.id)
        }

        _textStyleList.value = textStyleList.map {
            CheckableData(data = it, checked = it == selectedTextStyle)
        }
    }

    fun clearTextStyle() = updateTextStyleSelection(TextStyleType.None)

    /**
     * Goes through restoreTextStyleList, so the style group is reselected for the None id as well.
     */
    fun clearTextStyleSelection() {
        restoreTextStyleList(TextStyleType.None.id)
    }

    fun resetSelection() {
        // Checks the first font of whichever font list is currently shown.
        selectTextFont(_textFontsData.value!!.first().data)
    }

    fun selectTextFont(textOnVideoTypeface: TextOnVideoTypeface) {
        _textFontsData.value = _textFontsData.value?.map {
            it.copy(checked = it.data == textOnVideoTypeface)
        }
    }

    fun updateCurrentCaptionEffect(captionsStyle: CaptionsStyle) {
        val captionsEffect = getCurrentCaptionsEffect()
        // Acts only in ChangeStyle state, and only on a caption effect whose range covers the
        // playhead.
        if (_captionsBottomSheetState.value == CaptionsBottomSheetState.ChangeStyle && captionsEffect?.isCaptionEffect() == true) {
            textHelper.updateCaptionEffect(captionsEffect as ObjectEffect.TextEffect, captionsStyle)
        }
    }

    fun selectFirstCaption() {
        // Selects the caption effect with the earliest timeline start; with no captions, nothing
        // is selected.
        currentEffects.filter {
            it.isCaptionEffect()
        }.minByOrNull {
            it.startOnTimelineMs
        }?.also {
            timelineEffectsHelper.selectEffect(it)
        }
    }

    fun restoreSelectedCaptionsStyleSettings() {
        currentEffects.find { it.isCaptionEffect() }?.also {
            it as ObjectEffect.TextEffect
            // Sync selected text style and text style group
            restoreTextStyleList(it.appearanceParams.textStyleId)

            // Rebuilds the current style from the first caption effect's appearance. colorRes
            // comes from the background color when fill background is on, and from the foreground
            // color otherwise.
            updateCurrentCaptionsStyle(
                CaptionsStyle(
                    textOnVideoAlignment = TextOnVideoAlignment.findByIndex(it.appearanceParams.alignmentType),
                    typefaceName = it.appearanceParams.textFontName,
                    isTextFillBackground = it.appearanceParams.isTextFillBackground,
                    colorRes = when {
                        it.appearanceParams.isTextFillBackground -> it.appearanceParams.backgroundColorRes
                        else -> it.appearanceParams.foregroundColorRes
                    },
                    textStyleId = it.appearanceParams.textStyleId,
                ))
        }
    }

    private fun restoreTextStyleList(textStyleId: Long) {
        // The group is the first one whose id set contains the style id, with BASIC as the
        // default. Selecting it rebuilds _textStyleList before the lookup below, so the lookup
        // sees that group's styles.
        val textStyleGroup =
            textStyles.mapOfGroups.toList().find { it.second.contains(textStyleId) }?.first ?: TextStyleGroup.BASIC
        selectTextStyleGroup(textStyleGroup)

        val textStyle = _textStyleList.value?.firstOrNull {
            it.data.id == textStyleId
        }?.data ?: TextStyleType.None
        updateTextStyleSelection(textStyle = textStyle)
    }

    private fun updateTextStyleSelection(textStyle: TextStyleType) {
        // The font list switches only on a change between None and non-None. Leaving None shows
        // textStyleFonts, returning to None shows all fonts, and moving between two styles keeps
        // the current list.
        when (textStyle) {
            is TextStyleType.None -> {
                // Revert fonts list
                if (selectedTextStyle != TextStyleType.None) {
                    updateTextFontsList(fonts)
                }
            }
            else -> {
                // Update fonts list if needed
                if (selectedTextStyle is TextStyleType.None) {
                    updateTextFontsList(textStyleFonts)
                }
            }
        }

        // Assigned only after the checks above, which need the previous selection.
        selectedTextStyle = textStyle
        _textStyleList.value = _textStyleList.value?.map {
            CheckableData(it.data, it.data == selectedTextStyle)
        }
    }

    private fun updateTextFontsList(newFonts: List<TextOnVideoTypeface>) {
        val selectedFont = _textFontsData.value?.find { it.checked }?.data
        // Keeps the checked font when the new list contains it; otherwise the new list's first
        // font is checked.
        if (newFonts.contains(selectedFont)) {
            // Preserve font selection when possible
            _textFontsData.value = newFonts.map { CheckableData(it, it == selectedFont) }
        } else {
            // Switch to a first available font
            _textFontsData.value = newFonts.map { CheckableData(it, it == newFonts.first()) }
        }
    }

    internal fun seekToCaptionByTime(timeMs: Int) {
        SdkLogger.debug("CaptionsProcessor", "Seek to caption = $timeMs ms")
        videoPlayerHelper.seekToPosition(timeMs)
    }

    /**
     * Find current caption segment by player position in caption preview list.
     *
     * @return Playable caption segment or null if not found.
     */
    private fun findPlayableCaptionSegmentByTime(time: Int): PlayableCaptionSegment? {
        // Time 0 always maps to index 0 with false. Any other time maps to the first caption whose
        // range covers it, with both ends inclusive, so at a shared boundary the earlier caption
        // wins. Example: with captions 0–1500 and 1500–3000, time 1500 returns index 0.
        val captionsList = _listOfCaptionsPreview.value ?: emptyList()
        return when (captionsList.isNotEmpty()) {
            true -> when (time) {
                0 -> PlayableCaptionSegment(0, false)
                else -> {
                    captionsList.forEachIndexed { index, checkable ->
                        if (checkable.data.startTime <= time && checkable.data.endTime >= time) {
                            return@findPlayableCaptionSegmentByTime PlayableCaptionSegment(
                                index,
                                !isCurrentCaptionSegmentLast()
                            )
                        }
                    }
                    return null
                }
            }
            false -> null
        }
    }

    private fun updateCurrentCaptionsStyle(captionsStyle: CaptionsStyle?) {
        // Sets the style, then reselects the group and style by its id, using None when the style
        // is null. Fonts are then checked by name, after restoreTextStyleList may have swapped the
        // font list. A null style leaves the font check unchanged.
        _currentCaptionsStyle.value = captionsStyle
        restoreTextStyleList(captionsStyle?.textStyleId ?: TextStyleType.None.id)
        captionsStyle?.typefaceName?.also { typefaceName ->
            _textFontsData.value = _textFontsData.value?.map {
                it.copy(checked = it.data.name == typefaceName)
            }
        }
    }

    /**
     * Built fresh on each call, so textStyleId is the style selected at that moment.
     */
    private fun buildDefaultCaptionStyle() = CaptionsStyle(
        textOnVideoAlignment = TextOnVideoAlignment.DEFAULT,
        typefaceName = fonts.first().name,
        isTextFillBackground = editorConfig.isTextBackgroundColorAppliedByDefault,
        colorRes = colorProvider.defaultForegroundColorResource,
        textStyleId = selectedTextStyle.id
    )

    /**
     * -1 stands for the last index, or stays -1 when the list is unset; any other value passes
     * through unchanged.
     */
    private fun calculatePreviewCaptionsListItemPosition(captionPosition: Int): Int {
        var captionPreviewListItemPosition = captionPosition
        if (captionPosition == -1) {
            captionPreviewListItemPosition = _listOfCaptionsPreview.value?.let {
                it.size - 1
            } ?: -1
        }

        return captionPreviewListItemPosition
    }

    /**
     * Enable or disable captions preview scroller.
     */
    internal fun enableCaptionPreviewScroller(isAvailable: Boolean) {
        SdkLogger.debug("CaptionsProcessor", "Enable captions preview scroller = $isAvailable")
        // Posted rather than set, so the change reaches observers on a later main-thread pass.
        _captionsPreviewScrollerAvailableData.postValue(isAvailable)
    }

    internal fun notifyPlayableCaptionSegment(caption: PlayableCaptionSegment) {
        SdkLogger.debug("CaptionsProcessor", "Playable caption segment is changed = $caption")
        _currentCaptionsSegment.value = caption
    }

    /**
     * True only when the preview list's last item is checked; false when the list is unset or
     * empty.
     */
    private fun isCurrentCaptionSegmentLast(): Boolean = _listOfCaptionsPreview.value?.lastOrNull()?.checked ?: false

    private fun transcribeCaptions() {
        captionsProcess.transcribe(viewModelScope)
    }

    private fun initAvailableTextStyles() {
        // Pairs each id in mapOfStyles with its style resource, then shows the currently selected
        // group.
        if (textStyleFonts.isNotEmpty()) {
            allTextStylesList = textStyles.mapOfStyles.toList().map {
                TextStyleType.Style(it.first, it.second.textStyleRes)
            }
            updateTextStyleList(selectedTextStyleGroup)
        }
    }

    private fun getCurrentCaptionsEffect(): ObjectEffect? {
        val position = videoPlayerHelper.playerPositionData.value
        return currentEffects.find {
            // Returns the caption effect whose inclusive range, from its timeline start to
            // calculateRightCorner, covers the playhead, or null if there is none.
            it.isCaptionEffect() && position >= it.startOnTimelineMs && position <= (it as ObjectEffect.TextEffect).calculateRightCorner()
        } as ObjectEffect?
    }

    private fun getInitialCaptionsLanguage(): CaptionsLanguage {
        // Uses the saved session language if the config allows it. Otherwise it uses the first
        // configured language, or English when none is configured.
        var language = sessionHelper.deserializeCaptionsLanguage()
        if (!editorConfig.closedCaptionsTranscribeLanguages.contains(language))
            language = editorConfig.closedCaptionsTranscribeLanguages.firstOrNull() ?: CaptionsLanguage.ENGLISH
        return language
    }

    private fun initSelectedLanguage() {
        // Re-reads the session language for each item and again at the end. Exactly one item ends
        // up marked when the config lists that language once.
        _listOfLanguages.value = editorConfig.closedCaptionsTranscribeLanguages.map {
            CaptionsLanguageSelectionItem(it, it == getInitialCaptionsLanguage())
        }
        _selectedCaptionsLanguage.value = getInitialCaptionsLanguage()
    }

    /**
     * An empty list while the helper holds no value yet.
     */
    private val currentEffects
        get() = timelineEffectsHelper.effectListData.value ?: emptyList()

    private fun seekToClosestCaptionEffect() {
        // Seeks to the start of the effect the utils choose for the current position; nothing
        // happens when none is returned.
        captionsUtils.findClosestSeekPosition(
            currentPositionMs = videoPlayerHelper.playerPositionData.value.toInt(),
            effects = currentEffects.filterIsInstance<ObjectEffect>()
        )?.also {
            seekToCaptionByTime(it.startOnTimelineMs.toInt())
        }
    }

    private fun saveCaptionsLanguage() {
        _selectedCaptionsLanguage.value?.also { selectedLanguage ->
            sessionHelper.saveCaptionsLanguage(selectedLanguage)
        }
    }
}
