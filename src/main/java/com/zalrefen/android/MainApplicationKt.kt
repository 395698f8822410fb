/*
 * Build-wide switches read by the React Native host and application startup.
 */
package com.zalrefen.android

val IS_NEW_ARCHITECTURE_ENABLED = false

val IS_HERMES_ENABLED = true
