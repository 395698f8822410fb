/*
 * Suspends while handing every player position emission to a PlayerPositionCollector bound to this
 * view model.
 */
package com.fenriro.sdk.veui.ui.editing

internal suspend fun VideoEditingViewModel.collectPlayerPosition() {
    videoPlayerHelper.playerPositionData.collect(PlayerPositionCollector(this))
}
