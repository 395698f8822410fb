package com.fenriro.sdk.core.data

class AnimationProvider
