/*
 * Shows a picked track's waveform with a window as long as the part to be used, and plays that
 * window from the chosen start. On apply it passes the parent a copy trimmed to fromMs..fromMs +
 * window. Arguments arrive in the bundle set by newInstance. The view model keeps the start
 * timestamp and playback, and playback from 0 begins only on first creation. Every close,
 * including apply, stops playback and tells the parent if it implements DismissListener.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.ext.toTrackData
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.TrackCutViewModel
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.TrackCutWaveformView
import com.fenriro.sdk.core.ui.OnMusicTrackHandler
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Trims a picked track to the video's length: its waveform shows the part that will be used, which
 * loops while the user moves its start. Apply hands the trimmed track to the parent's
 * OnMusicTrackHandler; closing in any way tells the parent's DismissListener.
 */
class TrackCutBottomSheet : BottomSheetDialogFragment() {

    /**
     * Implemented by the parent fragment to learn that the sheet has closed for any reason.
     */
    interface DismissListener {
        fun onTrackCutDismiss()
    }

    companion object {
        private const val EXTRA_ARGS = "EXTRA_TRACK_CUT_ARGS"
        /**
         * The number of bars asked of the waveform computation.
         */
        private const val WAVE_BLOCKS = 100

        /**
         * Puts the arguments in the fragment's bundle so they are restored when the fragment is
         * re-created.
         */
        fun newInstance(args: TrackCutArgs) = TrackCutBottomSheet().apply {
            arguments = bundleOf(EXTRA_ARGS to args)
        }
    }

    private val viewModel by viewModel<TrackCutViewModel>()

    /**
     * requireNotNull throws if the sheet was created without newInstance's arguments.
     */
    private val args: TrackCutArgs by lazy(LazyThreadSafetyMode.NONE) {
        requireNotNull(requireArguments().getParcelable(EXTRA_ARGS))
    }

    /** The used part's length: the video's, or the whole track when it is shorter. */
    private val sampleDurationMs: Long
        get() = args.videoDurationMs.takeIf { it > 0 }?.coerceAtMost(args.track.durationMs) ?: args.track.durationMs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_track_cut_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val track = args.track
        val waveform = ViewCompat.requireViewById<TrackCutWaveformView>(view, R.id.trackCutView)
        val timeStart = ViewCompat.requireViewById<TextView>(view, R.id.timeStart)
        ViewCompat.requireViewById<TextView>(view, R.id.trackName).text = track.title
        ViewCompat.requireViewById<TextView>(view, R.id.trackDuration).text = viewModel.durationFormatter.format(sampleDurationMs)

        // The window is the video's length capped at the track's. A 180_000 ms track with a 30_000
        // ms video gives 30_000 ms, and a video length of 0 gives the whole 180_000 ms.
        waveform.setRange(track.durationMs, sampleDurationMs, viewModel.getStartPlaybackTimestamp())
        timeStart.text = viewModel.durationFormatter.format(viewModel.getStartPlaybackTimestamp())
        // Each new start chosen by the user restarts playback of the window from there.
        waveform.onStartChanged = { startMs ->
            timeStart.text = viewModel.durationFormatter.format(startMs)
            viewModel.startPlayback(track, startMs, sampleDurationMs)
        }
        // A null block list shows an empty waveform.
        viewModel.waveBlocks.observe(viewLifecycleOwner) { blocks -> waveform.waveBlocks = blocks.orEmpty() }
        // Starts the computation; its result reaches the view through waveBlocks above.
        viewModel.getSoundWave(args.soundRawData, WAVE_BLOCKS, track.durationMs)
        // After re-creation, playback is not restarted from 0.
        if (savedInstanceState == null) viewModel.startPlayback(track, 0, sampleDurationMs)

        ViewCompat.requireViewById<View>(view, R.id.trackCutClose).setOneFirePerIntervalClickListener { dismiss() }
        ViewCompat.requireViewById<View>(view, R.id.trackCutApply).setOneFirePerIntervalClickListener {
            // The cut runs from the stored start for the window's length. A start of 12_000 with a
            // 30_000 window gives toMs 42_000.
            val fromMs = viewModel.getStartPlaybackTimestamp()
            viewModel.stopPlayback()
            (parentFragment as? OnMusicTrackHandler)?.handleMusicTrack(
                track.copy(fromMs = fromMs, toMs = fromMs + sampleDurationMs).toTrackData()
            )
            // dismiss leads to onDismiss, so the parent's DismissListener also hears of an apply.
            dismiss()
        }
    }

    /**
     * Runs for every close: the close button, apply, back and swipe.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.stopPlayback()
        (parentFragment as? DismissListener)?.onTrackCutDismiss()
    }
}
