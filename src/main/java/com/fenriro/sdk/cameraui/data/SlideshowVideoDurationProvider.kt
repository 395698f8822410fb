/*
 * Declares an empty class, holding no state and defining no methods.
 */
package com.fenriro.sdk.cameraui.data

class SlideshowVideoDurationProvider
