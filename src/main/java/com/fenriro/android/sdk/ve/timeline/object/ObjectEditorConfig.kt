package com.fenriro.android.sdk.ve.timeline.`object`

class ObjectEditorConfig
