package com.fenriro.sdk.core.media

/** A kind of media the gallery offers. */
sealed class MediaType {
    object Video : MediaType()
    object Image : MediaType()
}
