/*
 * Three item decorations for the Soundstripe lists: a category grid, a playlist cover grid and a
 * horizontal playlist row. The grids derive each item's column from its adapter position, and a
 * position of -1 during removal counts as 0.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Category tiles in [columns] columns: [outerMargin] at the list's sides, [innerMargin] between
 * tiles.
 */
class CategoryRecyclerItemDecorator(
    private val outerMargin: Int,
    private val innerMargin: Int,
    private val columns: Int
) : RecyclerView.ItemDecoration() {
    /**
     * With outer 16, inner 8 and 2 columns, the left tile gets 16 and 4 and the right tile gets 4
     * and 16, leaving 8 between them.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view).coerceAtLeast(0)
        val column = position % columns
        outRect.left = if (column == 0) outerMargin else innerMargin / 2
        outRect.right = if (column == columns - 1) outerMargin else innerMargin / 2
        // The first row has no top offset; every later row sits innerMargin below the previous
        // one.
        outRect.top = if (position < columns) 0 else innerMargin
    }
}

/**
 * Playlist covers in [columns] columns with [sideMargin] around each.
 */
class GridRecyclerItemDecorator(private val sideMargin: Int, private val columns: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val column = parent.getChildAdapterPosition(view).coerceAtLeast(0) % columns
        // Splits the spacing so every gap equals sideMargin and the tiles stay equally wide. With
        // 12 and 3 columns, the columns get 12/4, 8/8 and 4/12.
        outRect.left = sideMargin - column * sideMargin / columns
        outRect.right = (column + 1) * sideMargin / columns
        outRect.bottom = sideMargin
    }
}

/**
 * The home screen's row of playlists: [sideMargin] before the first, after each.
 */
class StartScreenPlaylistItemDecorator(private val sideMargin: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the first item gets a left offset; every item gets a right one.
        if (parent.getChildAdapterPosition(view) == 0) outRect.left = sideMargin
        outRect.right = sideMargin
    }
}
