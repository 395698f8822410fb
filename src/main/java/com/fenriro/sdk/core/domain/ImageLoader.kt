package com.fenriro.sdk.core.domain

import android.content.Context

class ImageLoader(private val context: Context)
