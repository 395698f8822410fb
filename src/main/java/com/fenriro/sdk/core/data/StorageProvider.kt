package com.fenriro.sdk.core.data

import android.content.Context
import java.io.File

/**
 * The SDK's folders in the app's storage.
 */
class StorageProvider(context: Context) {

    val rootStorageDir: File = File(context.filesDir, "fenriro")

    /** Downloaded and picked music tracks. */
    val audioDir: File
        get() = File(rootStorageDir, "audio").apply { mkdirs() }

    /** The editing session: its clips, effect files and session file. */
    val sessionDir: File
        get() = File(rootStorageDir, "session")

    val moviesDir: File
        get() = File(sessionDir, "movies")

    val cameraDir: File
        get() = File(sessionDir, "camera")

    val slideshowDir: File
        get() = File(sessionDir, "slideshow")
}
