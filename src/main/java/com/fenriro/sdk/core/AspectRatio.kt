package com.fenriro.sdk.core

/** Width over height, e.g. 9:16 is 0.5625. */
data class AspectRatio(val aspect: Double)
