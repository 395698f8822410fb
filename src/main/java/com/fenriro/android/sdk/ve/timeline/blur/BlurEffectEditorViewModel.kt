package com.fenriro.android.sdk.ve.timeline.blur

import androidx.lifecycle.ViewModel

class BlurEffectEditorViewModel : ViewModel()
