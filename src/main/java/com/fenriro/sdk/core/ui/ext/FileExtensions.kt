package com.fenriro.sdk.core.ui.ext

import java.io.File

/** Deletes the folder with everything in it; true when nothing of it is left. */
fun File.deleteDir(): Boolean = !exists() || deleteRecursively()

/** The folder's tree with sizes, one line a file, for the debug log. */
fun File.editorDebugMessage(): String =
    walkTopDown().joinToString("\n") { "${"  ".repeat(it.relativeTo(this).path.count { c -> c == '/' })}${it.name} ${if (it.isFile) it.length() else ""}" }
