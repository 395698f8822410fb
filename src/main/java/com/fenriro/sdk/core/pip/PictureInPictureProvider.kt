package com.fenriro.sdk.core.pip

import android.content.Context

class PictureInPictureProvider(private val context: Context)
