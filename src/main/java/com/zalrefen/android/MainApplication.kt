/*
 * Prepares process-wide services before any activity runs. These are a React Native host with the
 * autolinked packages plus six added by hand, the native library loader, the app's Koin, a forced light theme,
 * MoEngage push and notification setup, and a device performance handle. The host is built when
 * the application object is constructed. onCreate runs the remaining setup in a fixed order and
 * ends by notifying Expo's lifecycle dispatcher. Configuration changes go to the same dispatcher.
 */
package com.zalrefen.android

import android.app.Application
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.performance.DevicePerformance
import androidx.core.performance.play.services.PlayServicesDevicePerformance
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.moengage.core.DataCenter
import com.zalrefen.android.events.Events
import com.zalrefen.android.react.events.AppEventPackage
import com.moengage.core.MoEngage
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.pushbase.MoEPushHelper
import com.moengage.react.MoEInitializer
import com.zalrefen.android.react.CustomSplashScreenPackage
import com.zalrefen.android.react.SdkEditorModule.FenriroSdkReactPackage
import com.zalrefen.android.react.VideoFeed.VideoFeedPackage
import com.zalrefen.android.react.performance.PerformancePackage
import com.zalrefen.android.react.twoFactor.TwoFactorSessionPackage
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ReactNativeHostWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MainApplication : Application(), ReactApplication {
 /**
  * Assigned only in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
  */
 lateinit var devicePerformance: DevicePerformance

 override val reactNativeHost: ReactNativeHost =
     ReactNativeHostWrapper(this, object : DefaultReactNativeHost(this) {
       override fun getPackages(): MutableList<ReactPackage> =
           PackageList(this).packages.apply {
             // Packages that cannot be autolinked yet can be added manually here, for example:
             add(PerformancePackage())
             // These are appended after the autolinked packages, so the final list holds both.
             add(FenriroSdkReactPackage())
             add(CustomSplashScreenPackage())
             add(VideoFeedPackage())
             add(AppEventPackage())
             add(TwoFactorSessionPackage())
           }

       override fun getJSMainModuleName(): String = "index"

       // With developer support off, the host loads the bundled JavaScript instead of connecting
       // to a development server.
       override fun getUseDeveloperSupport(): Boolean = false

       override val isNewArchEnabled: Boolean = IS_NEW_ARCHITECTURE_ENABLED

       override val isHermesEnabled: Boolean = IS_HERMES_ENABLED
     })

 /**
  * The getter calls createReactHost on every read instead of storing a result in a field.
  */
 override val reactHost: ReactHost
   get() = ReactNativeHostWrapper.createReactHost(applicationContext, reactNativeHost)

 override fun onCreate() {
   super.onCreate()
   // Must run before any React code loads native libraries, which is why it directly follows
   // super.onCreate.
   SoLoader.init(this, OpenSourceMergedSoMapping)
   // The app's Koin, which the React modules inject from and the SDK loads its modules into.
   startKoin {
     androidContext(this@MainApplication)
     modules(module { single { Events(androidContext()) } })
   }
   // Keeps the app in light mode whatever the system dark-mode setting is.
   AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
   // MoEngage configuration
   val builder = MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID", DataCenter.DATA_CENTER_2)
       .configureNotificationMetaData(NotificationConfig(R.drawable.ken_white, R.drawable.ken_white,R.color.notification_color, true, false, false))
       .configureLogs(LogConfig(5, true))

   // Push Notification
   MoEPushHelper.getInstance().setUpNotificationChannels(applicationContext)

   // MoEngage SDK initialization
   MoEInitializer.initializeDefaultInstance(applicationContext, builder)

   MoEPushHelper.getInstance().setUpNotificationChannels(applicationContext)

   devicePerformance = PlayServicesDevicePerformance(applicationContext)
   // IS_NEW_ARCHITECTURE_ENABLED is false, so this branch is skipped and the native entry point is
   // not loaded.
   if (IS_NEW_ARCHITECTURE_ENABLED) {
     // If you opted-in for the New Architecture, we load the native entry point for this app.
     DefaultNewArchitectureEntryPoint.load()
   }
   // Called last, so Expo lifecycle listeners run after the loader, theme, push setup and
   // performance handle are ready.
   ApplicationLifecycleDispatcher.onApplicationCreate(this)
 }

 override fun onConfigurationChanged(newConfig: Configuration) {
   super.onConfigurationChanged(newConfig)
   // Passes every configuration change, such as rotation or a locale change, on to Expo modules.
   ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
 }
}
