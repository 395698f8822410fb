package com.fenriro.sdk.core.domain

/**
 * Whether the editor keeps drafts, and when it asks.
 */
enum class DraftConfig {
    DISABLED,
    ENABLED_ASK_TO_SAVE,
    ENABLED_ASK_IF_SAVE_NOT_EXPORT,
    ENABLED_SAVE_BY_DEFAULT
}
