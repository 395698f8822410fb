/*
 * Defines the library's page and search request bodies, and reads its JSON replies by hand with
 * org.json. Requests go out through two write-only Moshi adapters, which nest the page as a
 * "pageParams" object holding "pageNumber" and "countPerPage"; search adds a "query" member.
 * Replies become track, playlist and home records. Absent optional strings become null and absent
 * home lists become empty, while a missing required key makes org.json throw JSONException. Track
 * durations arrive in nanoseconds, and parseNsToMs turns them into milliseconds.
 */
package com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

/** A page of a list: its number from 1 and its size. */
data class PageParams(val pageNumber: Int, val countPerPage: Int = DEFAULT_COUNT_PER_PAGE) {
    private companion object {
        /**
         * The default page size, which deserializePageParams also falls back to when
         * "countPerPage" is absent.
         */
        const val DEFAULT_COUNT_PER_PAGE = 20
    }
}

/**
 * The generated adapter lookup resolves this class to PageRequestParamsJsonAdapter below.
 */
@JsonClass(generateAdapter = true)
data class PageRequestParams(val pageParams: PageParams)

@JsonClass(generateAdapter = true)
data class SearchRequestParams(val pageParams: PageParams, val query: String)

/** A track as the library sends it; [duration] is in nanoseconds. */
data class MusicLibraryTrackResponse(
    val trackId: String,
    val title: String,
    val subtitle: String?,
    val url: String,
    val imageUrl: String?,
    val duration: Long
)

data class MusicLibraryPlaylistResponse(val id: String, val title: String, val imageUrl: String?)

data class MusicLibraryHomeResponse(
    val popularTracks: List<MusicLibraryTrackResponse>,
    val collections: List<MusicLibraryPlaylistResponse>,
    val genrePlaylists: List<MusicLibraryPlaylistResponse>
)

/**
 * Integer division truncates, so 1_999_999 ns gives 1 ms.
 */
fun parseNsToMs(nanoseconds: Long): Long = nanoseconds / 1_000_000

/**
 * getInt throws when "pageNumber" is missing. A missing "countPerPage" takes the default of 20,
 * read from a throwaway PageParams(1) because the constant is private.
 */
fun deserializePageParams(json: JSONObject) =
    PageParams(json.getInt("pageNumber"), json.optInt("countPerPage", PageParams(1).countPerPage))

/**
 * The has() checks turn an absent "subtitle" or "imageUrl" into null; optString alone would yield
 * an empty string.
 */
fun deserializeMusicLibraryTrack(json: JSONObject) = MusicLibraryTrackResponse(
    trackId = json.getString("trackId"),
    title = json.getString("title"),
    subtitle = json.optString("subtitle").takeIf { json.has("subtitle") },
    url = json.getString("url"),
    imageUrl = json.optString("imageUrl").takeIf { json.has("imageUrl") },
    duration = json.getLong("duration")
)

fun deserializeMusicLibraryCategory(json: JSONObject) = MusicLibraryPlaylistResponse(
    id = json.getString("id"),
    title = json.getString("title"),
    imageUrl = json.optString("imageUrl").takeIf { json.has("imageUrl") }
)

fun deserializeMusicLibraryHome(json: JSONObject): MusicLibraryHomeResponse {
    // Maps each object in the array under key through item. A missing key or a value that is not
    // an array gives an empty list.
    fun <T> list(key: String, item: (JSONObject) -> T) =
        json.optJSONArray(key)?.let { array -> (0 until array.length()).map { item(array.getJSONObject(it)) } }.orEmpty()
    return MusicLibraryHomeResponse(
        list("popularTracks", ::deserializeMusicLibraryTrack),
        list("collections", ::deserializeMusicLibraryCategory),
        list("genrePlaylists", ::deserializeMusicLibraryCategory)
    )
}

/**
 * Writes the nested page object as a member of an object the caller has already opened and will
 * close.
 */
private fun JsonWriter.pageParams(params: PageParams) {
    name("pageParams").beginObject()
    name("pageNumber").value(params.pageNumber.toLong())
    name("countPerPage").value(params.countPerPage.toLong())
    endObject()
}

/** Request bodies are only written, so Moshi needs no reflection over Kotlin classes. */
class PageRequestParamsJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<PageRequestParams>() {
    /**
     * Reading is not supported, and calling it throws.
     */
    override fun fromJson(reader: JsonReader): PageRequestParams = throw UnsupportedOperationException("write only")
    override fun toJson(writer: JsonWriter, value: PageRequestParams?) {
        // beginObject returns the writer, so the page object becomes the body's first member.
        writer.beginObject().pageParams(value!!.pageParams)
        writer.endObject()
    }
}

/**
 * Writes the same page object and then the "query" string. It needs this exact name and a Moshi
 * constructor to be found for SearchRequestParams.
 */
class SearchRequestParamsJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<SearchRequestParams>() {
    override fun fromJson(reader: JsonReader): SearchRequestParams = throw UnsupportedOperationException("write only")
    override fun toJson(writer: JsonWriter, value: SearchRequestParams?) {
        writer.beginObject().pageParams(value!!.pageParams)
        writer.name("query").value(value.query)
        writer.endObject()
    }
}
