/*
 * Stand-in for Expo's ReactNativeHostWrapper (Expo's Android libraries are built by Gradle from npm
 * sources and no registry serves them). It hands React Native the wrapped host's settings and
 * packages; Expo's own modules and host handlers are not part of it.
 */
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost

class ReactNativeHostWrapper(
  application: Application,
  private val host: ReactNativeHost
) : DefaultReactNativeHost(application) {

  @Suppress("UNCHECKED_CAST")
  private fun <T> fromHost(name: String): T {
    var type: Class<*>? = host.javaClass
    while (type != null) {
      type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 }?.let {
        it.isAccessible = true
        return it.invoke(host) as T
      }
      type = type.superclass
    }
    throw NoSuchMethodException(name)
  }

  override fun getPackages(): List<ReactPackage> = fromHost("getPackages")

  override fun getJSMainModuleName(): String = fromHost("getJSMainModuleName")

  override fun getUseDeveloperSupport(): Boolean = host.useDeveloperSupport

  override val isNewArchEnabled: Boolean get() = fromHost("isNewArchEnabled")

  override val isHermesEnabled: Boolean get() = fromHost("isHermesEnabled")

  companion object {
    @JvmStatic
    fun createReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
      DefaultReactHost.getDefaultReactHost(context, reactNativeHost)
  }
}
