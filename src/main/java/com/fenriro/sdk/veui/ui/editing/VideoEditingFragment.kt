/*
 * Runs the video editing screen: it binds a preview surface, a multi-track timeline, an effect
 * board and text tools to a VideoEditingViewModel shared with the host activity, sends user input
 * to that view model, and draws the LiveData it publishes back onto the views. onAttach finds the
 * host callbacks and registers back handling. onViewCreated sets up the view model with the clips
 * from the arguments, prepares the surface, wires the views and only then starts observing. The
 * current view state decides which action list is shown and whether the keyboard is open. Trips
 * outside the screen (gallery, music, sticker picker, export, preview) go through host callbacks
 * or the view model's content requests, and their results come back through the interface methods
 * at the bottom of the class.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenriro.sdk.core.data.OnGalleryResultHandler
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.data.TrackDataValidationResult
import com.fenriro.sdk.core.domain.AlertType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.domain.OpenGalleryMode
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.getDescription
import com.fenriro.sdk.core.ext.getInputMethodManager
import com.fenriro.sdk.core.ext.getSystemStatusBarHeight
import com.fenriro.sdk.core.ext.forceOpenKeyboardWithDelay
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.GalleryPermissionRequestConsumer
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.SdkBaseFragment
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import com.fenriro.sdk.core.ui.ext.nonNull
import com.fenriro.sdk.core.ui.ext.permissionsGranted
import com.fenriro.sdk.core.ui.ext.getPermissionsForStorage
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showSnackbar
import com.fenriro.sdk.core.ui.ext.updateMargin
import com.fenriro.sdk.ve.domain.VideoRecordRange
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.data.EditorNextAction
import com.fenriro.sdk.veui.data.ThumbParams
import com.fenriro.sdk.veui.data.TimelineMode
import com.fenriro.sdk.veui.data.transitions.TransitionData
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding
import com.fenriro.sdk.veui.domain.EditorAlertType
import com.fenriro.sdk.veui.domain.EditorArgs
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.TimelineViewProvider
import com.fenriro.sdk.veui.domain.effects.AddAudioButtonEffect
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.ui.OnObjectEffectEditorActionHandler
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.fenriro.sdk.veui.ui.captions.CaptionsDeleteDialog
import com.fenriro.sdk.veui.ui.editor.EditorFragment
import com.fenriro.sdk.veui.ui.trimmer.VideoTrimmerFragment
import com.fenriro.sdk.veui.ui.widget.BoardView
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineAction
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.qualifier.named
import org.koin.core.parameter.parametersOf

/**
 * The implemented interfaces let the host and child dialogs return results here: sticker creation,
 * the gallery permission outcome, picked music tracks, captions bottom sheet actions and captions
 * delete choices.
 */
class VideoEditingFragment : SdkBaseFragment(R.layout.fragment_video_editing),
    OnStickerEffectChangeHandler,
    GalleryPermissionRequestConsumer,
    OnMusicTrackHandler,
    VideoEditingCaptionsBottomSheet.CaptionsBottomSheetCallback,
    CaptionsDeleteDialog.Callback {

    companion object {

        const val TAG = "VideoEditingFragment"

        const val EXTRA_EDITOR_ARGS = "EXTRA_EDITOR_ARGS"
        /**
         * Divisor applied to the text size to get the corner radius of a filled text background; a
         * 48 px text size gives a 12 px radius.
         */
        const val TEXT_BACKGROUND_RADIUS_COEFFICIENT = 4

        @JvmStatic
        fun newInstance(args: EditorArgs): VideoEditingFragment {
            return VideoEditingFragment().apply {
                arguments = bundleOf(EXTRA_EDITOR_ARGS to args)
            }
        }
    }

    /**
     * Estimates the soft keyboard height from the visible window frame and lifts the text actions
     * view by that amount as a bottom margin, so the text tools stay above the keyboard.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Last applied height, kept so the margin is only changed when the keyboard height really
        // changes.
        private var previousValue = 0

        override fun onGlobalLayout() {
            val newHeight = getKeyboardHeight()
            // onGlobalLayout fires on every layout pass, so identical heights return early and the
            // same margin is not re-applied over and over.
            if (newHeight == previousValue) return
            previousValue = newHeight
            updateBottomSpaceHeight(newHeight)
        }

        private fun getKeyboardHeight(): Int {
            // After the view is gone there is nothing to measure, so 0 is reported.
            val view = view ?: return 0
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = view.height
            // The part of the view not covered by the visible frame counts as keyboard: with a
            // 2000 px view and a visible frame from 0 to 1200, the result is 800.
            return screenHeight - (r.bottom - r.top)
        }

        private fun updateBottomSpaceHeight(keyboardHeightValue: Int) {
            binding.editorTextActionsView.updateMargin(0, 0, 0, keyboardHeightValue)
        }
    }

    /**
     * Obtained through Koin's sharedViewModel, so it lives in the activity's ViewModelStore and
     * outlives this fragment's view; that is why onDestroy resets its state explicitly.
     */
    internal val videoEditingViewModel: VideoEditingViewModel by sharedViewModel()

    /**
     * The binding is tied to the view lifecycle and is only usable between onViewCreated and
     * onDestroyView.
     */
    private val binding: FragmentVideoEditingBinding by viewBinding(FragmentVideoEditingBinding::bind)

    /**
     * Clicks on the effect type row are only acted on in the default view state and while no popup
     * is showing. Stickers, text and music also pass the add-effect availability check before the
     * type is selected; every other type is selected directly.
     */
    private val effectTypeAdapter: EffectTypeAdapter = EffectTypeAdapter { view, item ->
        if (videoEditingViewModel.isViewStateDefault()) {
            // True both when no popup was ever created and when the last one has been dismissed.
            if (popupWindow?.isShowing != true) {
                when (item) {
                    EffectType.STICKERS -> checkThatAddEffectAvailable {
                        videoEditingViewModel.selectEffectType(item)
                        openStickerPicker()
                    }

                    EffectType.TEXT -> checkThatAddEffectAvailable {
                        videoEditingViewModel.selectEffectType(item)
                        showTextPopUpDialog(view)
                    }

                    EffectType.MUSIC -> checkThatAddEffectAvailable {
                        videoEditingViewModel.selectEffectType(item)
                        requestAudioTrack()
                    }

                    else -> videoEditingViewModel.selectEffectType(item)
                }
            }
        }
    }

    /**
     * Runs the block only when the view model says an effect can be added at the current position;
     * otherwise it shows a snackbar and the effect type is not selected either.
     */
    private fun checkThatAddEffectAvailable(addEffect: () -> Unit) {
        if (videoEditingViewModel.addEffectAvailable()) {
            addEffect()
        } else {
            binding.videoEditingParentView.showSnackbar(getString(R.string.msg_position_unavailable))
        }
    }

    /**
     * Holds the popup from showTextPopUpDialog or showAudioMenu; each call replaces the reference,
     * and onDestroyView dismisses and drops it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * The selection changes when a board gesture starts, and coordinates are sent to the view
     * model only when it ends, so one drag produces one coordinate update; moves and deletes are
     * ignored here.
     */
    private val boardActionCallback = object : BoardView.OnActionCallback {
        override fun onStartAction(effect: ObjectEffect) {
            videoEditingViewModel.selectEffect(effect)
        }

        override fun onEndAction(effect: ObjectEffect, coords: ObjectEffectCoordinatesParams) {
            videoEditingViewModel.updateEffectCoordinates(
                effect,
                coords
            )
        }

        override fun onMove(effect: ObjectEffect, coords: ObjectEffectCoordinatesParams) {
            // do nothing
        }

        override fun onDelete(effect: ObjectEffect) {
            // do nothing
        }

        override fun onClick(effect: ObjectEffect?) {
            // A null effect means the tap hit no effect, which clears the current selection.
            effect?.let { videoEditingViewModel.effectOnBoardClicked(effect) }
                ?: videoEditingViewModel.removeEffectSelection()
        }

        override fun getVideoSize(): Size {
            // The board gets its video size from the view model's preferred video size.
            return videoEditingViewModel.getPreferredVideoSize()
        }
    }
    /**
     * Replace opens the picker first and sets the flag afterwards, because openStickerPicker
     * resets isStickerReplaceAction to false; swapping the two lines would turn every replace into
     * an add.
     */
    private val stickersActionAdapter: ActionItemAdapter = ActionItemAdapter { item ->
        when (item) {
            is StickerEffectAction.Add -> openStickerPicker()
            is StickerEffectAction.Replace -> {
                openStickerPicker()
                isStickerReplaceAction = true
            }

            is StickerEffectAction.Delete -> videoEditingViewModel.deleteSelectedEffect()
        }
    }
    /**
     * Add asks for confirmation before captions are regenerated, Edit opens the captions sheet,
     * and Delete opens a dialog whose choices arrive in deleteSelectedCaption or
     * deleteAllCaptions.
     */
    private val captionActionsAdapter: ActionItemAdapter = ActionItemAdapter { item ->
        when (item) {
            is CaptionAction.Add -> openCaptionsRecreationDialog()
            is CaptionAction.Edit -> showCaptionsPreviewBottomSheet()
            is CaptionAction.Delete -> CaptionsDeleteDialog().show(childFragmentManager, "CaptionsDeleteDialog")
        }
    }
    private val textActionAdapter: ActionItemAdapter = ActionItemAdapter { item ->
        when (item) {
            is TextEffectAction.Add -> videoEditingViewModel.onAddText()
            is TextEffectAction.Edit -> videoEditingViewModel.onEditText()
            is TextEffectAction.Delete -> videoEditingViewModel.deleteSelectedEffect()
        }
    }
    /**
     * Split and delete act on the current video range; EditVolume opens the volume sheet in its
     * video mode.
     */
    private val trimmerActionAdapter: ActionItemAdapter = ActionItemAdapter { item ->
        when (item) {
            is TrimmerAction.Split -> videoEditingViewModel.splitCurrentVideoRange()
            is TrimmerAction.Delete -> videoEditingViewModel.deleteCurrentVideoRange()
            is TrimmerAction.EditVolume -> showVolumeBottomSheet()
        }
    }
    /**
     * Replace requests a track with the replace strategy, and EditVolume passes false so the sheet
     * edits music volume and the video volume state is not entered.
     */
    private val musicActionAdapter: ActionItemAdapter = ActionItemAdapter { item ->
        when (item) {
            is MusicAction.Add -> requestAudioTrack()
            is MusicAction.Replace -> requestAudioTrack(true)
            is MusicAction.EditVolume -> showVolumeBottomSheet(false)
            is MusicAction.Adjust -> showAdjustBottomSheet()
            is MusicAction.Delete -> videoEditingViewModel.deleteSelectedEffect()
        }
    }
    private val textColorAdapter: EditingTextColorAdapter = EditingTextColorAdapter {
        videoEditingViewModel.selectTextColor(it)
    }
    private val textTypefaceAdapter: EditingTextTypefaceAdapter = EditingTextTypefaceAdapter {
        videoEditingViewModel.selectTypeface(it)
    }

    /**
     * The lazy uses no synchronisation, as it is only read from the main thread; missing arguments
     * throw IllegalArgumentException.
     */
    private val args: EditorArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getParcelable<EditorArgs>(EXTRA_EDITOR_ARGS)
            ?: throw IllegalArgumentException("'parcelable' data must be set!")
    }
    private val videoRanges by lazy(LazyThreadSafetyMode.NONE) { args.videoRanges }
    private val saveDrafts: Boolean by lazy(LazyThreadSafetyMode.NONE) { args.saveDrafts }

    /**
     * Turns timeline gestures into view model calls. Scaling is off and time pointers are on,
     * effects can be no shorter than 100 ms, and the minimum range length comes from the editor
     * config.
     */
    private val timelineCallback: EditingTimelineContainerView.ActionCallback =
        object : EditingTimelineContainerView.ActionCallback {

            override val supportsScale: Boolean = false
            override val supportsTimePointers: Boolean = true

            override val minEffectDurationMs: Long = 100L
            // A getter, so the value is read from the config on every access instead of once.
            override val minRangeDurationMs: Long get() = videoEditingViewModel.editorConfig.trimmerMinSourceVideoDurationMs

            override val aspectRatio: Float get() = videoEditingViewModel.provideThumbAspect()

            override fun onLoadThumbs(thumbParams: ThumbParams) {
                videoEditingViewModel.setTimelineThumbParams(thumbParams)
            }

            // The add-audio button is placed on the timeline as an effect in onViewCreated, so
            // selecting it also opens the audio menu on top of changing the selection.
            override fun changeEffectSelection(newEffect: TimedEffect?) {
                videoEditingViewModel.changeEffectSelection(newEffect)
                if (newEffect is AddAudioButtonEffect) {
                    showAudioMenu()
                }
            }

            // Long clicks on a range are ignored.
            override fun onVideoRangeLongClicked(range: VideoRecordRange) {
            }

            override fun onVideoRangeClicked(range: VideoRecordRange?) {
                videoEditingViewModel.onVideoRangeClicked(range)
            }

            override fun onActionStarted(action: TimelineAction) {
                videoEditingViewModel.onTimelineActionStarted()
            }

            override fun onVideoRangeChanged(range: VideoRecordRange) {
                videoEditingViewModel.updateRange(range)
            }

            override fun onTransitionClicked(data: TransitionData) {
                // do nothing
            }

            override fun onEffectChanged(newEffect: TimedEffect) {
                videoEditingViewModel.updateEffect(newEffect)
            }

            override fun onPositionChanged(
                position: Long,
                pauseVideo: Boolean,
                fromUser: Boolean
            ) {
                // Every position change goes to the view model, whether or not the user caused it;
                // fromUser is ignored.
                videoEditingViewModel.setTimelinePosition(position, pauseVideo)
            }

            override fun onTimelineDurationChanged(durationMls: Long) {
                videoEditingViewModel.setTimelineDuration(durationMls)
            }

            override fun getFormattedDuration(duration: Long): String =
                videoEditingViewModel.timelineDurationFormatter.format(duration)

            // Works only when adding new sources is allowed, with a null value counting as not
            // allowed. The video is paused first. Without storage permission the request goes to
            // the trimmer callback, and a grant comes back through onGalleryPermissionsGranted.
            override fun onAddVideoClicked() {
                if (videoEditingViewModel.availableToAddNewSourcesData.value == true) {
                    videoEditingViewModel.pauseVideo()
                    val hostActivity = requireActivity()
                    if (hostActivity.permissionsGranted(getPermissionsForStorage())) {
                        openGallery()
                    } else {
                        trimmerActionCallback?.onGalleryPermissionsRequest()
                    }
                }
            }
        }

    /**
     * Resolved in onAttach and cleared in onDetach; when the host does not implement the interface
     * it stays null and the calls made on it do nothing.
     */
    internal var actionCallback: EditorFragment.OnActionCallback? = null
    private var galleryResultHandler: OnGalleryResultHandler? = null
    private var trimmerActionCallback: VideoTrimmerFragment.ActionCallback? = null

    /**
     * Set by the sticker Replace action, read when a sticker result arrives, and reset each time
     * the picker opens.
     */
    private var isStickerReplaceAction = false

    override val viewsToApplyInsets: Sequence<View>
        get() = sequenceOf(binding.videoEditingParentView)

    /**
     * With unsaved changes, back shows the RESET_ALL confirmation and only its positive choice
     * leaves through onEditorBack. Otherwise the callback disables itself before dispatching back
     * again; left enabled, the dispatcher would route the press straight back here.
     */
    private val onBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (videoEditingViewModel.hasChanges()) {
                showConfirmationDialogInternal(
                    EditorAlertType.RESET_ALL,
                    positiveBlock = { actionCallback?.onEditorBack() }
                )
            } else {
                isEnabled = false
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Read from resources on first use; it falls back to 0 when the fragment is not attached to a
     * context.
     */
    internal val textBackgroundPadding: Float by lazy(LazyThreadSafetyMode.NONE) {
        context?.resources?.getDimension(R.dimen.editor_text_background_padding) ?: 0f
    }

    /**
     * The radius scales with the font: a 40 px text size divided by 4 gives a 10 px radius.
     */
    internal fun getTextBackgroundRadius(textView: TextView): Float =
        textView.textSize / TEXT_BACKGROUND_RADIUS_COEFFICIENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard listener is registered for the lifetime of this view and removed in
        // onDestroyView.
        binding.root.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        // The clip data is handed over before the surface is prepared, so the player starts on the
        // clips from the arguments.
        videoEditingViewModel.setup(videoRanges.data)
        videoEditingViewModel.prepare(binding.containerSurfaceView.holder)
        // When thumb params already exist, as after the view is recreated, they are applied right
        // away. peekContent leaves the event unconsumed, and the bitmap data is requested again.
        videoEditingViewModel.timelineThumbParams.value?.let { event ->
            binding.editorTimelineView.setThumbsMeta(event.peekContent())
            videoEditingViewModel.getTimelineThumbBitmapData()
        }
        // Adapters and callbacks are wired before any observer is registered, so the first
        // LiveData values find the views ready.
        initViews()
        observeData()
        videoEditingViewModel.addAudioButtonToTimeline(resources)
    }

    override fun onDestroyView() {
        // The listener is removed before super.onDestroyView while the binding is still in use.
        binding.root.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroyView()
        videoEditingViewModel.clearSurfaceHolder(binding.containerSurfaceView.holder)
        // The popup is dismissed and dropped so it does not outlive the view it was anchored to.
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared view model outlives this fragment, so the player is released and the view
        // state reset here; otherwise another screen using the same view model would find this
        // screen's editing mode.
        videoEditingViewModel.releaseResources()
        videoEditingViewModel.setDefaultViewState()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the fragment leaves the foreground.
        videoEditingViewModel.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        // Coming back during text editing reopens the keyboard on the input field.
        if (videoEditingViewModel.viewState.value is VideoEditingViewModel.ViewState.EditText) {
            focusOnEditText()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each of the three callbacks is taken from the parent fragment first and from the host
        // context second; if neither implements it, an error is logged and the field stays null.
        actionCallback = when {
            parentFragment is EditorFragment.OnActionCallback -> parentFragment as EditorFragment.OnActionCallback
            this.context is EditorFragment.OnActionCallback -> this.context as EditorFragment.OnActionCallback

            else -> {
                SdkLogger.error(javaClass.simpleName, if (this.context == null) {
                    "Fragment not attached to host"
                } else {
                    "Can not get ${EditorFragment.OnActionCallback::class.java.simpleName} callback"
                })
                null
            }
        }

        galleryResultHandler = when {
            parentFragment is OnGalleryResultHandler -> parentFragment as OnGalleryResultHandler
            this.context is OnGalleryResultHandler -> this.context as OnGalleryResultHandler

            else -> {
                SdkLogger.error(javaClass.simpleName, if (this.context == null) {
                    "Fragment not attached to host"
                } else {
                    "Can not get ${OnGalleryResultHandler::class.java.simpleName} callback"
                })
                null
            }
        }

        trimmerActionCallback = when {
            parentFragment is VideoTrimmerFragment.ActionCallback -> parentFragment as VideoTrimmerFragment.ActionCallback
            this.context is VideoTrimmerFragment.ActionCallback -> this.context as VideoTrimmerFragment.ActionCallback

            else -> {
                SdkLogger.error(javaClass.simpleName, if (this.context == null) {
                    "Fragment not attached to host"
                } else {
                    "Can not get ${VideoTrimmerFragment.ActionCallback::class.java.simpleName} callback"
                })
                null
            }
        }
        // The fragment is the lifecycle owner, so the back callback is active only while the
        // fragment is started and is removed once it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackCallback)
    }

    override fun onDetach() {
        super.onDetach()
        actionCallback = null
        galleryResultHandler = null
        trimmerActionCallback = null
    }

    /**
     * Shows a two-entry popup under the tapped view: the first entry starts plain text entry. The
     * second regenerates captions after confirmation when captions already exist, and otherwise
     * starts them directly.
     */
    internal fun showTextPopUpDialog(v: View) {
        this.popupWindow = createBasePopupWindow(
            resources,
            requireActivity().layoutInflater,
            R.string.add_text_popup_add_text,
            R.drawable.ic_add_text_small,
            R.string.add_text_popup_add_captions,
            R.drawable.ic_captions_small,
            { videoEditingViewModel.onAddText() },
            {
                if (videoEditingViewModel.captionsAlreadyCreated()) {
                    openCaptionsRecreationDialog()
                } else {
                    startCaptionsProcessIfAvailable()
                }
            }
        )
        popupWindow?.showAsDropDown(v)
    }

    private fun startCaptionsProcessIfAvailable() {
        // Nothing happens unless the view model agrees to start captions; on success the view
        // model enters the add-captions state and the preview sheet opens.
        val result = videoEditingViewModel.startInitialCaptions()
        if (result) {
            videoEditingViewModel.onAddCaptions()
            showCaptionsPreviewBottomSheet()
        }
    }

    /**
     * Same as the start path, but existing captions are deleted first; it runs from the
     * confirmation dialog's positive choice.
     */
    private fun restartCaptionsProcessIfAvailable() {
        val result = videoEditingViewModel.startInitialCaptions()
        if (result) {
            videoEditingViewModel.deleteAllCaptions()
            videoEditingViewModel.onAddCaptions()
            showCaptionsPreviewBottomSheet()
        }
    }

    /**
     * The host calls this with the clips picked in the gallery. An empty list signals trimmer
     * ready at once; otherwise the signal waits until the view model has applied the new ranges.
     */
    fun addFromGallery(ranges: List<VideoRecordRange>) {
        if (ranges.isEmpty()) {
            trimmerActionCallback?.onTrimmerReady()
        } else {
            videoEditingViewModel.applyResources(ranges) {
                trimmerActionCallback?.onTrimmerReady()
            }
        }
    }

    override fun onGalleryPermissionsGranted(isGranted: Boolean) {
        if (isGranted) {
            // A denied permission leaves the screen unchanged.
            openGallery()
        }
    }

    override fun onStickerEffectAdded(params: StickerEffectCreationParams) {
        // The replace flag decides whether the new sticker replaces the selected one or is added
        // as a new effect.
        videoEditingViewModel.handleStickerEffect(params, isStickerReplaceAction)
    }

    override fun onBottomSheetCanceled() {
        videoEditingViewModel.setDefaultViewState()
    }

    /**
     * Text tool changes go straight to the view model; the color and typeface rows are toggled
     * with isInvisible, so they keep their layout space while hidden.
     */
    private val editorTextActionsViewCallback = object : VideoEditingTextActionsView.Callback {
        override fun onAlignmentChanged(newTextAlignment: TextOnVideoAlignment) {
            videoEditingViewModel.changeTextAlign(newTextAlignment)
        }

        override fun onFillTypeChanged(isFillBackground: Boolean) {
            videoEditingViewModel.changeTextFillBackground(isFillBackground)
        }

        override fun onColorSelectionChanged(isSelected: Boolean) {
            binding.editorTextColorRecyclerView.isInvisible = !isSelected
        }

        override fun onTypefaceSelectionChanged(isSelected: Boolean) {
            binding.editorTextTypefaceRecyclerView.isInvisible = !isSelected
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again when the view is recreated.
     */
    private fun observeData() {
        videoEditingViewModel.apply {
            binding.apply {
                timelineSelectedRangeData.observe(viewLifecycleOwner) {
                    editorTimelineView.setSelectedRange(it)
                }
                isPlayerPlaying.nonNull().observe(viewLifecycleOwner) {
                    // The play button's activated state mirrors playback, and PlayButtonBinder
                    // updates the rest of the playback views.
                    trimPlayButton.isActivated = it
                    PlayButtonBinder(binding)(it)
                }
                timelineVideoData.nonNull().observe(viewLifecycleOwner, VideoRangesBinder(binding))
                playerPositionData.nonNull().observe(viewLifecycleOwner, PlayerPositionBinder(binding))
                screenViewportData.observe(viewLifecycleOwner) {
                    timelineEffectEditorBoardView.setScreenViewport(it)
                }
                availableToAddNewSourcesData.nonNull()
                    .observe(viewLifecycleOwner, AvailableSourcesBinder(binding))
                durationStatusData.nonNull().observe(viewLifecycleOwner, TotalDurationBinder(binding))
                effectTypeList.nonNull().observe(viewLifecycleOwner) {
                    effectTypeAdapter.submitList(it)
                }
                // EffectListBinder gets the fragment and the view model as well as the binding.
                effectListData.nonNull()
                    .observe(viewLifecycleOwner, EffectListBinder(binding, this@VideoEditingFragment, videoEditingViewModel))
                selectedEffect.observe(viewLifecycleOwner) {
                    editorTimelineView.setSelectedEffect(it)
                }
                textColorList.observe(viewLifecycleOwner) {
                    textColorAdapter.submitList(it)
                }
                textTypefacesList.observe(viewLifecycleOwner) {
                    textTypefaceAdapter.submitList(it)
                }
                currentEditorTextViewState.observe(viewLifecycleOwner) { state ->
                    state?.let { TextStyleBinder(binding, this@VideoEditingFragment)(it) }
                }

                observeViewState()
                observeActionLists()
                observeEvents()
            }
        }
    }

    private fun observeEvents() {
        videoEditingViewModel.apply {
            binding.apply {
                // The snackbar shows once per event, because getContentIfNotHandled marks the event
                // as consumed.
                captionsNotAvailableEvent.observe(viewLifecycleOwner) { event ->
                    val captionsNotAvailable: Unit? = event?.getContentIfNotHandled()
                    captionsNotAvailable?.let {
                        val text = getString(R.string.captions_not_available_for_multiple_videos)
                        videoEditingParentView.showSnackbar(text)
                    }
                }
                // getContentIfNotHandled applies each thumb params event once; this goes with the
                // peekContent call in onViewCreated, which leaves the event for this observer.
                timelineThumbParams.nonNull()
                    .observe(viewLifecycleOwner, Observer { event ->
                        event?.getContentIfNotHandled()?.let {
                            editorTimelineView.setThumbsMeta(it)
                        }
                    })
                // observeThumbs runs only while the view is resumed and is cancelled with the view
                // lifecycle scope.
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    observeThumbs(videoEditingViewModel, binding)
                }
                // Each next action event is consumed once and sent to handleNextAction.
                nextActionData.nonNull().observe(viewLifecycleOwner, Observer { event ->
                    val editorNextAction: EditorNextAction? = event?.getContentIfNotHandled()
                    editorNextAction?.let {
                        handleNextAction(editorNextAction)
                    }
                })
                nextActionErrors.nonNull().observe(viewLifecycleOwner, Observer { event ->
                    event?.getContentIfNotHandled()?.let { errorMessage ->
                        binding.videoEditingParentView.showSnackbar(errorMessage)
                    }
                })
                // Unlike the wrapped events above, this shows the split error snackbar for each
                // value the observer receives.
                splitErrorEvent.nonNull().observe(viewLifecycleOwner) {
                    binding.videoEditingParentView
                        .showSnackbar(getString(R.string.trimmer_error_split))
                }
            }
        }
    }

    /**
     * Every action list published by the view model is fed into its own adapter; which list is
     * visible is decided by the view state handler.
     */
    private fun observeActionLists() {
        videoEditingViewModel.apply {
            stickerActionList.nonNull().observe(viewLifecycleOwner) {
                stickersActionAdapter.submitList(it)
            }
            captionActionList.nonNull().observe(viewLifecycleOwner) {
                captionActionsAdapter.submitList(it)
            }
            trimmerActionList.nonNull().observe(viewLifecycleOwner) {
                trimmerActionAdapter.submitList(it)
            }
            musicActionList.nonNull().observe(viewLifecycleOwner) {
                musicActionAdapter.submitList(it)
            }
            textActionList.nonNull().observe(viewLifecycleOwner) {
                textActionAdapter.submitList(it)
            }
        }
    }

    private fun observeViewState() {
        videoEditingViewModel.apply {
            // Every view state change hides all action lists, then shows the state's own views.
            // Only the EditText state keeps the keyboard open.
            viewState.nonNull()
                .observe(viewLifecycleOwner) { state ->
                    hideActionsLists()
                    if (state is VideoEditingViewModel.ViewState.EditText) {
                        focusOnEditText()
                    } else {
                        clearFocusFromEditText()
                    }
                    ViewStateHandler(binding, this@VideoEditingFragment)(state)
                }
            isVoiceRecording.observe(viewLifecycleOwner) {
                // A null recording flag counts as not recording.
                binding.voiceRecordButton.isActivated = it == true
                RecordingStateHandler(binding)(it == true)
            }
        }
    }

    /**
     * Brings the text tools in line with the chosen style: alignment and fill mode go to the
     * actions view, and both pickers scroll so the selected color and typeface are in view.
     */
    internal fun setTextActionsViewState(
        textActionsViewState: TextHelper.TextActionsViewState,
    ) {
        binding.apply {
            editorTextActionsView.currentTextAlignment = textActionsViewState.alignment
            editorTextActionsView.isTextFillBackground = textActionsViewState.isFillBackground
            editorTextColorRecyclerView.scrollToPosition(textActionsViewState.selectedColorIndex)
            editorTextTypefaceRecyclerView.scrollToPosition(textActionsViewState.selectedTypefaceIndex)
        }
    }

    /**
     * Hides every action list while keeping its layout space; the view state handler then shows
     * the list that belongs to the new state.
     */
    internal fun hideActionsLists() {
        binding.apply {
            captionsActionsList.isInvisible = true
            textActionsList.isInvisible = true
            stickersActionsList.isInvisible = true
            trimmerActionsList.isInvisible = true
            musicActionsList.isInvisible = true
        }
    }

    internal fun focusOnEditText() {
        binding.editTextInputText.forceOpenKeyboardWithDelay(
            requireContext().getInputMethodManager())
    }

    /**
     * Focus moves to the surface, the keyboard is hidden and the input is emptied, so the next
     * text edit starts blank. A missing context only skips hiding the keyboard.
     */
    internal fun clearFocusFromEditText() {
        binding.apply {
            containerSurfaceView.requestFocus()
            context?.getInputMethodManager()
                ?.hideSoftInputFromWindow(editTextInputText.windowToken, 0)
            editTextInputText.setText("")
        }
    }

    /**
     * ShowDialog asks the user and runs the matching block; DoActionNext runs its action at once.
     */
    private fun handleNextAction(editorNextAction: EditorNextAction) {
        when (editorNextAction) {
            is EditorNextAction.ShowDialog -> showConfirmationDialogInternal(
                editorNextAction.alertType,
                editorNextAction.positiveBlock,
                editorNextAction.negativeBlock
            )
            is EditorNextAction.DoActionNext -> editorNextAction.onActionNext()
        }
    }

    /**
     * Both blocks default to doing nothing; the dialog is shown on the child fragment manager and
     * gets the context through a weak reference.
     */
    private fun showConfirmationDialogInternal(
        alertType: AlertType,
        positiveBlock: () -> Unit = {},
        negativeBlock: () -> Unit = {},
    ) =
        videoEditingViewModel.confirmationDialogProvider.show(
            WeakReference(requireContext()),
            childFragmentManager,
            alertType,
            positiveBlock = positiveBlock,
            negativeBlock = negativeBlock
        )

    /**
     * Wires click handlers and adapters. Most buttons use a one-fire-per-interval listener so a
     * quick double tap triggers the action once. The timeline is set to multi mode with
     * transitions off, thumb params set directly and the callbacks defined above.
     */
    private fun initViews() {
        binding.apply {
            trimPlayButton.setOneFirePerIntervalClickListener {
                videoEditingViewModel.togglePlay()
            }
            editorBackView.setOneFirePerIntervalClickListener {
                actionCallback?.onEditorBack()
            }
            editorNextButton.isActivated = true
            // Export is requested first, and the state is reset straight away. The host opens the
            // preview on the shared player, so the player and the clips stay until onDestroy.
            editorNextButton.setOneFirePerIntervalClickListener {
                with(videoEditingViewModel) {
                    onPrepareExport(saveDrafts) { isTemplate, draft ->
                        actionCallback?.onEditorNext(isTemplate, draft)
                    }
                    setDefaultViewState()
                }
            }
            // Leaving an effect mode also clears the selected effect, so the timeline and board
            // show no selection.
            effectsBack.setOneFirePerIntervalClickListener {
                videoEditingViewModel.setDefaultViewState()
                videoEditingViewModel.removeEffectSelection()
            }

            // The provider is chosen by its Koin name qualifier and resolved on first access,
            // which is the next line.
            val timelineViewProvider: TimelineViewProvider by inject(named("videoEditingEffectTimelineViewProvider"))
            editorTimelineView.setTimelineViewProvider(timelineViewProvider)
            editorTimelineView.actionCallback = timelineCallback
            editorTimelineView.mode = TimelineMode.MULTI
            editorTimelineView.setShouldSetThumbsParamsDirectly(true)
            editorTimelineView.supportsTransitions(false)

            editorTimelineView.setTimelineCount(videoEditingViewModel.timelineCount)
            editorTimelineView.setMaxVisibleTimelineCount(videoEditingViewModel.maxVisibleTimelineCount)
            effectsGroupList.adapter = effectTypeAdapter
            stickersActionsList.adapter = stickersActionAdapter
            captionsActionsList.adapter = captionActionsAdapter
            trimmerActionsList.adapter = trimmerActionAdapter
            musicActionsList.adapter = musicActionAdapter
            textActionsList.adapter = textActionAdapter
            editorTextColorRecyclerView.adapter = textColorAdapter
            editorTextTypefaceRecyclerView.adapter = textTypefaceAdapter
            // The image loader is created with this fragment's context as its parameter and handed
            // to the board for drawing object effects.
            val imageLoader: ImageLoader by inject { parametersOf(requireContext()) }
            timelineEffectEditorBoardView.setImageLoader(imageLoader)
            timelineEffectEditorBoardView.setOnActionCallback(boardActionCallback)
            // Closing the keyboard makes the same onOpenAddText call that the Done button makes
            // after saving the text.
            editTextInputText.setOnKeyboardClose {
                videoEditingViewModel.onOpenAddText()
            }
            editorTextActionsView.actionCallback = editorTextActionsViewCallback
            textDoneButton.setOnClickListener {
                // The typed text is handed over together with the background padding and a radius
                // derived from the input's text size; the selection in the text tools is then
                // cleared.
                videoEditingViewModel.handleDoneTextButton(editTextInputText,
                    textBackgroundPadding,
                    getTextBackgroundRadius(editTextInputText))
                videoEditingViewModel.onOpenAddText()
                editorTextActionsView.clearSelection()
            }
            voiceRecordButton.setOneFirePerIntervalClickListener {
                videoEditingViewModel.handleVoiceRecordingClick()
            }
            previewButton.setOneFirePerIntervalClickListener {
                // Preview never saves drafts, ignores both export results and only asks the host
                // to open the preview.
                videoEditingViewModel.onPrepareExport(saveDrafts = false) { _, _ ->
                    actionCallback?.onEditorOpenPreview()
                }
            }
        }
    }

    /**
     * The sheet is sized from where the surface and the play button currently sit on screen.
     */
    private fun showCaptionsPreviewBottomSheet() {
        VideoEditingCaptionsBottomSheet.newInstance(
            calculatePeekHeightOfCaptionBottomSheet(),
            calculateMaxHeightOfCaptionBottomSheet(),
        ).show(childFragmentManager, "CaptionsBottomSheet")
    }

    private fun calculateMaxHeightOfCaptionBottomSheet(): Int {
        val position = IntArray(2).apply {
            binding.containerSurfaceView.getLocationInWindow(this)
        }
        val tlThumbsYPosition = position[1]

        // Screen height minus the surface's top in the window, plus the status bar height: 2400 px
        // screen, surface at 200 px and an 80 px status bar give 2280 px.
        return Resources.getSystem().displayMetrics.heightPixels - tlThumbsYPosition +
                getSystemStatusBarHeight()
    }

    private fun calculatePeekHeightOfCaptionBottomSheet(): Int {
        val position = IntArray(2).apply {
            binding.trimPlayButton.getLocationInWindow(this)
        }
        val tlThumbsYPosition = position[1]

        // Screen height minus the play button's top, plus the button height and the status bar:
        // 2400 − 1600 + 120 + 80 gives 1000 px.
        return Resources.getSystem().displayMetrics.heightPixels - tlThumbsYPosition +
                binding.trimPlayButton.height + getSystemStatusBarHeight()
    }

    private fun requestAudioTrack(isReplaceStrategy: Boolean = false) {
        videoEditingViewModel.apply {
            // A RequestUi result launches the track UI with an empty completion; the fragment
            // implements OnMusicTrackHandler, whose handleMusicTrack takes picked tracks. Direct
            // content is ignored and a null result is only logged.
            when (val result = requestTrack(requireContext(), isReplaceStrategy)) {
                is ContentFeatureProvider.Result.RequestUi -> handleTrack(
                    WeakReference<Fragment>(this@VideoEditingFragment),
                    result.intent
                ) {}
                is ContentFeatureProvider.Result.Content<*> -> { /* do nothing*/
                }
                null -> SdkLogger.warning(TAG, "Unhandled state - null")
            }
        }
    }

    private fun showVolumeBottomSheet(isVideoVolume: Boolean = true) {
        // Only the video mode moves the view model into its edit-video-volume state. The sheet
        // height is the root height minus the status bar, and it is shown on the activity's
        // fragment manager rather than the child one.
        if (isVideoVolume) {
            videoEditingViewModel.onOpenEditVideoVolume()
        }
        EditVolumeBottomSheet
            .newInstance(binding.root.height - getSystemStatusBarHeight(), isVideoVolume)
            .show(requireActivity().supportFragmentManager, "EditVolumeBottomSheet")
    }

    private fun showAdjustBottomSheet() {
        // Sized like the volume sheet and shown on the activity's fragment manager as well.
        AdjustTrackBottomSheet
            .newInstance(binding.root.height - getSystemStatusBarHeight())
            .show(requireActivity().supportFragmentManager, "AdjustTrackBottomSheet")
    }

    internal fun openStickerPicker() {
        // The replace flag is reset on every open, which is why the Replace action sets it after
        // calling this. If the activity does not implement the handler, nothing opens.
        isStickerReplaceAction = false
        (requireActivity() as? OnObjectEffectEditorActionHandler)
            ?.handleAddObjectEffect(ObjectEffect.StickerEffect::class, null)
    }

    /**
     * Pauses playback, then anchors a popup to the effect type row offering a music track or a
     * voiceover recording.
     */
    internal fun showAudioMenu() {
        videoEditingViewModel.pauseVideo()
        popupWindow = createBasePopupWindow(
            resources,
            requireActivity().layoutInflater,
            R.string.video_editing_add_sound,
            R.drawable.ic_add_audio,
            R.string.video_editing_voiceover,
            R.drawable.ic_voiceover,
            { requestAudioTrack() },
            { videoEditingViewModel.prepareVoiceRecord() }
        )
        popupWindow?.showAsDropDown(binding.effectsGroupList)
    }

    private fun openCaptionsRecreationDialog() {
        // Regeneration, which deletes the existing captions, runs only after the user confirms
        // CREATE_NEW_CAPTIONS.
        videoEditingViewModel.confirmationDialogProvider.show(
            WeakReference(requireContext()),
            childFragmentManager,
            EditorAlertType.CREATE_NEW_CAPTIONS,
            positiveBlock = { restartCaptionsProcessIfAvailable() }
        )
    }

    private fun openGallery() {
        videoEditingViewModel.apply {
            // Either way the result goes to the gallery handler in ADD_TO_VIDEO_EDITING mode, with
            // a null list turned into an empty one. A RequestUi result goes through the picker UI
            // first, while direct content is cast to a Uri list.
            when (val result = requestMediaContent(requireContext())) {
                is ContentFeatureProvider.Result.RequestUi -> handleMediaData(
                    WeakReference<Fragment>(this@VideoEditingFragment),
                    result.intent
                ) { list ->
                    galleryResultHandler?.handleGalleryResult(
                        OpenGalleryMode.ADD_TO_VIDEO_EDITING,
                        list ?: emptyList()
                    )
                }
                is ContentFeatureProvider.Result.Content<*> -> {
                    galleryResultHandler?.let {
                        it.handleGalleryResult(OpenGalleryMode.ADD_TO_VIDEO_EDITING, result.content as List<Uri>? ?: emptyList())
                    }
                }
                else -> SdkLogger.debug(
                    TAG,
                    "Cannot open gallery: FeatureProvider result is NULL"
                )
            }
        }
    }

    override fun handleMusicTrack(data: TrackData?) {
        if (data != null) {
            // The track is validated by its local URI with 3000 as the second argument; any result
            // other than ACCEPTABLE shows its description when there is one, and the track is not
            // added.
            val result: TrackDataValidationResult =
                videoEditingViewModel.trackDataValidator
                    .validateByUri(data.localUri, 3000)
            if (result != TrackDataValidationResult.ACCEPTABLE) {
                val desc = result.getDescription(requireContext())
                if (desc != null) {
                    binding.root.showSnackbar(desc)
                }
            } else {
                videoEditingViewModel.addToTrackList(data)
            }
        }
        // The replace state is reset after every result, including a null track and a rejected
        // one.
        videoEditingViewModel.resetTrackReplaceState()
    }

    override fun onCloseCaptionsGeneration() {
        videoEditingViewModel.setDefaultViewState()
    }

    override fun onOpenCaptionsEditing() {
        videoEditingViewModel.onEditCaptions()
    }

    /**
     * The delete dialog's single-caption choice removes the selected effect and returns to the
     * default view state.
     */
    override fun deleteSelectedCaption() {
        videoEditingViewModel.deleteSelectedEffect()
        videoEditingViewModel.setDefaultViewState()
    }

    /**
     * Removes every caption and returns to the default view state.
     */
    override fun deleteAllCaptions() {
        videoEditingViewModel.deleteAllCaptions()
        videoEditingViewModel.setDefaultViewState()
    }
}
