package com.fenriro.sdk.veui.ui.trimmer

/** This version holds no trimmer screen: only the host interface that the editor screen calls. */
interface VideoTrimmerFragment {

    interface ActionCallback {
        fun onTrimmerReady()
    }
}
