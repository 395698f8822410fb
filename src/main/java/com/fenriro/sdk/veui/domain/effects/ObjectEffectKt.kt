package com.fenriro.sdk.veui.domain.effects

/** check if uri and isHiRes are the same */
internal fun ObjectEffect.StickerEffect.sameHiRes(effect: ObjectEffect.StickerEffect) =
    this.sourceUri == effect.sourceUri && this.hiResLoaded == effect.hiResLoaded

/**
 * True for text effects flagged as captions directly or through appearance params; other effects
 * never count.
 */
internal fun TimedEffect.isCaptionEffect(): Boolean =
    this is ObjectEffect.TextEffect && (this.isCaption || this.appearanceParams.isCaption)
