package com.fenriro.sdk.cameraui.domain

/** A video picked as background that the background effect can't play. */
class BgEffectVideoException : Exception()

/** No room left on the device for a photo's clip. */
class TakePhotoNoSpaceException : Exception()

/** No recording time left for a photo's clip. */
class TakePhotoNoTimeException : Exception()
