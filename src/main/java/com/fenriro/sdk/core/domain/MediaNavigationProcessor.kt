package com.fenriro.sdk.core.domain

import android.app.Activity
import android.net.Uri

/**
 * Decides where the camera's next step goes: with no picked media to route elsewhere, the camera
 * moves on itself (true).
 */
class MediaNavigationProcessor {

    fun process(activity: Activity, medias: List<Uri>): Boolean = medias.isEmpty()
}
