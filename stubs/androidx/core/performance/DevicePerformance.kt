/*
 * Replacement for androidx.core:core-performance, which no registry here serves: the device's
 * media performance class.
 */
package androidx.core.performance

interface DevicePerformance {
  val mediaPerformanceClass: Int
}
