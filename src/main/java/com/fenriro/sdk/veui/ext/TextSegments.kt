package com.fenriro.sdk.veui.ext

/** The length of each line, as the session keeps a text's line breaks. */
fun List<String>.toTextSegments(): IntArray = map { it.length }.toIntArray()

fun String.toTextSegments(): IntArray = split('\n').toTextSegments()
