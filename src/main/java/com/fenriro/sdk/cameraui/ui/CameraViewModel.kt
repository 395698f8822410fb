package com.fenriro.sdk.cameraui.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.fenriro.sdk.core.pip.PictureInPictureSourceParams

/**
 * The camera screen's state, shared with the host; built with the picture-in-picture source and
 * the host's extras.
 */
class CameraViewModel(
    private val pictureInPictureParams: PictureInPictureSourceParams,
    private val extras: Bundle
) : ViewModel()
