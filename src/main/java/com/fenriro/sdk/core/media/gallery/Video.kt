/*
 * A gallery video with its duration; equal when both URI and duration match.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri

data class Video(override val sourceUri: Uri, val duration: Long) : SimpleGalleryResource(sourceUri)
