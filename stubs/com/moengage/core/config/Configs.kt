/*
 * Stand-in for MoEngage's configuration types (a push and marketing service, not rebuilt here).
 */
package com.moengage.core.config

class LogConfig(val level: Int, val isEnabledForReleaseBuild: Boolean)

class NotificationConfig(
  val smallIcon: Int,
  val largeIcon: Int,
  val notificationColor: Int,
  val isMultipleNotificationInDrawerEnabled: Boolean,
  val isBuildingBackStackEnabled: Boolean,
  val isLargeIconDisplayEnabled: Boolean
)
