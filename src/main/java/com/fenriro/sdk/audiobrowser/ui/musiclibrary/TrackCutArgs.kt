/*
 * Bundles a track, a video duration in milliseconds and optional raw sound data so they can travel
 * through a Parcel. writeToParcel writes them in the order track, duration, sound data, and
 * CREATOR reads them back in that same order.
 */
package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.core.domain.SoundRawData

data class TrackCutArgs(
    val track: MusicLibraryTrack,
    val videoDurationMs: Long,
    val soundRawData: SoundRawData?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The track is written inline with no class name, so createFromParcel must read it
            // directly through MusicLibraryTrack.CREATOR.
            track.writeToParcel(parcel, flags)
            writeLong(videoDurationMs)
            writeParcelable(soundRawData, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TrackCutArgs> {
        override fun createFromParcel(parcel: Parcel) = TrackCutArgs(
            MusicLibraryTrack.CREATOR.createFromParcel(parcel),
            parcel.readLong(),
            parcel.readParcelable(TrackCutArgs::class.java.classLoader),
        )

        override fun newArray(size: Int): Array<TrackCutArgs?> = arrayOfNulls(size)
    }

}
