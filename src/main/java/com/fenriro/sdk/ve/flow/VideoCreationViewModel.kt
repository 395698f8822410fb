package com.fenriro.sdk.ve.flow

import androidx.lifecycle.ViewModel

class VideoCreationViewModel : ViewModel()
