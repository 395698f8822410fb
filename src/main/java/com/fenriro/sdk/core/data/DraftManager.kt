package com.fenriro.sdk.core.data

import android.content.Context

/**
 * The drafts of edited videos and the storage they are kept in.
 */
class DraftManager(private val context: Context) {

    fun getStorageProvider(): StorageProvider = StorageProvider(context)
}
