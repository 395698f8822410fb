package com.fenriro.sdk.core.domain

import com.fenriro.sdk.core.AspectRatio

/** The aspect the SDK renders in: 9:16. */
class AspectRatioProvider {
    fun provide(): AspectRatio = AspectRatio(9.0 / 16.0)
}
