package com.fenriro.sdk.ve.data

import android.content.Context

class ObjectToFileManager(private val context: Context)
