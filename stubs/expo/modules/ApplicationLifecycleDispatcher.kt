/*
 * Stand-in for Expo's ApplicationLifecycleDispatcher (not served by any registry). Expo hands these
 * calls to the application lifecycle listeners of its modules; this app links none, so there is
 * no one to tell.
 */
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  @JvmStatic
  fun onApplicationCreate(application: Application) {}

  @JvmStatic
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
