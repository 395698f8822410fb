package com.fenriro.sdk.core.data

import android.content.Context
import android.net.Uri
import java.io.File

/** Uris for the SDK's files. */
class UriHelper(private val context: Context) {
    fun toUri(file: File): Uri = Uri.fromFile(file)
}
