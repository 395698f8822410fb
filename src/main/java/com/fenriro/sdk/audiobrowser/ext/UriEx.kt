/*
 * Adds equal w and h query parameters to a parsed URI; size 200 appends w=200&h=200.
 */
package com.fenriro.sdk.audiobrowser.ext

import android.net.Uri

fun String.buildScaledPreviewUri(size: Int): Uri {
    return Uri.parse(this).run {
        val builder = buildUpon()
        builder.appendQueryParameter("w", size.toString())
        builder.appendQueryParameter("h", size.toString())
        builder.build() ?: Uri.EMPTY
    }
}
