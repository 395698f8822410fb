/*
 * Builds a Money from a React Native map by reading the string fields "scaled" and "currency", and
 * throws IllegalArgumentException when either comes back null.
 */
package com.zalrefen.android.react.converter.money

import com.facebook.react.bridge.ReadableMap
import com.zalrefen.domain.entities.Money

fun Money.Companion.fromReadableMap(map: ReadableMap): Money {
    return Money(
        value = map.getString("scaled") ?: throw IllegalArgumentException("scaled cannot be found for mapping Money"),
        currency = map.getString("currency") ?: throw IllegalArgumentException("currency cannot be found for mapping Money")
    )
}
