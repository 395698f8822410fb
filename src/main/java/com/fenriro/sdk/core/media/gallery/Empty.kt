/*
 * The gallery resource that stands for no picture, holding Uri.EMPTY.
 */
package com.fenriro.sdk.core.media.gallery

import android.net.Uri

class Empty : SimpleGalleryResource(Uri.EMPTY)
