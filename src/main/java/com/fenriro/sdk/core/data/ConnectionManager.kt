package com.fenriro.sdk.core.data

import android.content.Context

class ConnectionManager(private val context: Context)
