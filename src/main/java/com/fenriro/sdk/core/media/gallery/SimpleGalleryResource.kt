package com.fenriro.sdk.core.media.gallery

import android.net.Uri

/**
 * A picture or video of the device's gallery, or [Empty] for none.
 */
sealed class SimpleGalleryResource(open val sourceUri: Uri)
