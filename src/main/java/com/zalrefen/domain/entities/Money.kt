/*
 * Holds an amount as currency and value strings, both signed as bytes.
 */
package com.zalrefen.domain.entities

class Money(val currency: String, val value: String) {
  companion object
}
