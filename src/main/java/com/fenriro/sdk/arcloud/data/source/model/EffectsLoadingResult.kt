package com.fenriro.sdk.arcloud.data.source.model

sealed class EffectsLoadingResult<out T> {

    data class Success<T>(val data: T) : EffectsLoadingResult<T>()

    data class Error(val exception: Exception) : EffectsLoadingResult<Nothing>()
}
