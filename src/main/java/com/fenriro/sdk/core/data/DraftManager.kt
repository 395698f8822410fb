package com.fenriro.sdk.core.data

import android.content.Context

class DraftManager(private val context: Context)
