/*
 * Exposes isTrackAction as a singleton predicate over SoundstripeAction values, passable wherever
 * a function is expected.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

internal object TrackActionPredicate : (SoundstripeViewModel.SoundstripeAction) -> Boolean {

    override fun invoke(action: SoundstripeViewModel.SoundstripeAction): Boolean =
        action.isTrackAction()

}
