package com.fenriro.sdk.ve.data.aspect

import com.fenriro.sdk.core.AspectRatio

/** An aspect the video can be rendered in. */
interface AspectSettings {
    val aspectRatio: AspectRatio
}
