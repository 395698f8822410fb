/*
 * An IOException with the message "No network connection", which isNetworkUnavailableError
 * recognises.
 */
package com.fenriro.sdk.core.exception

import java.io.IOException

class VideoEditorNetworkUnavailableException : IOException("No network connection")
