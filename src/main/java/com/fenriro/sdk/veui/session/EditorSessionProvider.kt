package com.fenriro.sdk.veui.session

import com.fenriro.sdk.core.data.DraftManager
import java.io.File

/**
 * Keeps the current draft's copy of the session file in step with the editor's.
 */
class EditorSessionProvider(private val draftManager: DraftManager) {

    /** Copies [sessionFile] (effects included) into the current draft's folder. */
    fun updateParentEffects(sessionFile: File) {
        val dir = draftManager.current.value?.dir ?: return
        if (sessionFile.exists()) sessionFile.copyTo(File(dir, sessionFile.name), overwrite = true)
    }
}
