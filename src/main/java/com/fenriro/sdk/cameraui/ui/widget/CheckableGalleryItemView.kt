/*
 * A frame holding the checkable thumbnail layout. setResource stores the checked flag and mirrors
 * it into the selected state, and animateScale reads that stored flag, so it reflects the resource
 * set last.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenriro.sdk.cameraui.databinding.ViewCheckableGalleryItemBinding
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource

/** A background's thumbnail that shows whether it is the chosen one. */
class CheckableGalleryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val checkableGalleryItemBinding = ViewCheckableGalleryItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var checked = false

    fun setResource(resource: CheckableSimpleGalleryResource) {
        checked = resource.checked
        // The selected state lets state-list drawables in the inflated layout show the choice.
        isSelected = checked
    }

    /** Chosen thumbnails stand out a little larger. */
    fun animateScale() {
        val scale = if (checked) 1.1f else 1f
        // Animates over 150 ms; a checked thumbnail grows 10% and an unchecked one returns to full
        // size.
        animate().scaleX(scale).scaleY(scale).setDuration(150L).start()
    }
}
