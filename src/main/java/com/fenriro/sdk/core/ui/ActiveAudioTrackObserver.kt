package com.fenriro.sdk.core.ui

/**
 * Marks a host screen that plays the active audio track itself while the picker is open.
 */
interface ActiveAudioTrackObserver
