package com.fenriro.sdk.core.ext

/**
 * The items named in [order] first, in that order, then the rest as they came.
 */
fun <T> List<T>.sortWithOrder(order: List<String>, name: (T) -> String): List<T> =
    sortedBy { item -> order.indexOf(name(item)).let { if (it < 0) order.size else it } }
