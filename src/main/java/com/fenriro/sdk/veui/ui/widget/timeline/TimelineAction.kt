package com.fenriro.sdk.veui.ui.widget.timeline

/** What a touch on the editor's timeline started, as reported to its host. */
enum class TimelineAction { SCALE, VIDEO_DRAG, EFFECT_DRAG }
