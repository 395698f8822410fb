package com.fenriro.android.sdk.ve.timeline.music.data

class MusicEditorActionProvider
