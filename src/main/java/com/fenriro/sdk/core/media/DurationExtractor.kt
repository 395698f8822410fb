package com.fenriro.sdk.core.media

import android.content.Context

class DurationExtractor(private val context: Context)
