package com.fenriro.sdk.arcloud.ext

import java.io.IOException

/**
 * No usable network for the AR cloud; an IOException so that OkHttp hands it to the caller.
 */
object ArCloudNetworkUnavailableException : IOException("No network for the AR cloud")
