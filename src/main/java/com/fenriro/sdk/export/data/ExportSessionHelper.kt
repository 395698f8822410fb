package com.fenriro.sdk.export.data

import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.domain.DraftConfig

/**
 * The session's drafts once it is exported, as [DraftConfig] says: with drafts on, the saved copy
 * of the session stays; with drafts off, the session's draft is removed and none is kept.
 */
class ExportSessionHelper(
    private val draftManager: DraftManager,
    private val draftConfig: DraftConfig
) {

    /** The draft kept after the export, or null. */
    fun keepDrafts(): Draft? {
        val session = draftManager.current.value ?: return null
        if (draftConfig == DraftConfig.DISABLED) {
            draftManager.delete(session)
            return null
        }
        return session.parent ?: session
    }
}
