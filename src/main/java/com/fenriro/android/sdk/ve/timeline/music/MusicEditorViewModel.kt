package com.fenriro.android.sdk.ve.timeline.music

import androidx.lifecycle.ViewModel

class MusicEditorViewModel : ViewModel()
