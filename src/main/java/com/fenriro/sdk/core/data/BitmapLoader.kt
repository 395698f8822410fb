package com.fenriro.sdk.core.data

import android.content.Context

class BitmapLoader(private val context: Context)
