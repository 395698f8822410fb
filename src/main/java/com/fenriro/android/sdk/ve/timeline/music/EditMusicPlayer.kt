package com.fenriro.android.sdk.ve.timeline.music

import android.content.Context

class EditMusicPlayer(private val context: Context)
