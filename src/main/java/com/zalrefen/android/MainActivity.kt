/*
 * Hosts the React Native UI in one activity. It shows a custom splash screen before the framework
 * starts and wraps the default delegate for Expo modules. It also keeps the newest launch intent,
 * so later reads of the intent see it.
 */
package com.zalrefen.android

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.zalrefen.android.react.CustomSplashScreen
import expo.modules.ReactActivityDelegateWrapper

public class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "com.zalrefen.app"

  override fun onCreate(savedInstanceState: Bundle?) {
    CustomSplashScreen.show(this);
    // Passing null instead of savedInstanceState means the base class never restores saved view or
    // fragment state when the activity is recreated.
    super.onCreate(null)
  }

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          false,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              fabricEnabled
          ){})

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Without this, getIntent would keep returning the intent that first started the activity.
    setIntent(intent)
  }
}
