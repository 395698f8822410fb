package com.zalrefen.android.react.SdkEditorModule

import androidx.fragment.app.Fragment
import com.fenriro.sdk.audiobrowser.domain.SoundstripeProvider
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ui.ContentFeatureProvider

/**
 * The music picker offered to the editor and the camera: the audio browser's Soundstripe
 * catalogue.
 */
internal class AudioBrowserContentProvider :
    ContentFeatureProvider<TrackData, Fragment> by SoundstripeProvider()
