/*
 * Lists equalizer effects in a RecyclerView, drawing each item's effect, thumbnail and checked
 * border, and turns taps into callbacks. Every view holder shares one click listener. It finds its
 * item through the view tag set during binding and passes it to onCheckedEffectCallback unless the
 * effect is both checked and uncheckable. The adapter keeps no selection of its own, and the
 * checked state it shows comes only from the data submitted to it.
 */
package com.fenriro.android.sdk.ve.timeline.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.fenriro.android.sdk.ve.timeline.databinding.ItemEqualizerEffectBinding
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.core.ui.AbstractViewHolder
import com.fenriro.sdk.core.ui.R

internal class EqualizerEffectsAdapter(
    private val imageLoader: ImageLoader,
    private val onCheckedEffectCallback: (EqualizerEffectData) -> Unit
) : ListAdapter<EqualizerEffectData, EqualizerEffectsAdapter.EffectViewHolder>(DIFF_CALLBACK) {

    private val onClickListener = View.OnClickListener {
        // A view without an EqualizerEffectData tag, such as one not yet bound, ignores the click.
        val data = it.tag as? EqualizerEffectData ?: return@OnClickListener

        val effect = data.effect
        if (effect.checked && effect.uncheckable) { // a checked uncheckable effect can't be unchecked
            return@OnClickListener
        }

        onCheckedEffectCallback(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        return ItemEqualizerEffectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let(::EffectViewHolder)
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    inner class EffectViewHolder(private val viewBinding: ItemEqualizerEffectBinding) :
        AbstractViewHolder<EqualizerEffectData>(viewBinding.root) {

        init {
            containerView.setOnClickListener(onClickListener)
        }

        override fun onBind(data: EqualizerEffectData) {
            viewBinding.equalizerItemEffectView.apply {
                setEffect(data.effect)

                // With no preview URI the image is filled with a light gray color instead of a
                // loaded thumbnail.
                data.effect.effect.previewUri?.let {
                    imageLoader.loadThumbnail(
                        effectImage,
                        it,
                        R.drawable.bg_effect_placeholder,
                        R.drawable.bg_effect_error
                    )
                } ?: effectImage.setImageResource(com.fenriro.sdk.veui.R.color.lightGray)

                effectImage.setDrawBorder(data.effect.checked)

                animateScale()
            }

            // Set last so the shared click listener reads the item this holder now shows.
            containerView.tag = data
        }
    }
}
