/*
 * Content provider that opens the audio browser bottom sheet for picking a track. requestContent
 * copies the caller's extras into a fresh Intent and returns it as a RequestUi result.
 * handleResult takes that Intent back, turns its extras into ProvideTrackContract params and shows
 * the sheet on the host fragment. It passes only four args, with no video duration and no
 * recommended flag.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserArgs
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserBottomSheet
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.ui.ActiveAudioTrackObserver
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import java.lang.ref.WeakReference

class AudioBrowserMusicProvider : ContentFeatureProvider<TrackData, Fragment> {

    override fun init(reference: WeakReference<Fragment>) {
        super.init(reference)
    }

    /**
     * Nothing is loaded here; the extras are only carried forward for handleResult to read.
     */
    override fun requestContent(context: Context, extras: Bundle): ContentFeatureProvider.Result<TrackData> {
        val intent = Intent()

        intent.putExtras(extras)

        return ContentFeatureProvider.Result.RequestUi(
            intentCallback = intent
        )
    }

    override fun handleResult(
        hostComponent: WeakReference<Fragment>,
        intent: Intent,
        block: (TrackData) -> Unit
    ) {
        // Nothing is shown when the extras are absent, the params can't be parsed, or the weak
        // reference no longer holds the fragment. The sheet goes on the fragment's
        // childFragmentManager under a fixed tag.
        intent.extras?.let { requestExtras ->
            ProvideTrackContract.obtainParams(requestExtras)?.let { params ->
                hostComponent.get()?.let { fragment ->
                    AudioBrowserBottomSheet.newInstance(AudioBrowserArgs(
                        fragment is ActiveAudioTrackObserver,
                        params.lastProvidedTrackData,
                        params.type,
                        params.minDuration
                    )).show(fragment.childFragmentManager, "AudioBrowserBottomSheet")
                }
            }
        }
    }
}
