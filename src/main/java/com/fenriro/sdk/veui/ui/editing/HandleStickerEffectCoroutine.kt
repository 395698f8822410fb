/*
 * Goes through the timeline effects helper to replace the existing sticker effect when replace is
 * true, or otherwise to put a new one.
 */
package com.fenriro.sdk.veui.ui.editing

import com.fenriro.sdk.veui.domain.StickerEffectCreationParams

internal suspend fun VideoEditingViewModel.handleStickerEffectCoroutine(
    replace: Boolean,
    params: StickerEffectCreationParams,
) {
    if (replace) {
        timelineEffectsHelper.replaceStickerEffect(params)
    } else {
        timelineEffectsHelper.putStickerEffect(params)
    }
}
