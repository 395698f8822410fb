package com.fenriro.sdk.core

/**
 * Performance class of the device, from not supported up to the highest.
 */
enum class HardwareClass {
    PERF_C0_NOT_SUPPORTED,
    PERF_C1_LOWEST,
    PERF_C2_LOW,
    PERF_C3_MEDIUM,
    PERF_C4_HIGH,
    PERF_C5_HIGHEST
}
