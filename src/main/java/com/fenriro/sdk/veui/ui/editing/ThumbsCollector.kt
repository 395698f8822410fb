/*
 * Flow collector that hands each emitted map of timeline thumbnails, keyed by ParcelUuid, to the
 * timeline view in one call.
 */
package com.fenriro.sdk.veui.ui.editing

import android.graphics.Bitmap
import android.os.ParcelUuid

import com.fenriro.sdk.veui.databinding.FragmentVideoEditingBinding

import kotlinx.coroutines.flow.FlowCollector

internal class ThumbsCollector(private val binding: FragmentVideoEditingBinding): FlowCollector<Map<ParcelUuid, List<Bitmap>>> {

    override suspend fun emit(value: Map<ParcelUuid, List<Bitmap>>) {
        binding.editorTimelineView.setThumbs(value)
    }
}
