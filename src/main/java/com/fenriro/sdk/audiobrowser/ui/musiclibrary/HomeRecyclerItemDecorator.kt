/*
 * Adds spacing around the home screen's two-column collection and genre grid items and their
 * section headers, and draws a divider on those headers. getItemOffsets runs for each child. It
 * pads a grid item on its left or its right by comparing the item's position parity with that of
 * the first item of its type, found by a full adapter scan. Collections and genres headers get top
 * spacing. onDrawOver walks the visible positions and paints the divider at each matching header's
 * top edge. The layout manager must be a StaggeredGridLayoutManager.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fenriro.sdk.audiobrowser.R

internal class HomeRecyclerItemDecorator(context: Context) : RecyclerView.ItemDecoration() {
    private var divider: Drawable

    private val extraSpacing: Int

    private val headerSpacing: Int

    init {
        divider = context.resources.getDrawable(R.drawable.music_library_home_divider_drawable, context.theme)
        extraSpacing = context.resources.getDimensionPixelSize(R.dimen.music_library_featured_recycler_margin)
        headerSpacing =
            context.resources.getDimensionPixelSize(R.dimen.music_library_featured_recycler_divider_margin)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // Saving here and restoring after the loop keeps any canvas state changes from leaking
        // into later drawing.
        canvas.save()
        val layoutManager = parent.layoutManager as StaggeredGridLayoutManager
        // Only the first span's visible positions bound the loop, and an empty result array falls
        // back to position 0.
        for (i in (layoutManager.findFirstVisibleItemPositions(null).firstOrNull() ?: 0)..(layoutManager.findLastVisibleItemPositions(
            null
        ).firstOrNull() ?: 0)) {
            val type = parent.adapter?.getItemViewType(i) ?: RecyclerView.INVALID_TYPE
            if (type == MusicLibraryHeaderAdapter.VIEW_TYPE_COLLECTIONS_HEADER || type == MusicLibraryHeaderAdapter.VIEW_TYPE_GENRES_HEADER) {
                // A position can fall in range without a laid-out view, so null views are skipped.
                val view = layoutManager.findViewByPosition(i)
                if (view != null) {
                    // The divider starts at the header's own top edge, just below the gap that
                    // headerSpacing adds in getItemOffsets, and it spans the full list width.
                    val top = view.top
                    val bottom = top + divider.intrinsicHeight
                    divider.setBounds(0, top, parent.width, bottom)
                    divider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val type =
            parent.adapter?.getItemViewType(position) ?: RecyclerView.INVALID_TYPE
        // Two-column grid item types get spacing on the outer side
        if (type == CollectionsAdapter.VIEW_TYPE_COLLECTION || type == GenresAdapter.VIEW_TYPE_GENRE) {
            // If the first genre sits at position 5, genres at odd positions get left spacing and
            // those at even positions get right spacing, so each grid item gets the margin on its
            // outer side.
            if (position % 2 == getFirstViewTypePosition(parent, type) % 2) {
                outRect.left = extraSpacing
            } else {
                outRect.right = extraSpacing
            }
        }
        if (type == MusicLibraryHeaderAdapter.VIEW_TYPE_COLLECTIONS_HEADER || type == MusicLibraryHeaderAdapter.VIEW_TYPE_GENRES_HEADER) {
            outRect.top = headerSpacing
        }
    }

    /**
     * Scans every adapter position on each call, and returns -1 when there is no adapter or no
     * item of that type.
     */
    private fun getFirstViewTypePosition(parent: RecyclerView, viewType: Int): Int {
        return parent.adapter?.let { adapter ->
            (0 until adapter.itemCount).find { position ->
                adapter.getItemViewType(position) == viewType
            } ?: -1
        } ?: -1
    }
}
