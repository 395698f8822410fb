/*
 * A class with no properties or methods; instances hold no state.
 */
package com.fenriro.sdk.ve.data

class VideoDrawParams
