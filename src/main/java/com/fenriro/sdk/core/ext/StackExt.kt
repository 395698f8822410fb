package com.fenriro.sdk.core.ext

import java.util.Stack

/** The items as a stack, the last one on top. */
fun <T> Collection<T>.toStack(): Stack<T> = Stack<T>().also { it.addAll(this) }
