package com.fenriro.sdk.veui.ui.sharing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands the exported video to another app: a story or reel of the app that [SharingTarget] names,
 * or any app that takes a video.
 */
class SharingActionHandler {

    enum class SharingTarget(val action: String, val packageName: String?) {
        INSTAGRAM_STORIES("com.instagram.share.ADD_TO_STORY", "com.instagram.android"),
        FB_STORIES("com.facebook.stories.ADD_TO_STORY", "com.facebook.katana"),
        FB_REELS("com.facebook.reels.SHARE_TO_REEL", "com.facebook.katana"),
        OTHER(Intent.ACTION_SEND, null)
    }

    /** False when no app takes it. */
    fun share(context: Context, target: SharingTarget, video: Uri): Boolean {
        val intent = Intent(target.action)
            .setDataAndType(video, VIDEO_TYPE)
            .putExtra(Intent.EXTRA_STREAM, video)
            .setPackage(target.packageName)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chosen = if (target == SharingTarget.OTHER) Intent.createChooser(intent, null) else intent
        return try {
            context.startActivity(chosen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    private companion object {
        const val VIDEO_TYPE = "video/mp4"
    }
}
