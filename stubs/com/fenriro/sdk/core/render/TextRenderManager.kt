// Stand-in: the engine's text renderer.
package com.fenriro.sdk.core.render

class TextRenderManager
