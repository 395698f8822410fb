// Stand-in: the native ffmpeg binding.
package com.fenriro.sdk.ve.processing

class FFmpeg
