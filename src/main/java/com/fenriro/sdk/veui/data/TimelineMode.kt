package com.fenriro.sdk.veui.data

/** The editor's effects timeline: one row per effect (MULTI) or all effects on one row (SINGLE). */
enum class TimelineMode { SINGLE, MULTI }
