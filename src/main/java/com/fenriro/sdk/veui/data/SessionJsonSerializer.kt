/*
 * Keeps every part of the editor session in one JSON object per file, each part under its own
 * top-level key. All writes go through update, which parses the whole file, changes one or more
 * keys and writes the full text back, so keys set by other calls survive. All reads go through
 * read, which parses the file again on each call. Top-level keys are looked up with opt* calls, so
 * a missing part gives null, an empty list or a default, while fields inside a part use get* calls
 * and throw JSONException when absent or mistyped.
 */
package com.fenriro.sdk.veui.data

import android.net.Uri
import com.fenriro.sdk.core.domain.SerializableCameraTrackParams
import com.fenriro.sdk.core.domain.VideoSourceType
import com.fenriro.sdk.ve.data.EditorAspectSettings
import com.fenriro.sdk.ve.data.aspect.AspectSettings
import com.fenriro.sdk.veui.captions.CaptionsLanguage
import com.fenriro.sdk.veui.domain.SerializableAutoCutEffectsParams
import com.fenriro.sdk.veui.domain.SerializableAutoCutTheme
import com.fenriro.sdk.veui.domain.SerializableAutoCutThemeParams
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.SerializableMusicParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import com.fenriro.sdk.veui.domain.SerializableVideoParams
import com.fenriro.sdk.core.AspectRatio
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file: one JSON object in the session folder, each part under its own key.
 */
object SessionJsonSerializer {

    private const val KEY_EDITOR_EFFECTS = "editorEffects"
    private const val KEY_EDITOR = "editorSession"
    private const val KEY_TRIMMER = "trimmerSession"
    private const val KEY_CAMERA = "cameraRecordings"
    private const val KEY_CAPTIONS_LOCATION = "captionsLocation"
    private const val KEY_CAPTIONS_LANGUAGE = "captionsLanguage"
    private const val KEY_ASPECT = "aspect"
    private const val KEY_TRACK = "cameraTrack"
    private const val KEY_ENTRY_POINT = "entryPoint"
    private const val KEY_VOLUMES = "volumes"
    private const val KEY_AUTOCUT_SOURCES = "autoCutSources"
    private const val KEY_AUTOCUT_THEMES = "autoCutThemes"

    /**
     * Replaces only the editorSession key; the trimmer, camera and other parts stay as they were
     * in the file.
     */
    fun serializeEditorSession(file: File, params: SerializableVideoParams) = update(file) { it.put(KEY_EDITOR, params.toJson()) }

    /**
     * Returns null when the key is missing; a present part that lacks sources or a source field
     * throws from toVideoParams.
     */
    fun deserializeEditorSession(file: File): SerializableVideoParams? = read(file).optJSONObject(KEY_EDITOR)?.toVideoParams()

    fun serializeTrimmerSession(file: File, params: SerializableVideoParams) = update(file) { it.put(KEY_TRIMMER, params.toJson()) }

    fun deserializeTrimmerSession(file: File): SerializableVideoParams? = read(file).optJSONObject(KEY_TRIMMER)?.toVideoParams()

    /**
     * Removing an absent key changes nothing, but update still rewrites the file.
     */
    fun clearTrimmerSession(file: File) = update(file) { it.remove(KEY_TRIMMER) }

    fun clearVolumes(file: File) = update(file) { it.remove(KEY_VOLUMES) }

    /**
     * Camera recordings reuse the video-params layout with an empty transitions array, so
     * toVideoParams can read them back.
     */
    fun serializeCameraRecordings(file: File, sources: List<SerializableVideoParams.SerializableVideoSourceParams>) =
        update(file) { it.put(KEY_CAMERA, SerializableVideoParams(sources, emptyList()).toJson()) }

    fun deserializeCameraRecordings(file: File): List<SerializableVideoParams.SerializableVideoSourceParams> =
        read(file).optJSONObject(KEY_CAMERA)?.toVideoParams()?.sources ?: emptyList()

    fun serializeCaptionsLocation(file: File, location: String) = update(file) { it.put(KEY_CAPTIONS_LOCATION, location) }

    /**
     * optString yields an empty string for a missing key, and ifEmpty turns that, like a stored
     * empty string, into null.
     */
    fun deserializeCaptionsLocation(file: File): String? = read(file).optString(KEY_CAPTIONS_LOCATION).ifEmpty { null }

    fun serializeEntryPoint(file: File, entryPoint: String) = update(file) { it.put(KEY_ENTRY_POINT, entryPoint) }

    fun deserializeEntryPoint(file: File): String? = read(file).optString(KEY_ENTRY_POINT).ifEmpty { null }

    /**
     * Matches the stored text against enum names, not codes: "GERMAN" gives GERMAN, while "de" or
     * a missing key gives default. The lambda calls read once per candidate, so the file is parsed
     * up to four times.
     */
    fun deserializeCaptionsLanguage(file: File, default: CaptionsLanguage): CaptionsLanguage =
        CaptionsLanguage.values().firstOrNull { it.name == read(file).optString(KEY_CAPTIONS_LANGUAGE) } ?: default

    /** The aspect kept as its ratio; 9:16 comes back as [EditorAspectSettings._9_16]. */
    fun deserializeAspect(file: File): AspectSettings? = read(file).optDouble(KEY_ASPECT).takeUnless { it.isNaN() }?.let {
        // optDouble gives NaN for a missing key, which becomes null above; otherwise an exact
        // comparison picks the 9:16 constant, and any other value, even a very close one, becomes
        // Original with that ratio.
        if (it == EditorAspectSettings._9_16.aspectRatio.aspect) EditorAspectSettings._9_16
        else EditorAspectSettings.Original(AspectRatio(it))
    }

    /**
     * id, title and uri are required; an artist omitted on write comes back as null through
     * optString.
     */
    fun deserializeCameraTrack(file: File): SerializableCameraTrackParams? = read(file).optJSONObject(KEY_TRACK)?.let {
        SerializableCameraTrackParams(it.getString("id"), it.getString("title"), it.getString("uri"),
            it.optString("artist").ifEmpty { null })
    }

    /** Writes each part that is passed; a part passed as null is removed. */
    fun serialize(
        file: File,
        aspect: AspectSettings? = null,
        trackData: SerializableCameraTrackParams? = null,
        captionsLanguage: CaptionsLanguage? = null,
        keys: Set<String> = setOfNotNull(
            KEY_ASPECT.takeIf { aspect != null }, KEY_TRACK.takeIf { trackData != null },
            KEY_CAPTIONS_LANGUAGE.takeIf { captionsLanguage != null }
        )
    ) = update(file) { json ->
        if (KEY_ASPECT in keys) json.put(KEY_ASPECT, aspect!!.aspectRatio.aspect)
        // keys defaults to the keys whose argument is non-null, and a key left out of keys is not
        // touched in the file. Passing keys explicitly with a key whose argument is null makes its
        // !! throw. A null artist is put as null, which org.json treats as removing that field.
        if (KEY_TRACK in keys) json.put(KEY_TRACK, JSONObject().put("id", trackData!!.id).put("title", trackData.title)
            .put("uri", trackData.uri).put("artist", trackData.artist))
        // Stores the enum name, which is what deserializeCaptionsLanguage compares against.
        if (KEY_CAPTIONS_LANGUAGE in keys) json.put(KEY_CAPTIONS_LANGUAGE, captionsLanguage!!.name)
    }

    /**
     * A missing or zero-length file reads as an empty object; unparseable text throws, and inside
     * update that aborts before anything is written.
     */
    private fun read(file: File): JSONObject =
        if (file.exists() && file.length() > 0) JSONObject(file.readText()) else JSONObject()

    /**
     * Each source becomes one object: the type is stored by enum name, and a null audioUri is
     * dropped by put and read back as null.
     */
    private fun SerializableVideoParams.toJson() = JSONObject()
        .put("sources", JSONArray(sources.map {
            JSONObject().put("uri", it.sourceUri.toString()).put("from", it.fromPositionMs).put("to", it.toPositionMs)
                .put("duration", it.durationMs).put("rotation", it.rotation).put("type", it.type.name)
                .put("pip", it.pipApplied).put("audioUri", it.additionalAudioSourceUri?.toString())
                .put("containsAudio", it.containsAudio)
        }))
        .put("transitions", JSONArray(transitions))

    private fun JSONObject.toVideoParams(): SerializableVideoParams {
        val sources = getJSONArray("sources")
        // Transitions are optional on read and give an empty list when absent, while sources must
        // exist.
        val transitions = optJSONArray("transitions")
        return SerializableVideoParams(
            List(sources.length()) { i ->
                val it = sources.getJSONObject(i)
                // VideoSourceType.valueOf throws IllegalArgumentException if the stored type name
                // matches no constant.
                SerializableVideoParams.SerializableVideoSourceParams(
                    Uri.parse(it.getString("uri")), it.getLong("from"), it.getLong("to"), it.getLong("duration"),
                    it.getInt("rotation"), VideoSourceType.valueOf(it.getString("type")), it.getBoolean("pip"),
                    it.optString("audioUri").ifEmpty { null }?.let(Uri::parse), it.getBoolean("containsAudio")
                )
            },
            List(transitions?.length() ?: 0) { transitions!!.getString(it) }
        )
    }

    /**
     * Input to serializeEditorEffects, which calls the provider once, writes the result under
     * editorEffects and returns that same value.
     */
    data class SerializedEditorEffects(
        val colorFilter: SerializableColorParams,
        val originalVideoVolume: Float,
        val additionalAudioVolume: Float = 1f,
        val selectedMusicEffects: List<SerializableMusicParams>,
        val objectEffects: List<SerializableObjectEffectParams> = emptyList(),
        val timedEffects: List<SerializableTimedEffectParams>,
        val autoCutParams: SerializableAutoCutEffectsParams,
        val selectedAspectRatio: Float = 0f,
        val removedOriginalSoundRanges: List<LongRange> = emptyList()
    )

    /** Writes what [editorEffectsProvider] gives as the editor's effects and returns it. */
    fun serializeEditorEffects(file: File, editorEffectsProvider: () -> SerializedEditorEffects): SerializedEditorEffects =
        editorEffectsProvider().also { effects -> update(file) { it.put(KEY_EDITOR_EFFECTS, effects.toJson()) } }

    /** The clips AutoCut cuts its themes from. */
    fun serializeAutoCutSourceVideos(file: File, videoRanges: List<SerializableVideoParams.SerializableVideoSourceParams>) =
        update(file) { it.put(KEY_AUTOCUT_SOURCES, SerializableVideoParams(videoRanges, emptyList()).toJson()) }

    /**
     * Writes the selected index and every theme; each theme's effects go through timedJson and its
     * videos through the video-params layout with no transitions.
     */
    fun serializeAutoCutThemes(file: File, serializableParams: SerializableAutoCutThemeParams) = update(file) { json ->
        json.put(KEY_AUTOCUT_THEMES, JSONObject().put("selected", serializableParams.selectedThemeIndex)
            .put("themes", JSONArray(serializableParams.themes.map {
                JSONObject().put("trackId", it.trackId).put("trackName", it.trackName).put("trackArtist", it.trackArtist)
                    .put("trackUrl", it.trackUrl).put("trackCoverUrl", it.trackCoverUrl).put("trackStart", it.trackStart)
                    .put("trackEnd", it.trackEnd).put("trackDuration", it.trackDuration).put("effects", timedJson(it.effects))
                    .put("videos", SerializableVideoParams(it.videos, emptyList()).toJson())
            })))
    }

    /**
     * Returns null when no themes are stored; inside a theme, trackArtist and trackCoverUrl are
     * optional, while every other field, each effect field and the nested sources are required.
     */
    fun deserializeAutoCutThemes(file: File): SerializableAutoCutThemeParams? =
        read(file).optJSONObject(KEY_AUTOCUT_THEMES)?.let { json ->
            val themes = json.getJSONArray("themes")
            SerializableAutoCutThemeParams(json.getInt("selected"), List(themes.length()) { i ->
                val it = themes.getJSONObject(i)
                val effects = it.getJSONArray("effects")
                SerializableAutoCutTheme(
                    it.getString("trackId"), it.getString("trackName"), it.optString("trackArtist").ifEmpty { null },
                    it.getString("trackUrl"), it.optString("trackCoverUrl").ifEmpty { null }, it.getLong("trackStart"),
                    it.getLong("trackEnd"), it.getLong("trackDuration"),
                    List(effects.length()) { e ->
                        effects.getJSONObject(e).run {
                            // Reads the same four field names that timedJson writes, so the two
                            // must change together.
                            SerializableTimedEffectParams(getString("drawable"), getInt("type"),
                                getLong("startOnTimelineMs"), getLong("effectDurationMs"))
                        }
                    },
                    it.getJSONObject("videos").toVideoParams().sources
                )
            })
        }

    /**
     * Locks on the object, so one update's read-modify-write finishes before another starts in
     * this process; without the lock, two concurrent updates could each write back a copy lacking
     * the other's key. Reads outside update take no lock.
     */
    @Synchronized
    private fun update(file: File, change: (JSONObject) -> Unit) {
        val json = read(file)
        change(json)
        // Creates the session folder if needed, so the first write into a new folder succeeds.
        file.parentFile?.mkdirs()
        // Replaces the file's whole text with the updated object.
        file.writeText(json.toString())
    }

    /**
     * Floats are widened to double, and each removed sound range is stored as a [first, last]
     * array, so 1000..2500 becomes [1000,2500].
     */
    private fun SerializedEditorEffects.toJson() = JSONObject()
        .put("color", colorFilter.colorFilterDrawableName)
        .put("selectedAspectRatio", selectedAspectRatio.toDouble())
        .put("removedOriginalSoundRanges", JSONArray(removedOriginalSoundRanges.map { JSONArray(listOf(it.first, it.last)) }))
        .put("originalVideoVolume", originalVideoVolume.toDouble())
        .put("additionalAudioVolume", additionalAudioVolume.toDouble())
        .put("music", JSONArray(selectedMusicEffects.map {
            JSONObject().put("uuid", it.uuid).put("uri", it.uri).put("startOnTimelineMs", it.startOnTimelineMs)
                .put("effectDurationMs", it.effectDurationMs).put("startOnSourceMs", it.startOnSourceMs)
                .put("volume", it.volume.toDouble())
        }))
        .put("objects", JSONArray(objectEffects.map {
            // An object effect's coordinates are flattened into x, y, width, height, scale and
            // rotation fields beside its timing.
            JSONObject().put("uuid", it.uuid).put("type", it.type).put("uri", it.uri).put("text", it.text)
                .put("startOnTimelineMs", it.startOnTimelineMs).put("effectDurationMs", it.effectDurationMs)
                .put("timelineIndex", it.timelineIndex).put("x", it.coordinates.x.toDouble())
                .put("y", it.coordinates.y.toDouble()).put("width", it.coordinates.width.toDouble())
                .put("height", it.coordinates.height.toDouble()).put("scale", it.coordinates.scale.toDouble())
                .put("rotation", it.coordinates.rotation.toDouble())
        }))
        .put("timed", timedJson(timedEffects))
        .put("autoCut", timedJson(autoCutParams.autoCutTimedEffects))

    /**
     * Shared by timed effects, AutoCut effects and theme effects, so all three use the same field
     * layout.
     */
    private fun timedJson(effects: List<SerializableTimedEffectParams>) = JSONArray(effects.map {
        JSONObject().put("drawable", it.drawableClassName).put("type", it.type)
            .put("startOnTimelineMs", it.startOnTimelineMs).put("effectDurationMs", it.effectDurationMs)
    })
}
