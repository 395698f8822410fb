package com.fenriro.sdk.core.data

import android.content.Context

class UriHelper(private val context: Context)
