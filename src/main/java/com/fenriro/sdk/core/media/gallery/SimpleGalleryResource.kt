package com.fenriro.sdk.core.media.gallery

import android.net.Uri
import com.fenriro.sdk.core.data.MediaValidationResultType

/**
 * A picture or video of the device's gallery, or [Empty] for none; [validationResultType] is null
 * until it has been validated.
 */
sealed class SimpleGalleryResource(open val sourceUri: Uri) {
    var validationResultType: MediaValidationResultType? = null
}
