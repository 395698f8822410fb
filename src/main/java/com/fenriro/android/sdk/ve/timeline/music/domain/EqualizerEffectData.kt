package com.fenriro.android.sdk.ve.timeline.music.domain

class EqualizerEffectData
