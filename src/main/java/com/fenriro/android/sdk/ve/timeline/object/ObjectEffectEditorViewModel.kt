package com.fenriro.android.sdk.ve.timeline.`object`

import androidx.lifecycle.ViewModel

class ObjectEffectEditorViewModel : ViewModel()
