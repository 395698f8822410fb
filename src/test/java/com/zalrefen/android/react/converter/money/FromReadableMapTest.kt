package com.zalrefen.android.react.converter.money

import com.facebook.react.bridge.JavaOnlyMap
import com.zalrefen.domain.entities.Money
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FromReadableMapTest {
  @Test
  fun readsAmountAndRefusesAMapWithoutIt() {
    val money = Money.fromReadableMap(JavaOnlyMap.of("scaled", "1050", "currency", "EUR"))
    assertEquals("1050", money.value)
    assertEquals("EUR", money.currency)
    val refused = assertThrows(IllegalArgumentException::class.java) {
      Money.fromReadableMap(JavaOnlyMap.of("currency", "EUR"))
    }
    assertEquals("scaled cannot be found for mapping Money", refused.message)
  }
}
