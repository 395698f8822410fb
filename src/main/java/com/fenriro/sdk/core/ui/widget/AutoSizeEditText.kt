package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text effect's input; tells when the keyboard is closed with back.
 */
class AutoSizeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private var onKeyboardClose: (() -> Unit)? = null

    /** The size the text starts at, before it is made smaller to fit. */
    val biggestTextSize: Float = textSize

    fun setOnKeyboardClose(block: () -> Unit) {
        onKeyboardClose = block
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) onKeyboardClose?.invoke()
        return super.onKeyPreIme(keyCode, event)
    }
}
