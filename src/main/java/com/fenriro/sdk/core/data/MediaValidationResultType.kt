package com.fenriro.sdk.core.data

enum class MediaValidationResultType {
    VALID_FILE,
    INVALID_FILE,
    UNSUPPORTED_FORMAT
}
