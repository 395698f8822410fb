package com.fenriro.sdk.veui.ui.trimmer

import com.fenriro.sdk.core.ui.GalleryPermissionRequestHandler

/** This version holds no trimmer screen: only the host interface that the editor screen calls. */
interface VideoTrimmerFragment {

    interface ActionCallback : GalleryPermissionRequestHandler {
        fun onTrimmerReady()
    }
}
