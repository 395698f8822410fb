// Stand-in: the watermark image source of the export renderer.
package com.fenriro.sdk.ve.effects.watermark

class WatermarkProvider
