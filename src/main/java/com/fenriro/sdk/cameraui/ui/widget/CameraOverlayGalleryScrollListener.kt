/*
 * Asks the overlay's action callback to validate the gallery items on screen whenever the list
 * stops scrolling or starts settling after a fling. Repeated reports of the same scroll state are
 * ignored, so each transition triggers at most one validation.
 */
package com.fenriro.sdk.cameraui.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class CameraOverlayGalleryScrollListener(
    private val overlay: CameraOverlayView
) : RecyclerView.OnScrollListener() {
    /**
     * Starts as DRAGGING, so the first drag report is dropped as a repeat. A full gesture going
     * DRAGGING, SETTLING, IDLE then validates twice.
     */
    var state: Int = RecyclerView.SCROLL_STATE_DRAGGING

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == state) return

        state = newState

        // Validate the visible range once scrolling stops or starts settling
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_SETTLING -> {
                // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val first = lm.findFirstVisibleItemPosition()
                val last = lm.findLastVisibleItemPosition()

                // Both finders return NO_POSITION when nothing is laid out, for example on an
                // empty list, and then no validation is requested.
                if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                    overlay.actionCallback?.validateResources(first..last)
                }
            }
        }
    }
}
