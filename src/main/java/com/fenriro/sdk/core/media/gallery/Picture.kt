/*
 * A gallery picture, equal to any other with the same URI.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri

data class Picture(override val sourceUri: Uri) : SimpleGalleryResource(sourceUri)
