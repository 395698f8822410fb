package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The column of the camera's action icons at the top right. */
class CustomIconsContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
