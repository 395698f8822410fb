/*
 * Queries MediaStore's external images for their ids only, newest added first. Each id becomes a
 * Picture with a content URI built from the collection and that id.
 */
package com.fenriro.sdk.core.media.gallery

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.MediaStore

/**
 * Reads the device's pictures, newest first.
 */
class SimpleMediaDataProvider(private val contentResolver: ContentResolver) {

    fun loadSimpleGalleryResources(): List<SimpleGalleryResource> {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val order = MediaStore.Images.Media.DATE_ADDED + " DESC"
        // A null cursor yields an empty list instead of an error.
        return contentResolver.query(collection, projection, null, null, order)?.use { cursor ->
            val id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            // Reads rows until moveToNext fails; the list is built inside use, before the cursor
            // closes.
            generateSequence { if (cursor.moveToNext()) cursor.getLong(id) else null }
                .map { Picture(ContentUris.withAppendedId(collection, it)) }
                .toList()
        } ?: emptyList()
    }
}
