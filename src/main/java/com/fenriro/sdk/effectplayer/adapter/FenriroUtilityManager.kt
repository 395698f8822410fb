/*
 * Sets up the recognizer's native UtilityManager for the editor. The native "fenriro" library is
 * loaded when the class loads, and the context goes to ContextProvider at construction. initialize
 * first prepares the resource folder and then passes its path, followed by any external paths,
 * together with the token. The initialized flag records whether initialize or release ran last.
 */
package com.fenriro.sdk.effectplayer.adapter

import android.content.Context

import com.fenriro.sdk.core.EditorUtilityManager
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.recognizer.UtilityManager
import com.fenriro.sdk.utils.ContextProvider

class FenriroUtilityManager(
    private val context: Context,
    private val effectPlayerResourceManager: EffectPlayerResourceManager,
    private val faceArToken: String,
    private val externalResourcePaths: List<String>
) : EditorUtilityManager {

    companion object {
        private const val TAG = "FenriroUtilityManager"

        /**
         * A companion init runs when the class is initialized, so the library is loaded before any
         * instance calls UtilityManager.
         */
        init {
            System.loadLibrary("fenriro")
        }
    }

    private var initialized = false

    init {
        ContextProvider.setContext(context)
    }

    override fun initialize() {
        effectPlayerResourceManager.init()

        // The extracted resource folder comes first in the list, followed by the external paths in
        // the order they were given.
        val paths = arrayListOf(
            effectPlayerResourceManager.bnbResourcesDir.absolutePath
        )
        if (externalResourcePaths.isNotEmpty()) {
            paths.addAll(externalResourcePaths)
        }

        SdkLogger.debug(TAG, "Initialize - path paths = $paths, current = $initialized")

        UtilityManager.initialize(paths, faceArToken)
        initialized = true
    }

    override fun isInitialized(): Boolean = initialized

    override fun release() {
        SdkLogger.debug(TAG, "Release Fenriro UtilityManager. current = $initialized")
        UtilityManager.release()
        initialized = false
    }
}
