package com.zalrefen.android

import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import java.lang.reflect.Proxy

/**
 * The JavaScript side's part, which React Native's JS engine would play: it takes the packages
 * from the started app's ReactNativeHost, makes their modules and view managers with a React
 * context, and records the events that native code sends to JS.
 */
class JsSide(val app: MainApplication) {
  val events = mutableListOf<String>()

  val context = object : BridgeReactContext(app) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
      Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
        events.add("${jsInterface.simpleName}.${method.name}${args?.toList() ?: ""}")
        null
      } as T
  }

  @Suppress("UNCHECKED_CAST")
  val packages: List<ReactPackage> = ReactNativeHost::class.java.getDeclaredMethod("getPackages")
    .apply { isAccessible = true }.invoke(app.reactNativeHost) as List<ReactPackage>

  val modules: Map<String, NativeModule> by lazy {
    // React Native's core package makes its modules one by one (getModule), on the JS side's demand.
    packages.filter { it !is BaseReactPackage }.flatMap { it.createNativeModules(context) }.associateBy { it.name }
  }

  val viewManagers: Map<String, ViewManager<*, *>> by lazy {
    packages.flatMap { it.createViewManagers(context) }.associateBy { it.name }
  }

  val themedContext = ThemedReactContext(context, app)

  /** Calls a promise-taking method and returns what it resolved or rejected with. */
  fun <T> promised(call: (PromiseImpl) -> T): List<Any?> {
    val result = mutableListOf<Any?>()
    call(PromiseImpl({ result.addAll(it) }, { result.add("rejected"); result.addAll(it) }))
    return result
  }
}
