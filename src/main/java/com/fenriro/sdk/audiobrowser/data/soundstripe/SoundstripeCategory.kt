/*
 * Holds one browse category's string id, title and two drawable resource ids, and implements
 * Parcelable by hand so instances can be put in a Bundle or Intent.
 */
package com.fenriro.sdk.audiobrowser.data.soundstripe

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class SoundstripeCategory(
    val id: String,
    @DrawableRes val iconResId: Int,
    val title: String,
    @DrawableRes val backgroundResId: Int
): Parcelable {

    companion object CREATOR : Parcelable.Creator<SoundstripeCategory> {
        override fun createFromParcel(parcel: Parcel): SoundstripeCategory {
            // Reads the fields in the same order writeToParcel writes them (string, int, string,
            // int), so changing one order without the other misreads the parcel; the !! throws if
            // a null string comes back.
            return SoundstripeCategory(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SoundstripeCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeInt(iconResId)
            writeString(title)
            writeInt(backgroundResId)
        }
    }


}
