// Stand-in for the video editor's effect renderer: the real one draws with GL inside the native
// engine, which cannot be had here, so this plain type lets the SDK's effect code compile.
package com.fenriro.sdk.core.effects

/**
 * Draws one effect into frames of the size it was made for.
 */
interface EffectRenderer
