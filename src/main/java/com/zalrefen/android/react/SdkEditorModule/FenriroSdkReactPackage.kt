package com.zalrefen.android.react.SdkEditorModule

import android.content.Intent
import android.view.View
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.fenriro.sdk.ve.di.videoEditorKoinModules
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import com.zalrefen.android.R
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * The video editor SDK as seen from JavaScript, module "FenriroSdk".
 */
class FenriroSdkReactModule(reactApplicationContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactApplicationContext) {

    override fun getName(): String {
        return "FenriroSdk"
    }

    override fun initialize() {
        super.initialize()
        startSdk()
    }

    /**
     * Opens the video editor at the camera, in the SDK's host activity. The promise is kept until
     * the flow hands back its export result.
     */
    @ReactMethod
    fun openVideoEditor(promise: Promise) {
        startSdk()
        FenriroLicenseManager.initialize(reactApplicationContext.getString(R.string.FENRIRO_LICENSE_CODE))
        editorPromise = promise
        val intent = Intent(reactApplicationContext, VideoCreationActivity::class.java)
        val activity = currentActivity
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            reactApplicationContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Loads the SDK's modules and the host's configuration (FenriroExtras, with the music picker)
     * into the Koin that the app runs, once, building their eager singletons.
     */
    private fun startSdk() = synchronized(FenriroSdkReactModule) {
        val koin = GlobalContext.get()
        if (sdkLoadedInto !== koin) {
            // The host's configuration goes last, so its definitions (CameraConfig) override the SDK's.
            GlobalContext.loadKoinModules(videoEditorKoinModules + FenriroExtras().module, createEagerInstances = true)
            sdkLoadedInto = koin
        }
    }

    private companion object {
        var sdkLoadedInto: Koin? = null

        /** The JS call waiting for the editor's export result. */
        var editorPromise: Promise? = null
    }
}

class FenriroSdkReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(FenriroSdkReactModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
