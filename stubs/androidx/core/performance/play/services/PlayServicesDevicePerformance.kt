/*
 * Replacement for androidx.core:core-performance-play-services, which no registry here serves.
 * Without Google Play services' device list it reports what the device declares itself
 * (Build.VERSION.MEDIA_PERFORMANCE_CLASS, 0 when undeclared).
 */
package androidx.core.performance.play.services

import android.content.Context
import android.os.Build
import androidx.core.performance.DevicePerformance

class PlayServicesDevicePerformance(context: Context) : DevicePerformance {
  override val mediaPerformanceClass: Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.VERSION.MEDIA_PERFORMANCE_CLASS else 0
}
