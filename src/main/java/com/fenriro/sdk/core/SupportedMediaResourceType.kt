package com.fenriro.sdk.core

/** The file formats the SDK reads, by kind. */
enum class SupportedMediaResourceType(private val formats: List<String>) {
    VIDEO(listOf("mp4", "mov", "3gp", "webm")),
    IMAGE(listOf("jpg", "jpeg", "png", "webp"));

    fun getSupportedFormats(): List<String> = formats
}
