// Stand-in: factory of the engine's mask renderers.
package com.fenriro.sdk.ve.render

interface IMaskRendererFactory
