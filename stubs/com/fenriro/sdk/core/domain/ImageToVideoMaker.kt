// Stand-in: the engine's encoder that makes a video clip from a picture.
package com.fenriro.sdk.core.domain

import android.content.Context

class ImageToVideoMaker(private val context: Context)
