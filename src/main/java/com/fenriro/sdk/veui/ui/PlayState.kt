package com.fenriro.sdk.veui.ui

/** Whether the user has the preview playing or paused. */
enum class PlayState { PLAYING, PAUSED }
