package com.fenriro.android.sdk.ve.timeline.blur.data

class BlurEditorActionProvider
