package com.fenriro.sdk.veui.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The music row's "add audio" button on the editor's timeline. */
class AddSoundButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setDescriptionText(description: String) {
        text = description
    }
}
