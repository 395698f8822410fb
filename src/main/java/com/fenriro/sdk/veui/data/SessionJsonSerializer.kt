package com.fenriro.sdk.veui.data

import com.fenriro.sdk.veui.domain.SerializableAutoCutEffectsParams
import com.fenriro.sdk.veui.domain.SerializableColorParams
import com.fenriro.sdk.veui.domain.SerializableMusicParams
import com.fenriro.sdk.veui.domain.SerializableObjectEffectParams
import com.fenriro.sdk.veui.domain.SerializableTimedEffectParams
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The session file: one JSON object in the session folder, each part under its own key.
 */
object SessionJsonSerializer {

    private const val KEY_EDITOR_EFFECTS = "editorEffects"

    data class SerializedEditorEffects(
        val colorParams: SerializableColorParams,
        val originalVideoVolume: Float,
        val additionalAudioVolume: Float,
        val musicEffects: List<SerializableMusicParams>,
        val objectEffects: List<SerializableObjectEffectParams>,
        val timedEffects: List<SerializableTimedEffectParams>,
        val autoCutEffects: SerializableAutoCutEffectsParams
    )

    /** Writes what [build] gives as the editor's effects and returns it. */
    fun serializeEditorEffects(file: File, build: () -> SerializedEditorEffects): SerializedEditorEffects =
        build().also { effects -> update(file) { it.put(KEY_EDITOR_EFFECTS, effects.toJson()) } }

    @Synchronized
    private fun update(file: File, change: (JSONObject) -> Unit) {
        val json = if (file.exists() && file.length() > 0) JSONObject(file.readText()) else JSONObject()
        change(json)
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }

    private fun SerializedEditorEffects.toJson() = JSONObject()
        .put("color", colorParams.name)
        .put("originalVideoVolume", originalVideoVolume.toDouble())
        .put("additionalAudioVolume", additionalAudioVolume.toDouble())
        .put("music", JSONArray(musicEffects.map {
            JSONObject().put("uuid", it.uuid).put("uri", it.uri).put("startOnTimelineMs", it.startOnTimelineMs)
                .put("effectDurationMs", it.effectDurationMs).put("startOnSourceMs", it.startOnSourceMs)
                .put("volume", it.volume.toDouble())
        }))
        .put("objects", JSONArray(objectEffects.map {
            JSONObject().put("uuid", it.uuid).put("type", it.type).put("uri", it.uri).put("text", it.text)
                .put("startOnTimelineMs", it.startOnTimelineMs).put("effectDurationMs", it.effectDurationMs)
                .put("timelineIndex", it.timelineIndex).put("x", it.coordinates.x.toDouble())
                .put("y", it.coordinates.y.toDouble()).put("width", it.coordinates.width.toDouble())
                .put("height", it.coordinates.height.toDouble()).put("scale", it.coordinates.scale.toDouble())
                .put("rotation", it.coordinates.rotation.toDouble())
        }))
        .put("timed", timedJson(timedEffects))
        .put("autoCut", timedJson(autoCutEffects.effects))

    private fun timedJson(effects: List<SerializableTimedEffectParams>) = JSONArray(effects.map {
        JSONObject().put("drawable", it.drawableClassName).put("type", it.type)
            .put("startOnTimelineMs", it.startOnTimelineMs).put("effectDurationMs", it.effectDurationMs)
    })
}
