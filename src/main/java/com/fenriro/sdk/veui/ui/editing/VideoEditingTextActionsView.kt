/*
 * Hosts a toolbar of four text-editing buttons and keeps their icons in step with its own state.
 * Taps on typeface and color toggle two selections that exclude each other. Taps on align step the
 * alignment, and taps on fill flip the fill flag. Each tap's change is reported to actionCallback.
 * invalidateState() redraws the typeface, fill and align icons from the current fields and runs
 * after every state change, including the public setters, which redraw but do not notify the
 * callback.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.fenriro.sdk.core.ext.intValue
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.databinding.NewViewTextEditorActionsBinding

class VideoEditingTextActionsView : ConstraintLayout {

    constructor(ctx: Context) : this(ctx, null)
    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)

    constructor(
        ctx: Context, attrs: AttributeSet?,
        defStyle: Int
    ) : super(ctx, attrs, defStyle)

    /**
     * Inflated in init with this view as the parent, so the layout's buttons are attached under
     * this ConstraintLayout.
     */
    val binding: NewViewTextEditorActionsBinding

    var actionCallback: Callback? = null

    /**
     * Setting this from outside redraws the fill icon but does not call onFillTypeChanged; only a
     * tap on the fill button reports it.
     */
    var isTextFillBackground: Boolean = false
        set(value) {
            field = value
            invalidateState()
        }
    /**
     * Setting this from outside redraws the align icon without calling onAlignmentChanged; only
     * the align button's tap reports a change.
     */
    var currentTextAlignment: TextOnVideoAlignment = TextOnVideoAlignment.DEFAULT
        set(value) {
            field = value
            invalidateState()
        }

    private var isTypefaceSelected = false
    private var isColorSelected = false

    /**
     * Must stay above the init block: initializers run in textual order, so moving init above
     * these arrays would make invalidateState() read them before they are set.
     */
    private val textFillIconsResourceArray = intArrayOf(
        R.drawable.ic_new_text_fill_foreground,
        R.drawable.ic_new_text_fill_background
    )

    private val textTypefaceIconsResourceArray = intArrayOf(
        R.drawable.ic_typeface_unselected,
        R.drawable.ic_typeface_selected
    )
    /**
     * Indexed by currentTextAlignment.index, which must stay within 0..2 for these three entries.
     */
    private val textAlignIconsResourceArray = intArrayOf(
        R.drawable.ic_new_align_start,
        R.drawable.ic_new_align_center,
        R.drawable.ic_new_align_end
    )
    /**
     * Set once in initView; invalidateState() never swaps it, so isColorSelected does not change
     * this image.
     */
    private val iconColor = R.drawable.ic_new_text_color_selector

    init {
        binding = NewViewTextEditorActionsBinding.inflate(LayoutInflater.from(context), this)
        initView()
    }

    /**
     * Reports false to both callbacks even when neither selection was active.
     */
    fun clearSelection() {
        setTypefaceSelected(false)
        setColorSelected(false)
    }

    private fun setTypefaceSelected(value: Boolean) {
        isTypefaceSelected = value
        invalidateState()
        actionCallback?.onTypefaceSelectionChanged(value)
    }

    private fun setColorSelected(value: Boolean) {
        isColorSelected = value
        invalidateState()
        actionCallback?.onColorSelectionChanged(value)
    }

    fun setSupportsAppearanceParams(supportsAppearanceParams: Boolean) = with(binding) {
        editorTextAppearanceParamsGroup.isVisible = supportsAppearanceParams
    }

    fun setSupportsSettingParams(supportSettingParams: Boolean) = with(binding) {
        editorTextSettingParamsGroup.isVisible = supportSettingParams
    }

    private fun initView() = with(binding) {
        // Clearing color before toggling keeps at most one selection open. For example, with color
        // selected, a tap gives onColorSelectionChanged(false), then
        // onTypefaceSelectionChanged(true).
        editorTextTypefaceBtn.setOneFirePerIntervalClickListener {
            if (!isTypefaceSelected) {
                setColorSelected(false)
            }
            setTypefaceSelected(!isTypefaceSelected)
        }

        editorTextColorBtn.setImageResource(iconColor)
        editorTextColorBtn.setOneFirePerIntervalClickListener {
            if (!isColorSelected) {
                setTypefaceSelected(false)
            }
            setColorSelected(!isColorSelected)
        }

        // The callback receives the alignment already advanced by next(), not the previous one.
        editorTextAlignBtn.setOneFirePerIntervalClickListener {
            currentTextAlignment =
                currentTextAlignment.next()
            actionCallback?.onAlignmentChanged(currentTextAlignment)
            invalidateState()
        }

        editorTextFillBtn.setOneFirePerIntervalClickListener {
            isTextFillBackground = isTextFillBackground.not()
            actionCallback?.onFillTypeChanged(isTextFillBackground)
            invalidateState()
        }

        invalidateState()
    }

    /**
     * The two-entry arrays only accept an intValue() of 0 or 1 from the boolean flags.
     */
    private fun invalidateState() = with(binding) {
        editorTextTypefaceBtn.setImageResource(textTypefaceIconsResourceArray[isTypefaceSelected.intValue()])
        editorTextFillBtn.setImageResource(textFillIconsResourceArray[isTextFillBackground.intValue()])
        editorTextAlignBtn.setImageResource(textAlignIconsResourceArray[currentTextAlignment.index])
    }

    interface Callback {

        fun onFillTypeChanged(isFillBackground: Boolean)

        fun onTypefaceSelectionChanged(isSelected: Boolean)

        fun onColorSelectionChanged(isSelected: Boolean)

        fun onAlignmentChanged(currentTextAlignment: TextOnVideoAlignment)
    }
}
