package com.fenriro.sdk.ve.data.aspect

import com.fenriro.sdk.ve.data.EditorAspectSettings

/** The aspects the editor offers, and the one it starts with. */
class AspectsProvider {

    data class AspectsConfig(val default: AspectSettings, val aspects: List<AspectSettings>)

    fun provide(): AspectsConfig = AspectsConfig(EditorAspectSettings._9_16, listOf(EditorAspectSettings._9_16))
}
