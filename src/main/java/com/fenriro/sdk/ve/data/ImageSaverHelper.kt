/*
 * Holds only the context it is built with; it has no members.
 */
package com.fenriro.sdk.ve.data

import android.content.Context

class ImageSaverHelper(private val context: Context)
