// Stand-in: the engine's audio decoder that reads a track's raw data.
package com.fenriro.sdk.core.domain

import android.content.Context

class MusicDataExtractor(private val context: Context)
