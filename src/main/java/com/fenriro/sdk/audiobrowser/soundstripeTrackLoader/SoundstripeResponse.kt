/*
 * Models Soundstripe's JSON:API documents and decodes them without reflection. Each adapter reads
 * the whole document with readJsonValue into maps, lists, strings, doubles and booleans, then
 * picks fields out with safe casts. Missing or mistyped fields become null, empty lists or an
 * empty title rather than errors. A missing id or type, however, becomes the text "null". Songs
 * point at their artists through relationships.artists.data references, while included carries the
 * related items. Writing is unsupported, and every adapter throws on toJson.
 */
package com.fenriro.sdk.audiobrowser.soundstripeTrackLoader

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** A page of songs with their audio files and artists in [included]. */
@JsonClass(generateAdapter = true)
data class SoundstripeResponse(
    val data: List<SoundstripeSongItem>,
    val included: List<SoundstripeItem>,
    val links: SoundstripeLinks
)

/** One song with its audio files and artists. */
@JsonClass(generateAdapter = true)
data class SoundstripeSongResponse(val data: SoundstripeSongItem, val included: List<SoundstripeItem>)

/** Playlists or tags. */
@JsonClass(generateAdapter = true)
data class SoundstripeItemsResponse(val data: List<SoundstripeItem>)

/**
 * Null when links or next is missing, or when next is not a string.
 */
data class SoundstripeLinks(val next: String?)

/** An audio file, an artist, a playlist or a tag. */
@JsonClass(generateAdapter = true)
data class SoundstripeItem(val id: String, val type: String, val attributes: SoundstripeAttributes)

/**
 * Every field is nullable because item() fills each one with a safe cast. duration accepts any
 * JSON number.
 */
data class SoundstripeAttributes(
    val name: String?,
    val image: String?,
    val songId: String?,
    val duration: Double?,
    val versions: SoundstripeVersions?
)

/**
 * Only the mp3 entry of versions is kept, and it is null when absent or not a string.
 */
data class SoundstripeVersions(val mp3: String?)

/**
 * Decoded by SoundstripeSongItemJsonAdapter below, which the generated-adapter lookup finds by
 * name.
 */
@JsonClass(generateAdapter = true)
data class SoundstripeSongItem(
    val id: String,
    val type: String,
    val attributes: SoundstripeSongAttributes,
    val relationships: SoundstripeRelationships?
)

data class SoundstripeSongAttributes(val title: String)

/**
 * Null when the song has no relationships object or no artists object in it.
 */
data class SoundstripeRelationships(val artists: SoundstripeRelationship?)

data class SoundstripeRelationship(val data: List<SoundstripeReference>)

data class SoundstripeReference(val id: String, val type: String?)

/**
 * Checks only that the value is a Map; its keys and values are not verified. Any other value, or
 * null, gives null.
 */
@Suppress("UNCHECKED_CAST")
private fun Any?.obj() = this as? Map<String, Any?>

/**
 * Any value that is not a list gives an empty list, so missing arrays decode as empty.
 */
@Suppress("UNCHECKED_CAST")
private fun Any?.list() = (this as? List<Any?>).orEmpty()

/**
 * Calls toString on nullable values, so a missing id yields "null". readJsonValue reads numbers as
 * Double, so a numeric song_id of 7 becomes "7.0".
 */
private fun item(map: Map<String, Any?>?): SoundstripeItem {
    // A missing or non-object "attributes" leaves every attribute field null.
    val attributes = map?.get("attributes").obj()
    return SoundstripeItem(
        id = map?.get("id").toString(),
        type = map?.get("type").toString(),
        attributes = SoundstripeAttributes(
            name = attributes?.get("name") as? String,
            image = attributes?.get("image") as? String,
            songId = attributes?.get("song_id")?.toString(),
            duration = (attributes?.get("duration") as? Number)?.toDouble(),
            versions = attributes?.get("versions").obj()?.let { SoundstripeVersions(it["mp3"] as? String) }
        )
    )
}

/**
 * A missing title becomes an empty string so the record can still be built.
 */
private fun song(map: Map<String, Any?>?) = SoundstripeSongItem(
    id = map?.get("id").toString(),
    type = map?.get("type").toString(),
    attributes = SoundstripeSongAttributes(map?.get("attributes").obj()?.get("title") as? String ?: ""),
    relationships = map?.get("relationships").obj()?.let { relationships ->
        SoundstripeRelationships(relationships["artists"].obj()?.let { artists ->
            SoundstripeRelationship(artists["data"].list().map {
                // An element that is not an object yields id "null" and type null.
                SoundstripeReference(it.obj()?.get("id").toString(), it.obj()?.get("type") as? String)
            })
        })
    }
)

/**
 * Reads a JSON:API document as plain values and builds [T] from them, so that Moshi needs no
 * reflection over Kotlin classes. Responses are only read.
 */
abstract class JsonApiAdapter<T>(private val build: (Map<String, Any?>?) -> T) : JsonAdapter<T>() {
    // readJsonValue consumes the whole value. If the top level is not an object, build receives
    // null and fills defaults.
    override fun fromJson(reader: JsonReader): T = build(reader.readJsonValue().obj())
    // Responses are only read, so writing throws.
    override fun toJson(writer: JsonWriter, value: T?) = throw UnsupportedOperationException("read only")
}

/**
 * Named so that Moshi's generated-adapter lookup uses it for SoundstripeItem. The response
 * adapters build nested items by calling item() directly.
 */
class SoundstripeItemJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonApiAdapter<SoundstripeItem>(::item)

class SoundstripeSongItemJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonApiAdapter<SoundstripeSongItem>(::song)

/**
 * Songs come from data, items from included, and the next page link from links.next.
 */
class SoundstripeResponseJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonApiAdapter<SoundstripeResponse>({ map ->
    SoundstripeResponse(
        map?.get("data").list().map { song(it.obj()) },
        map?.get("included").list().map { item(it.obj()) },
        SoundstripeLinks(map?.get("links").obj()?.get("next") as? String)
    )
})

/**
 * Here data is a single object, not a list.
 */
class SoundstripeSongResponseJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonApiAdapter<SoundstripeSongResponse>({ map ->
    SoundstripeSongResponse(song(map?.get("data").obj()), map?.get("included").list().map { item(it.obj()) })
})

/**
 * Used for both playlists and tags, whose data lists hold plain items.
 */
class SoundstripeItemsResponseJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonApiAdapter<SoundstripeItemsResponse>({ map ->
    SoundstripeItemsResponse(map?.get("data").list().map { item(it.obj()) })
})
