/*
 * Gives grid items half the margin on inner edges and the full margin on the outer edges, so two
 * adjacent tiles together leave one margin. With margin 16 and 3 columns, column 0 gets 16 and 8,
 * column 1 gets 8 and 8, and column 2 gets 8 and 16.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [margin] around each item of a list of [columns] columns, halved between neighbours.
 */
class RecyclerItemDecorator(private val margin: Int, private val columns: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // While an item is being removed its position is -1. The position is clamped to 0, so that
        // item is treated as the first column.
        val column = parent.getChildAdapterPosition(view).coerceAtLeast(0) % columns
        outRect.left = if (column == 0) margin else margin / 2
        outRect.right = if (column == columns - 1) margin else margin / 2
        outRect.top = margin / 2
        outRect.bottom = margin / 2
    }
}
