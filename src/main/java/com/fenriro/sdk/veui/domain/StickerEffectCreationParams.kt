package com.fenriro.sdk.veui.domain

import java.nio.ByteBuffer

/**
 * A sticker chosen in the picker: its preview GIF, size, title and full-size address.
 */
data class StickerEffectCreationParams(
    val stickerBuffer: ByteBuffer,
    val width: Int,
    val height: Int,
    val title: String,
    val hiResUrl: String
)
