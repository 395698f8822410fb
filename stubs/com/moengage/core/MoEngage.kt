/*
 * Stand-in for MoEngage's SDK (a push and marketing service; not served by a registry and not
 * rebuilt here). The builder takes MainApplication's configuration and nothing uses it.
 */
package com.moengage.core

import android.app.Application
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig

enum class DataCenter { DATA_CENTER_1, DATA_CENTER_2, DATA_CENTER_3 }

class MoEngage {
  class Builder(val application: Application, val appId: String, val dataCenter: DataCenter) {
    fun configureNotificationMetaData(config: NotificationConfig) = this

    fun configureLogs(config: LogConfig) = this
  }
}
