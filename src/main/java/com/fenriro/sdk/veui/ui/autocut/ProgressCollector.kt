package com.fenriro.sdk.veui.ui.autocut

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that passes the counted processing progress to [AutoCutViewModel].
 */
internal class ProgressCollector(private val viewModel: AutoCutViewModel) : FlowCollector<Int> {
    /**
     * Equal consecutive values produce no new StateFlow emission.
     */
    override suspend fun emit(value: Int) {
        viewModel._progressState.value = value
    }
}
