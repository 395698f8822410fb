package com.fenriro.sdk.core.data

import android.content.Context

class StorageProviderFactory(private val context: Context)
