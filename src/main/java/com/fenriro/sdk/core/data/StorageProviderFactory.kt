package com.fenriro.sdk.core.data

import android.content.Context

/** Gives the SDK's folders. */
class StorageProviderFactory(private val context: Context) {
    fun getStorageProvider(): StorageProvider = StorageProvider(context)
}
