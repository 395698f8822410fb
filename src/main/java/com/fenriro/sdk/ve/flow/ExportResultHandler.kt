package com.fenriro.sdk.ve.flow

import android.os.Bundle

/**
 * Hands the flow's end to whoever opened it: the exported video ([Result.Exported], as
 * ExportBundleProvider writes it), an error, or the user backing out.
 */
class ExportResultHandler {

    sealed class Result {
        class Exported(val bundle: Bundle) : Result()
        class Error(val cause: Throwable) : Result()
        object Cancelled : Result()
    }

    /** Gets the flow's result, once. */
    var onResult: ((Result) -> Unit)? = null

    /** The last video exported, for sharing. */
    var lastExported: Bundle? = null
        private set

    fun onExported(bundle: Bundle) {
        lastExported = bundle
        deliver(Result.Exported(bundle))
    }

    fun onError(cause: Throwable) = deliver(Result.Error(cause))

    fun onCancelled() = deliver(Result.Cancelled)

    private fun deliver(result: Result) {
        val receiver = onResult ?: return
        onResult = null
        receiver(result)
    }
}
