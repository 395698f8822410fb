package com.fenriro.sdk.core.media

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Names for the files the SDK writes. */
class MediaFileNameHelper {

    fun generateTimestampName(): String =
        SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

    fun generateHashName(hashCodeProducer: Any): String = "media_${hashCodeProducer.hashCode().toUInt()}"
}
