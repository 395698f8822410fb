/*
 * Shows tracks in a RecyclerView, optionally followed by one footer row holding a load-more button
 * or a progress bar. Tracks arrive through ListAdapter diffing. TrackCategoryItemDiffCallback
 * emits a payload when only the playing flag flips, and that payload sends binding to an animated
 * partial update instead of a full rebind. The footer exists only while showLoadMoreButton is set
 * and the list is non-empty; it sits at position currentList.size, and its content follows
 * placeholderState. Row taps go to TrackCallback with the row's Track, and the footer button calls
 * onLoadMore.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicLibraryLoadMoreBinding
import com.fenriro.sdk.audiobrowser.databinding.ItemMusicLibraryTrackBinding
import com.fenriro.sdk.audiobrowser.ext.buildScaledPreviewUri
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

/**
 * The adapter mixes two view types, track rows and a trailing footer, so it uses the generic
 * RecyclerView.ViewHolder and dispatches on the holder class when binding.
 */
internal class TracksAdapter(
    private val imageLoader: ImageLoader,
    private val actionCallback: MusicLibraryActionCallback? = null,
    private val trackCallback: TrackCallback,
    private val durationFormatter: DurationFormatter,
    supportsFavorite: Boolean = false,
    private var showLoadMoreButton: Boolean = false,
    private val useGridLayoutManager: Boolean = false,
    private val useBrandedColors: Boolean = true,
    private val onLoadMore: () -> Unit = {},
    private val onListUpdated: () -> Unit = {}
) : ListAdapter<MusicLibraryData.Track, RecyclerView.ViewHolder>(TrackCategoryItemDiffCallback()) {
    // Read at bind time to show or hide the bookmark, so a change affects only rows bound
    // afterwards; nothing here re-notifies existing rows.
    var supportsFavorite: Boolean = supportsFavorite

    // The footer slot is inserted or removed right away when the flag changes on a non-empty list.
    fun showLoadMoreButton(show: Boolean) {
        // The footer counts only when the list has items, which mirrors getItemCount. With 20
        // tracks, the footer sits at position 20 and is inserted or removed there.
        val hadFooter = this.showLoadMoreButton && currentList.isNotEmpty()
        this.showLoadMoreButton = show
        val hasFooter = show && currentList.isNotEmpty()
        if (hadFooter && !hasFooter) {
            notifyItemRemoved(currentList.size)
        } else if (hasFooter && !hadFooter) {
            notifyItemInserted(currentList.size)
        }
    }

    // Setting this refreshes the footer row in place with a payload instead of rebuilding the
    // list; equal values are ignored.
    var placeholderState: MusicLibraryViewModel.MusicLibraryPlaceholderState =
        MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle
        set(value) {
            if (field != value) {
                val oldDisplay = displayLoadStateAsItem(field)
                val newDisplay = displayLoadStateAsItem(value)

                val hasFooter = showLoadMoreButton && currentList.isNotEmpty()

                // Only transitions that involve LoadMore or Loading notify. For example, Idle to
                // LoadingFirstData causes no rebind, because the footer looks the same in both
                // states (both hidden).
                if (hasFooter && (oldDisplay || newDisplay)) {
                    notifyItemChanged(currentList.size, true)
                }
                // The field is assigned after the notification is queued; the rebind it schedules
                // reads placeholderState, so the footer shows the new value.
                field = value
            }
        }

    // True for the two states in which the footer shows something, the button or the spinner.
    private fun displayLoadStateAsItem(loadState: MusicLibraryViewModel.MusicLibraryPlaceholderState): Boolean {
        return loadState is MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadMore ||
                loadState is MusicLibraryViewModel.MusicLibraryPlaceholderState.Loading
    }

    override fun getItemViewType(position: Int): Int {
        // With the flag on, the last position is the footer. The list is never empty when the
        // footer exists, so position 0 of a one-track list stays a track and the footer is
        // position 1.
        return if (showLoadMoreButton && position >= itemCount - 1) VIEW_TYPE_LOAD_MORE else VIEW_TYPE_TRACK
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (viewType == VIEW_TYPE_TRACK) {
            ItemMusicLibraryTrackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                // Rows get the alternate colour set only when branded colours are turned off; this
                // is applied once per inflated holder, not on every bind.
                if (!useBrandedColors) {
                    setSoundstripeColors()
                }
            }.let { TrackViewHolder(it) }
        } else {
            ItemMusicLibraryLoadMoreBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).apply {
                if (!useBrandedColors) {
                    setSoundstripeColors()
                }
            }.let {
                // The load-more callback is handed to the holder once here, and the holder wires
                // it in its init block.
                ReposLoadStateViewHolder(it, onLoadMore)
            }
        }

    // Binding is done in the overload that receives payloads
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Every row, footer included, spans all columns. The cast assumes the RecyclerView really
        // uses StaggeredGridLayoutManager whenever useGridLayoutManager is true.
        if (useGridLayoutManager) {
            (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan =
                true
        }
        when (holder) {
            is TrackViewHolder -> {
                val item = getItem(position)
                // A non-empty payload comes only from a change in isPlaying alone, or from a
                // placeholder notification. Here only the playing visuals are updated with an
                // animation. A full onBind would snap the translations.
                if (payloads.isNotEmpty()) {
                    holder.onBindPlayingState(item)
                } else {
                    holder.onBind(item)
                }
            }

            is ReposLoadStateViewHolder -> {
                // The footer always rebinds fully from the current placeholderState; the payload
                // sent by the placeholderState setter is not inspected.
                holder.bind(placeholderState)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (showLoadMoreButton) {
            val list = currentList
            // No footer for an empty list, even with the flag on. For example, 0 tracks gives 0
            // items, and 5 tracks gives 6.
            if (list.isNotEmpty()) list.size + 1 else list.size
        } else {
            currentList.size
        }
    }

    override fun onCurrentListChanged(
        previousList: List<MusicLibraryData.Track>,
        currentList: List<MusicLibraryData.Track>
    ) {
        // ListAdapter calls this after a submitted list has been diffed and committed, so
        // onListUpdated sees currentList already updated.
        super.onCurrentListChanged(previousList, currentList)
        onListUpdated()
    }

    // Footer holder whose button and spinner visibility mirror the adapter's placeholderState.
    inner class ReposLoadStateViewHolder(
        val binding: ItemMusicLibraryLoadMoreBinding,
        onLoadMore: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The click listener is set once per holder and throttled to one fire per interval, so
            // rapid taps on load more call onLoadMore at most once per interval.
            binding.loadMore.setOneFirePerIntervalClickListener {
                onLoadMore.invoke()
            }
        }


        /**
         * Each known state sets both views explicitly, because holders are recycled and must not
         * keep the previous state's visibility. A state not listed here leaves the views
         * unchanged.
         */
        fun bind(item: MusicLibraryViewModel.MusicLibraryPlaceholderState,) {
            if (item == MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadingFirstData) {
                with(binding) {
                    loadMore.isVisible = false
                    progressBar.isVisible = false
                }
            } else if (item == MusicLibraryViewModel.MusicLibraryPlaceholderState.Loading) {
                with(binding) {
                    loadMore.isVisible = false
                    progressBar.isVisible = true
                }
            } else if (item == MusicLibraryViewModel.MusicLibraryPlaceholderState.LoadMore) {
                with(binding) {
                    loadMore.isVisible = true
                    progressBar.isVisible = false
                }
            } else if (item == MusicLibraryViewModel.MusicLibraryPlaceholderState.Idle) {
                with(binding) {
                    loadMore.isVisible = false
                    progressBar.isVisible = false
                }
            }
        }
    }

    inner class TrackViewHolder(private val binding: ItemMusicLibraryTrackBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Full bind: sets text, cover, bookmark and the final playing layout at once, with no
         * animation.
         */
        fun onBind(data: MusicLibraryData.Track) {
            with(binding) {
                val resources = binding.root.resources
                // The bookmark is visible only when favourites are supported, and its selected
                // state reflects whether the track is a favourite.
                trackBookmark.isVisible = supportsFavorite
                trackBookmark.isSelected = data.trackData.isFavorite
                title.text = data.trackData.title
                subtitle.text = data.trackData.subtitle
                trackLength.text = durationFormatter.format(data.trackData.durationMs)
                loadTrackCover(
                    trackCover, data.trackData.imageUrl.orEmpty(), resources.getDimensionPixelSize(com.fenriro.sdk.audiobrowser.R.dimen.music_library_track_image_rounding)
                )

                // A playing row has the bookmark and buttons shifted to the end translation; a
                // stopped row uses the start translation. onBindPlayingState animates between
                // these same two dimensions.
                if (data.isPlaying) {
                    setPlaying()
                    binding.trackBookmark.translationX = resources
                        .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_end_translation)
                    binding.buttonsContainer.translationX = resources
                        .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_end_translation)
                    // Download controls are decided only for a playing track; setStopped already
                    // restores accept visible and cancel and progress hidden for stopped rows.
                    if (data.isDownloading) {
                        binding.trackAccept.isVisible = false
                        binding.trackCancel.isVisible = true
                        binding.downloadProgress.isVisible = true
                    } else {
                        binding.trackAccept.isVisible = true
                        binding.trackCancel.isVisible = false
                        binding.downloadProgress.isVisible = false
                    }
                } else {
                    setStopped()
                    binding.trackBookmark.translationX = resources
                        .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_start_translation)
                    binding.buttonsContainer.translationX = resources
                        .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_start_translation)
                }

                // Listeners are re-registered on each bind so the callbacks capture this row's
                // current Track rather than one from an earlier bind of a recycled holder.
                setListeners(this, data)
            }
        }

        /**
         * Partial bind for the isPlaying-only payload. It updates background, progress indicator
         * and icon, and animates the translation between start and end. Other fields are left
         * alone because the diff guarantees nothing else changed.
         */
        fun onBindPlayingState(data: MusicLibraryData.Track) {
            val resources = binding.root.resources
            with(binding) {
                if (data.isPlaying) {
                    setPlaying()
                    // Becoming playing slides from the start translation to the end translation;
                    // stopping, in the else branch, slides back the other way.
                    setTranslations(
                        resources
                            .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_start_translation),
                        resources
                            .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_end_translation)
                    )
                } else {
                    setStopped()
                    setTranslations(
                        resources
                            .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_end_translation),
                        resources
                            .getDimension(com.fenriro.sdk.audiobrowser.R.dimen.music_library_accept_start_translation)
                    )
                }

                setListeners(this, data)
            }
        }

        /**
         * Passes the millisecond value straight to the progress indicator, so its maximum has to
         * be expressed in the same unit.
         */
        fun updatePlayingProgress(currentProgressMs: Int) {
            with(binding) {
                trackProgress.setProgress(
                    currentProgressMs
                )
            }
        }

        /**
         * Playing look: gray background, visible progress indicator and a stop icon.
         */
        private fun setPlaying() {
            with(binding) {
                background.setBackgroundColor(
                    root.resources.getColor(com.fenriro.sdk.audiobrowser.R.color.musicLibraryTrackBackgroundGray)
                )
                trackProgress.show()
                playStopView.setImageResource(com.fenriro.sdk.core.ui.R.drawable.ic_music_library_stop)
            }
        }

        private fun setStopped() {
            with(binding) {
                background.setBackgroundColor(
                    root.resources.getColor(com.fenriro.sdk.audiobrowser.R.color.musicLibraryTrackBackgroundWhite)
                )
                // Progress is reset to 0 before hiding, so the next time the row plays the
                // indicator starts from empty instead of the old position.
                trackProgress.progress = 0
                trackProgress.hide()
                playStopView.setImageResource(com.fenriro.sdk.core.ui.R.drawable.ic_music_library_play)
                trackAccept.isVisible = true
                trackCancel.isVisible = false
                downloadProgress.isVisible = false
            }
        }

        private fun setTranslations(
            fromValue: Float,
            toValue: Float
        ) {
            // One 300 ms animator drives both views from the same value, which keeps the bookmark
            // and the buttons container moving together.
            ValueAnimator.ofFloat(
                fromValue,
                toValue
            ).apply {
                duration = 300
                addUpdateListener {
                    binding.trackBookmark.translationX = it.animatedValue as Float
                    binding.buttonsContainer.translationX = it.animatedValue as Float
                }
            }.start()
        }
    }

    // Requests a COVER_SIZE-scaled preview of the cover URL with rounded corners, showing the
    // default track drawable until it loads, and gives up on the load after
    // LOADING_COVER_TIMEOUT_MS.
    private fun loadTrackCover(view: ImageView, url: String, cornerRadiusPx: Int) {
        imageLoader.loadImage(
            imageView = view,
            url = url.buildScaledPreviewUri(COVER_SIZE),
            placeholder = com.fenriro.sdk.audiobrowser.R.drawable.ic_music_library_track_default,
            cornerRadiusPx = cornerRadiusPx,
            loadingCoverTimeoutMs = LOADING_COVER_TIMEOUT_MS
        )
    }

    // Each tap area maps to one TrackCallback method. Every listener is throttled, so a double tap
    // does not, for example, toggle playback twice.
    private fun setListeners(
        binding: ItemMusicLibraryTrackBinding,
        data: MusicLibraryData.Track
    ) {
        with(binding) {
            trackTapArea.setOneFirePerIntervalClickListener {
                trackCallback.onTogglePlayback(data)
            }
            trackAccept.setOneFirePerIntervalClickListener {
                trackCallback.onTrackSelected(data)
            }
            trackCancel.setOneFirePerIntervalClickListener {
                trackCallback.onTrackCanceled(data)
            }
            trackBookmark.setOneFirePerIntervalClickListener {
                trackCallback.onBookmarkTap(data)
            }
        }
    }

    // Alternate colour set for track rows: white progress colours and different accept and cancel
    // icons.
    private fun ItemMusicLibraryTrackBinding.setSoundstripeColors() {
        trackProgress.trackColor = root.resources.getColor(com.fenriro.sdk.core.ui.R.color.white50)
        trackProgress.setIndicatorColor(root.resources.getColor(com.fenriro.sdk.core.ui.R.color.white))
        trackAccept.setImageDrawable(root.resources.getDrawable(com.fenriro.sdk.audiobrowser.R.drawable.ic_soundstripe_accept))
        trackCancel.setImageDrawable(root.resources.getDrawable(com.fenriro.sdk.audiobrowser.R.drawable.ic_soundstripe_cancel_download))
    }

    // Alternate colour set for the footer: a dark text and spinner colour.
    private fun ItemMusicLibraryLoadMoreBinding.setSoundstripeColors() {
        loadMore.setTextColor(loadMore.resources.getColor(com.fenriro.sdk.audiobrowser.R.color.soundstripeDark))
        progressBar.setIndicatorColor(progressBar.resources.getColor(com.fenriro.sdk.audiobrowser.R.color.soundstripeDark))
    }

    // Receives user actions from a track row, each with the Track that was bound to that row at
    // the time of the tap.
    interface TrackCallback {
        fun onTrackSelected(data: MusicLibraryData.Track)

        fun onTrackCanceled(data: MusicLibraryData.Track)

        fun onTogglePlayback(data: MusicLibraryData.Track)

        fun onBookmarkTap(data: MusicLibraryData.Track)
    }

    class TrackCategoryItemDiffCallback :
        DiffUtil.ItemCallback<MusicLibraryData.Track>() {
        override fun areItemsTheSame(
            oldItem: MusicLibraryData.Track,
            newItem: MusicLibraryData.Track
        ): Boolean {
            // Rows are matched by track id, so a track whose fields change keeps its position and
            // is updated in place rather than removed and reinserted.
            return oldItem.trackData.id == newItem.trackData.id
        }

        override fun areContentsTheSame(
            oldItem: MusicLibraryData.Track,
            newItem: MusicLibraryData.Track,
        ): Boolean {
            // Relies on MusicLibraryData.Track equality (it has copy, so it is a data class); any
            // field difference counts as a content change.
            return oldItem == newItem
        }

        /**
         * For example, old(isPlaying=false, isFavorite=false) and new(isPlaying=true,
         * isFavorite=false): the copy with isPlaying=true equals new, so the payload is true. If
         * isFavorite also changed, the copy differs from new and the result is null.
         */
        override fun getChangePayload(
            oldItem: MusicLibraryData.Track,
            newItem: MusicLibraryData.Track
        ): Any? {
            // Only a change in isPlaying alone produces a payload. Any other content change, with
            // isPlaying or without, returns null, which leads to a full rebind through onBind.
            return if (oldItem.isPlaying != newItem.isPlaying && oldItem.copy(isPlaying = newItem.isPlaying) == newItem) {
                true
            } else null
        }
    }

    companion object {
        /**
         * Timeout passed to the image loader for cover loads, in milliseconds.
         */
        private const val LOADING_COVER_TIMEOUT_MS = 8000
        /**
         * Size handed to buildScaledPreviewUri when requesting cover previews.
         */
        private const val COVER_SIZE = 128
        /**
         * View type values are compared only inside this adapter, in getItemViewType and
         * onCreateViewHolder.
         */
        private const val VIEW_TYPE_TRACK = 0
        private const val VIEW_TYPE_LOAD_MORE = 1
    }
}
