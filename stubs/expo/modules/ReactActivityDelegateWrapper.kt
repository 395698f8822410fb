/*
 * Stand-in for Expo's ReactActivityDelegateWrapper (not served by any registry). It runs React
 * Native's delegate for the wrapped delegate's component; Expo's activity listeners are not part
 * of it.
 */
package expo.modules

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(
  activity: ReactActivity,
  private val isNewArchitectureEnabled: Boolean,
  delegate: ReactActivityDelegate
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
  override fun isFabricEnabled(): Boolean = isNewArchitectureEnabled
}
