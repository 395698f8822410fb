package com.fenriro.sdk.core.media

class VideoDetails
