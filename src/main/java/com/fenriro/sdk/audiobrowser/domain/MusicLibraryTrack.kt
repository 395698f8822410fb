/*
 * A track record that can be passed through a Parcel. writeToParcel puts its fields in a fixed
 * order, and CREATOR reads them back in that same order. durationMs, fromMs and toMs are in
 * milliseconds.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class MusicLibraryTrack(
    val id: String,
    val title: String,
    val uri: Uri,
    val durationMs: Long,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val isFavorite: Boolean,
    val trackSource: TrackSource,
    val fromMs: Long = 0L,
    val toMs: Long = 0L,
    val sourceUrl: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeParcelable(uri, flags)
        parcel.writeLong(durationMs)
        parcel.writeString(subtitle)
        parcel.writeString(imageUrl)
        // The flag is stored as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        // The enum is written as its constant name, and valueOf throws if that name no longer
        // matches a TrackSource constant.
        parcel.writeString(trackSource.name)
        parcel.writeLong(fromMs)
        parcel.writeLong(toMs)
        parcel.writeString(sourceUrl)
    }

    companion object CREATOR : Parcelable.Creator<MusicLibraryTrack> {
        override fun createFromParcel(parcel: Parcel): MusicLibraryTrack {
            // Reads must follow writeToParcel's order exactly. The !! on id, title, uri,
            // trackSource and sourceUrl throw if a null is read, while subtitle and imageUrl may
            // stay null.
            return MusicLibraryTrack(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                uri = parcel.readParcelable<Uri>(MusicLibraryTrack::class.java.classLoader)!!,
                durationMs = parcel.readLong(),
                subtitle = parcel.readString(),
                imageUrl = parcel.readString(),
                isFavorite = parcel.readInt() != 0,
                trackSource = TrackSource.valueOf(parcel.readString()!!),
                fromMs = parcel.readLong(),
                toMs = parcel.readLong(),
                sourceUrl = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<MusicLibraryTrack?> {
            return arrayOfNulls(size)
        }
    }
}
