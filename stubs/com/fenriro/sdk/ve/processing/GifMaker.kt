// Stand-in: the engine's GIF encoder.
package com.fenriro.sdk.ve.processing

class GifMaker(private val ffmpeg: FFmpeg)
