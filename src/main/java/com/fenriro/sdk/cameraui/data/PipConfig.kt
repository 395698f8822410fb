/*
 * A parcelable picture-in-picture setup: the video's Uri plus a flag, written and read back in the
 * same order.
 */
package com.fenriro.sdk.cameraui.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * The video to show picture-in-picture while recording, and whether its settings open at once.
 */
data class PipConfig(val video: Uri, val openPipSettings: Boolean = false) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(video, flags)
        // The flag travels as an int, 1 for true and 0 for false.
        dest.writeInt(if (openPipSettings) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PipConfig> {
        /**
         * Reads in write order; a missing Uri throws.
         */
        override fun createFromParcel(source: Parcel) =
            PipConfig(source.readParcelable(Uri::class.java.classLoader)!!, source.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<PipConfig>(size)
    }
}
