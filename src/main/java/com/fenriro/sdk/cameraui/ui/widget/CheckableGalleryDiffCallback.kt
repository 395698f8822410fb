/*
 * Tells DiffUtil how to compare checkable gallery thumbnails when a list of them is updated.
 */
package com.fenriro.sdk.cameraui.ui.widget

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource

/** Thumbnails are the same item when they show the same source. */
internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CheckableSimpleGalleryResource>() {
    override fun areItemsTheSame(oldItem: CheckableSimpleGalleryResource, newItem: CheckableSimpleGalleryResource) =
        oldItem.data.sourceUri == newItem.data.sourceUri

    // Contents match only when the items are equal and their validation result types match, so a
    // change in either makes DiffUtil rebind the item.
    override fun areContentsTheSame(oldItem: CheckableSimpleGalleryResource, newItem: CheckableSimpleGalleryResource) =
        oldItem == newItem && oldItem.data.validationResultType == newItem.data.validationResultType
}
