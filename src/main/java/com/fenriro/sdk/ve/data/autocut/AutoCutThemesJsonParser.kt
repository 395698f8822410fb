package com.fenriro.sdk.ve.data.autocut

import org.json.JSONObject

/**
 * A theme as the server gives it: a track's part, the lengths of the cuts in it, and the
 * transition between cuts (null for none).
 */
data class AutoCutThemeData(
    val trackId: String,
    val trackStartMs: Long,
    val trackEndMs: Long,
    val cutsMs: List<Long>,
    val transition: String?,
)

/** Reads the server's `{"themes": [...]}`. */
class AutoCutThemesJsonParser {
    fun parse(json: String): List<AutoCutThemeData> {
        val themes = JSONObject(json).getJSONArray("themes")
        return List(themes.length()) { i ->
            val theme = themes.getJSONObject(i)
            val cuts = theme.getJSONArray("cutsMs")
            AutoCutThemeData(
                trackId = theme.getString("trackId"),
                trackStartMs = theme.getLong("trackStartMs"),
                trackEndMs = theme.getLong("trackEndMs"),
                cutsMs = List(cuts.length()) { cuts.getLong(it) },
                transition = theme.optString("transition").ifEmpty { null },
            )
        }
    }
}
