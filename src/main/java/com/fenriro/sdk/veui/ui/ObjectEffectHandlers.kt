package com.fenriro.sdk.veui.ui

import com.fenriro.sdk.veui.domain.StickerEffectCreationParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import kotlin.reflect.KClass

/** The host activity opens the picker for an object effect of [type]; [effect] is the one being replaced, if any. */
interface OnObjectEffectEditorActionHandler {
    fun handleAddObjectEffect(type: KClass<out ObjectEffect>, effect: ObjectEffect?)
}

/** The editor screen takes the sticker picker's result. */
interface OnStickerEffectChangeHandler {
    fun onStickerEffectAdded(params: StickerEffectCreationParams)
    fun onBottomSheetCanceled()
}
