package com.fenriro.sdk.veui.data.stickers

/**
 * The GIF sticker picker's settings: the key of the GIF service.
 */
class GifPickerConfigurations(val giphyApiKey: String)
