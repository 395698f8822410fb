package com.fenriro.sdk.core.data

/**
 * The names of the effects that come first, in this order.
 */
fun interface OrderProvider {

    fun provide(): List<String>
}
