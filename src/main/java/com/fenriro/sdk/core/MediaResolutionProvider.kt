package com.fenriro.sdk.core

class MediaResolutionProvider
