/*
 * Holds the three lists shown on a music library home page and turns them into the data layer's
 * featured data by wrapping each track and category. It also writes itself into a Parcel as three
 * blocks, one each for tracks, collections and genres, each a count followed by its items.
 * createFromParcel reads the blocks back in that same order. Tracks are rebuilt through
 * MusicLibraryTrack's own creator, and categories through a creator looked up by reflection.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.os.Parcel
import android.os.Parcelable
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryFeaturedData

internal data class MusicLibraryHomePageData(
    val popularTracks: List<MusicLibraryTrack>,
    val collectionsList: List<MusicLibraryCategory>,
    val genresList: List<MusicLibraryCategory>,
) : Parcelable {

    /**
     * Playback and download states always start as off.
     */
    fun mapToFeaturedData(selectedTrack: MusicLibraryData.Track?): MusicLibraryFeaturedData {

        // Each popular track is wrapped one to one, so the featured list keeps the same order and
        // size as popularTracks.
        val mappedTracks = popularTracks.map {
            MusicLibraryData.Track(
                it,
                isPlaying = false,
                isDownloading = false
            )
        }
        // Collections and genres are wrapped the same way, and an empty input list gives an empty
        // output list.
        val mappedCollection = collectionsList.map { MusicLibraryData.Category(it) }
        val mappedGenres = genresList.map { MusicLibraryData.Category(it) }

        return MusicLibraryFeaturedData(
            popularTracks = mappedTracks,
            collectionsList = mappedCollection,
            genresList = mappedGenres
        )
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written before the items so the reader knows how many to read, and the
        // three blocks must stay in the order tracks, collections, genres to match
        // createFromParcel.
        parcel.writeInt(popularTracks.size)
        popularTracks.forEach{ it: MusicLibraryTrack ->
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(collectionsList.size)
        collectionsList.forEach { it: com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory ->
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(genresList.size)
        genresList.forEach { it: com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory ->
            it.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MusicLibraryHomePageData> {
        /** MusicLibraryCategory's generated creator, which Kotlin code can't name. */
        @Suppress("UNCHECKED_CAST")
        private val categoryCreator = MusicLibraryCategory::class.java.getField("CREATOR").get(null)
                as Parcelable.Creator<MusicLibraryCategory>

        override fun createFromParcel(parcel: Parcel): MusicLibraryHomePageData {
            // Each count is read just before its items, mirroring writeToParcel; reading a block
            // out of turn would misread every later field.
            val popSize = parcel.readInt()
            val popularTracks = mutableListOf<MusicLibraryTrack>()
            // A count of zero skips the loop and yields an empty list.
            for (i in 0 until popSize) {
                popularTracks.add(MusicLibraryTrack.CREATOR.createFromParcel(parcel))
            }
            val colSize = parcel.readInt()
            val collectionsList = mutableListOf<com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory>()
            for (i in 0 until colSize) {
                collectionsList.add(categoryCreator.createFromParcel(parcel))
            }
            val genreSize = parcel.readInt()
            val genresList = mutableListOf<com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory>()
            for (i in 0 until genreSize) {
                genresList.add(categoryCreator.createFromParcel(parcel))
            }
            return MusicLibraryHomePageData(popularTracks, collectionsList, genresList)
        }

        override fun newArray(size: Int): Array<MusicLibraryHomePageData?> {
            return arrayOfNulls(size)
        }
    }

}
