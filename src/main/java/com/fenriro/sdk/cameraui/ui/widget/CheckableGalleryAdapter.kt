/*
 * Shows gallery thumbnails the user can check and reports taps on valid files through
 * onSelectItemCallback. Each bound item is stored as its row's view tag, and the click handler
 * reads it back from there, so a row's taps only take effect after it has been bound. Binding has
 * two parts: content (thumbnail, duration label and placeholder) and selection (tag, checked state
 * and scale animation). Stable ids derived from each item's source URI let RecyclerView keep row
 * identity across list updates.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.os.ParcelUuid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.sdk.cameraui.databinding.ItemSimpleGalleryThumbBinding
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.MediaValidationResultType
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.Video
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.core.ui.ext.showSnackbar
import java.util.UUID

internal class CheckableGalleryAdapter(
    private val imageLoader: ImageLoader?,
    private val durationFormatter: DurationFormatter?,
    internal val onSelectItemCallback: (CheckableSimpleGalleryResource) -> Unit
) : ListAdapter<CheckableSimpleGalleryResource, CheckableGalleryAdapter.ViewHolder>(DIFF_CALLBACK) {

    init {
        setHasStableIds(true)
    }

    // Stable id derived from a name-based UUID of the item's source URI
    override fun getItemId(position: Int): Long =
        getItem(position)?.let { item ->
            val uuid = UUID.nameUUIDFromBytes(item.data.sourceUri.toString().toByteArray())
            // nameUUIDFromBytes is deterministic, so the same URI string always yields the same
            // UUID. XOR folds its two 64-bit halves into one Long, which means two items with the
            // same URI get the same id.
            with(ParcelUuid(uuid).uuid) { leastSignificantBits.xor(mostSignificantBits) }
        } ?: -1L

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            ItemSimpleGalleryThumbBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(currentList[position])
    }

    inner class ViewHolder(
        val binding: ItemSimpleGalleryThumbBinding
    ) : AbstractViewHolder<CheckableSimpleGalleryResource>(binding.root) {

        init {
            containerView.setOneFirePerIntervalClickListener {
                // Reads the item set by bindSelection, so the handler acts on the most recently
                // bound item. A row with no tag ignores the tap.
                val resource = containerView.tag as? CheckableSimpleGalleryResource ?: return@setOneFirePerIntervalClickListener

                // A checked item marked uncheckable ignores taps and so cannot be toggled off;
                // unchecked items still pass through.
                if (resource.checked && resource.uncheckable) return@setOneFirePerIntervalClickListener

                // An item with no validation result does nothing on tap: no snackbar and no
                // callback.
                resource.data.validationResultType ?: return@setOneFirePerIntervalClickListener

                // Invalid files show the snackbar and do not reach the callback.
                if (resource.data.validationResultType != MediaValidationResultType.VALID_FILE) {
                    containerView.showSnackbar(com.fenriro.sdk.cameraui.R.string.background_effect_invalid_file)
                    return@setOneFirePerIntervalClickListener
                }

                onSelectItemCallback(resource)
            }
        }

        override fun onBind(data: CheckableSimpleGalleryResource) {
            bindData(data)
            bindSelection(data)
        }

        fun bindData(data: CheckableSimpleGalleryResource) {
            with(binding.checkableThumbView) {
                // Duration text is only written for videos. Other rows may keep text from a
                // recycled view, but the label is hidden just below.
                if (data.data is Video) {
                    checkableGalleryItemBinding.durationView.text = durationFormatter?.format(data.data.duration)
                }

                val isValid = data.data.validationResultType == MediaValidationResultType.VALID_FILE
                // A video that failed validation also hides its duration.
                val hasDurationView = data.data is Video && isValid
                checkableGalleryItemBinding.durationView.visibility =
                    if (hasDurationView) View.VISIBLE else View.GONE

                if (isValid) {
                    // The loading throbber is hidden when the load finishes, whether it succeeded
                    // or failed.
                    imageLoader?.loadThumbnail(
                        view = checkableGalleryItemBinding.thumbImageView,
                        url = data.data.sourceUri,
                        placeholder = R.drawable.bg_image_placeholder_loading,
                        error = R.drawable.bg_image_placeholder_error,
                        onSuccess = { binding.checkableThumbTrobber.visibility = View.GONE },
                        onFailure = { binding.checkableThumbTrobber.visibility = View.GONE }
                    )
                } else {
                    // Empty is checked first, so an Empty item shows the empty-gallery drawable
                    // whatever its validation result. Otherwise a null result shows the loading
                    // placeholder, and any other non-valid result shows the error placeholder.
                    val drawableRes = when {
                        data.data is Empty -> com.fenriro.sdk.cameraui.R.drawable.bg_empty_gallery_thumb

                        data.data.validationResultType == null ->
                            R.drawable.bg_image_placeholder_loading

                        else -> R.drawable.bg_image_placeholder_error
                    }

                    checkableGalleryItemBinding.thumbImageView.setImageResource(drawableRes)
                    binding.checkableThumbTrobber.visibility = View.GONE
                }
            }
        }

        fun bindSelection(data: CheckableSimpleGalleryResource) {
            // The click handler set up in init reads this tag back.
            containerView.tag = data

            binding.checkableThumbView.apply {
                setResource(data)
                animateScale()
            }
        }
    }
}
