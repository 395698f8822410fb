package com.fenriro.sdk.core.ext

import android.util.Patterns

/** The web address the text is made of, or null when it holds other words too. */
fun extractTextLink(text: String): String? =
    text.trim().takeIf { it.isNotEmpty() && !it.contains(' ') && Patterns.WEB_URL.matcher(it).matches() }
