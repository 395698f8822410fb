package com.fenriro.sdk.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The SDK's loading indicator. */
class ThrobberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
