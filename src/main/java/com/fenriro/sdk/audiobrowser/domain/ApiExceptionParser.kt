package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.mubert.ApiException

/**
 * Maps an HTTP error of a music service to a loading error: 4xx is the client's, the rest unknown.
 */
class ApiExceptionParser {
    fun parse(exception: ApiException): TrackLoadingException =
        if (exception.code in 400..499) TrackLoadingException.ClientError() else TrackLoadingException.Unknown()
}
