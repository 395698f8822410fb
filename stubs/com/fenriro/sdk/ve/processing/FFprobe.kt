// Stand-in: the native ffprobe binding.
package com.fenriro.sdk.ve.processing

class FFprobe
