/*
 * Registers PerformanceModule with React Native. Each createNativeModules call builds one module
 * for the given context, and the package supplies no view managers.
 */
package com.zalrefen.android.react.performance

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class PerformancePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(PerformanceModule(reactContext))
    }

    /**
     * No custom views are provided, so an empty list is returned.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
