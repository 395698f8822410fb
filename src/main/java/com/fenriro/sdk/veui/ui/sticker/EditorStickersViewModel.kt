package com.fenriro.sdk.veui.ui.sticker

import androidx.lifecycle.ViewModel
import com.fenriro.sdk.veui.data.stickers.GifPickerConfigurations

/**
 * The sticker picker's state. The stickers come from the GIF service, which takes the key in
 * [GifPickerConfigurations]; with no key, or with the host's placeholder left in its place, the
 * picker asks for a key and makes no request.
 */
class EditorStickersViewModel(configurations: GifPickerConfigurations) : ViewModel() {

    val isApiKeyMissing: Boolean =
        configurations.giphyApiKey.isBlank() || configurations.giphyApiKey == PLACEHOLDER_API_KEY

    private companion object {
        const val PLACEHOLDER_API_KEY = "YOUR_GIPHY_API_KEY"
    }
}
