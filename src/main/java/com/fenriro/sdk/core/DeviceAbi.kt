package com.fenriro.sdk.core

/**
 * Processor architecture that the native core reports.
 */
enum class DeviceAbi {
    ARM_V7,
    ARM_V8,
    X86,
    X86_64
}
