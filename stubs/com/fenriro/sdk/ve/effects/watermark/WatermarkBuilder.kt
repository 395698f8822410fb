// Stand-in: builds the watermark drawn by the export renderer.
package com.fenriro.sdk.ve.effects.watermark

class WatermarkBuilder(private val provider: WatermarkProvider)
