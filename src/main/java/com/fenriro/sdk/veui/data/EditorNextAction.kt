package com.fenriro.sdk.veui.data

import com.fenriro.sdk.core.domain.AlertType

/** What pressing next leads to: a dialog first (drafts), or straight on. */
sealed class EditorNextAction {
    class ShowDialog(
        val alertType: AlertType,
        val positiveBlock: () -> Unit,
        val negativeBlock: () -> Unit
    ) : EditorNextAction()

    class DoActionNext(val onActionNext: () -> Unit) : EditorNextAction()
}
