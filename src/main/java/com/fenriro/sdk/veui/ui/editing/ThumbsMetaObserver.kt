/*
 * Observes one-shot events carrying video thumbnail metadata and hands the unhandled payload to
 * the editor timeline view.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.Observer

import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.ve.thumbs.ThumbCollectorThread
import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

private class ThumbsMetaObserver<T : ThumbCollectorThread.ResultVideoThumbsMeta>(
    private val binding: FragmentVideoEditingBinding
) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        event
            ?.getContentIfNotHandled()
            ?.let {
                with(binding) {
                    editorTimelineView.setThumbsMeta(it)
                }
            }
    }
}
