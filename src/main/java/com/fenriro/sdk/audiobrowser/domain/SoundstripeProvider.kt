/*
 * Turns a content request into a UI request and then shows the Soundstripe music browser for the
 * result. requestContent wraps the caller's extras in a new Intent returned as RequestUi.
 * handleResult later reads those extras back as provide-track parameters and opens a
 * SoundstripeBottomSheet inside the host fragment.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryArgs
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeBottomSheet
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.ui.ActiveAudioTrackObserver
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import java.lang.ref.WeakReference

class SoundstripeProvider : ContentFeatureProvider<TrackData, Fragment> {

    override fun requestContent(context: Context, extras: Bundle): ContentFeatureProvider.Result<TrackData> {
        return ContentFeatureProvider.Result.RequestUi(Intent().apply {
            putExtras(extras)
        })
    }

    override fun handleResult(
        hostComponent: WeakReference<Fragment>,
        intent: Intent,
        block: (TrackData) -> Unit
    ) {
        // Nothing is shown if the intent has no extras, the parameters cannot be parsed, or the
        // weakly held host fragment has already been collected.
        intent.extras?.let { extras ->
            ProvideTrackContract.obtainParams(extras)?.also { provideTrackParams->
                hostComponent.get()?.let { fr ->
                    SoundstripeBottomSheet.newInstance(
                        MusicLibraryArgs(
                            activeAudioObserver = fr is ActiveAudioTrackObserver,
                            currentTrackData = provideTrackParams.lastProvidedTrackData,
                            provideTrackType = provideTrackParams.type,
                            minTrackDurationMs = provideTrackParams.minDuration,
                            videoDurationMs = provideTrackParams.videoDuration
                        )
                    ).also {
                        // Showing through the host's child fragment manager ties the sheet to that
                        // fragment's lifecycle.
                        it.show(fr.childFragmentManager, "SoundstripeBottomSheet")
                    }
                }
            }
        }
    }
}
