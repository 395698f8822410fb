package com.fenriro.sdk.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * A feature that hands content of type [T] (a music track, picked media) to a host [H]: either at
 * once, or through a screen that the host shows.
 */
interface ContentFeatureProvider<T, H> {

    fun init(reference: WeakReference<H>) {}

    fun requestContent(context: Context, extras: Bundle): Result<T>

    fun handleResult(hostComponent: WeakReference<H>, intent: Intent, block: (T) -> Unit)

    sealed class Result<out T> {

        class RequestUi(val intent: Intent) : Result<Nothing>()

        class Content<T>(val content: T) : Result<T>()
    }
}
