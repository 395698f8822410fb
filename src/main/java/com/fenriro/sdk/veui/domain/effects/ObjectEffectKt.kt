package com.fenriro.sdk.veui.domain.effects

/** check if uri and isHiRes are the same */
internal fun ObjectEffect.StickerEffect.sameHiRes(effect: ObjectEffect.StickerEffect) =
    this.uri == effect.uri && this.isHiRes == effect.isHiRes

/**
 * True for text effects flagged as captions directly or through appearance params; other effects
 * never count.
 */
internal val ObjectEffect.isCaptionEffect: Boolean
    get() = this is ObjectEffect.TextEffect &&
            (this.isCaption || this.appearanceParams.isCaptionEffect)

internal val TimedEffect.isCaptionEffect: Boolean
    get() = this is ObjectEffect.TextEffect &&
            (this as ObjectEffect).isCaptionEffect
