package com.fenriro.sdk.core

class MediaSizeResolver
