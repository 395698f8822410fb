package com.fenriro.sdk.core.data

/** True when the track was cut at its end in the picker, so its length is fixed. */
fun TrackData.hasRightBorder(): Boolean = toMs > fromMs
