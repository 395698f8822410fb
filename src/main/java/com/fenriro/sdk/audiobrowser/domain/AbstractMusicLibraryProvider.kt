/*
 * Base provider that opens the Soundstripe bottom sheet so the user can pick a track.
 * requestContent only wraps the caller's extras in an Intent and returns it as a RequestUi result.
 * handleResult later reads those extras back, parses them with ProvideTrackContract and shows the
 * sheet on the host fragment. Subclasses only supply the recommended-sound flag.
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

abstract class AbstractMusicLibraryProvider :
    ContentFeatureProvider<TrackData, Fragment> {

    /**
     * Sent as the last MusicLibraryArgs value each time the sheet is opened.
     */
    abstract fun getFromRecommendedSound(): Boolean

    override fun init(reference: WeakReference<Fragment>) {
        super.init(reference)
    }

    override fun requestContent(context: Context, extras: Bundle): ContentFeatureProvider.Result<TrackData> {
        val intent = Intent()

        intent.putExtras(extras)

        return ContentFeatureProvider.Result.RequestUi(intent)
    }

    override fun handleResult(
        hostComponent: WeakReference<Fragment>,
        intent: Intent,
        block: (TrackData) -> Unit
    ) {
        // Each step is a null-safe let, so missing extras, params that fail to parse, or a
        // fragment that has been garbage-collected skip showing the sheet. The first argument
        // records whether the host fragment implements ActiveAudioTrackObserver.
        intent.extras?.let { requestExtras ->
            ProvideTrackContract.obtainParams(requestExtras)?.let { params ->
                hostComponent.get()?.let { fragment ->
                    SoundstripeBottomSheet.newInstance(MusicLibraryArgs(
                        fragment is ActiveAudioTrackObserver,
                        params.lastProvidedTrackData,
                        params.type,
                        params.minDuration,
                        params.videoDuration,
                        getFromRecommendedSound()
                    )).show(fragment.childFragmentManager, "SoundstripeBottomSheet")
                }
            }
        }
    }
}
