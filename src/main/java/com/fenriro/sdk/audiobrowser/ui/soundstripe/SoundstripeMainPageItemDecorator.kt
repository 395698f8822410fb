/*
 * Spaces out the header rows of a RecyclerView, draws a divider above each visible header, and
 * pads the bottom of the last item. getItemOffsets gives both header view types a top offset and
 * the last adapter item a bottom offset, while onDrawOver paints the divider over the visible rows
 * after they are drawn. Header rows are recognised by the adapter's view type, and the visible
 * range comes from the layout manager. That layout manager must be a
 * NoPredictiveAnimationsLinearLayoutManager, or the cast in onDrawOver throws.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.MusicLibraryHeaderAdapter
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.NoPredictiveAnimationsLinearLayoutManager

class SoundstripeMainPageItemDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val headerSpacing: Int
    private val headerDividerSpacing: Int
    private val lastItemSpacing: Int
    private var divider: Drawable

    init {
        // The drawable and the three pixel sizes are resolved once here, so later changes to these
        // resources are not picked up by an existing decorator.
        divider = context.resources.getDrawable(R.drawable.music_library_home_divider_drawable, context.theme)
        headerSpacing = context.resources.getDimensionPixelSize(R.dimen.soundstripe_headers_spacing)
        headerDividerSpacing = context.resources.getDimensionPixelSize(R.dimen.soundstripe_headers_divider_spacing)
        lastItemSpacing = context.resources.getDimensionPixelSize(R.dimen.soundstripe_main_page_last_item_spacing)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The save at the start and the restore at the end bracket the divider drawing, so any
        // canvas state it changes does not reach later drawing.
        c.save()
        // The cast throws a ClassCastException if the RecyclerView uses any other layout manager.
        val layoutManager = (parent.layoutManager as NoPredictiveAnimationsLinearLayoutManager)
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        for (position in firstVisiblePosition..lastVisiblePosition) {
            // header item view types
            when (parent.adapter?.getItemViewType(position)) {
                MusicLibraryHeaderAdapter.VIEW_TYPE_CATEGORIES_HEADER,
                MusicLibraryHeaderAdapter.VIEW_TYPE_TRENDING_SONGS -> layoutManager.findViewByPosition(position)?.let { v ->
                    val top = v.top - headerDividerSpacing
                    val bottom = top + divider.intrinsicHeight
                    divider.apply {
                        // The bounds span the full width of the parent, whatever the padding of
                        // the header view.
                        setBounds(0, top, parent.width, bottom)
                        draw(c)
                    }
                }
            }
        }
        c.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        // header item view types
        when (parent.adapter?.getItemViewType(adapterPosition)) {
            MusicLibraryHeaderAdapter.VIEW_TYPE_CATEGORIES_HEADER,
            MusicLibraryHeaderAdapter.VIEW_TYPE_TRENDING_SONGS -> {
                // Only the two header view types receive headerSpacing, and all other rows keep
                // the top offset set by the superclass.
                outRect.top = headerSpacing
            }
        }
        // This compares against the adapter-level item count from state, so only the final item in
        // the data set gets lastItemSpacing, not merely the last visible one.
        if (adapterPosition == state.itemCount - 1) {
            outRect.bottom = lastItemSpacing
        }
    }
}
