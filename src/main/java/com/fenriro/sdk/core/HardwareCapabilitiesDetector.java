/*
 * Sorts the running device into a HardwareClass performance tier using Build fields, an optional
 * GL renderer string, the native ABI and the core count. getHardwareClass tries its sources in a
 * fixed order and returns the first hit: the DEVICES table matched against several Build
 * identifiers, then SOC_LIST against Build.HARDWARE, then GPU_LIST against the renderer, and last
 * a fallback by ABI and cores that may read /proc/cpuinfo. The tables are static maps filled once
 * at class load and only read afterward. Matching in each is a case-insensitive substring test
 * done by check.
 */
package com.fenriro.sdk.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.core.ext.SdkLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

public class HardwareCapabilitiesDetector {

    static {
        // Runs at class initialization, before any static method can be called, so the native
        // getAbi is linked by the time getHardwareClass uses it.
        System.loadLibrary("native-core-sdk"); // Load native library at runtime
    }

    static final String TAG = "HardwareCapabilities";
    /**
     * Tier returned by the ABI fallback for ARMv8 devices with at least eight cores.
     */
    private static final HardwareClass defaultLevel = HardwareClass.PERF_C3_MEDIUM;
    private static final Map<String, HardwareClass> DEVICES;
    private static final Map<Pair<String, String>, HardwareClass> SOC_LIST;
    private static final Map<Pair<String, String>, HardwareClass> GPU_LIST;

    static {
        // Keys are matched as substrings of HARDWARE, BOARD, DEVICE or MODEL, so a key can be a
        // model number, a chip name or a board name alike.
        DEVICES = new HashMap<>();
        // Add device here with hardware class what it is
        DEVICES.put("SM-A105F", HardwareClass.PERF_C3_MEDIUM);
        DEVICES.put("SM-J260F", HardwareClass.PERF_C1_LOWEST);
        DEVICES.put("Redmi 6A", HardwareClass.PERF_C1_LOWEST);

        DEVICES.put("exynos7580", HardwareClass.PERF_C0_NOT_SUPPORTED);
        DEVICES.put("a5xelte", HardwareClass.PERF_C0_NOT_SUPPORTED);

        DEVICES.put("SM-A510F", HardwareClass.PERF_C0_NOT_SUPPORTED);
    }

    static {
        // Each pair must appear in Build.HARDWARE as two separate substrings, not as one joined
        // string. For example, a HARDWARE value of exynos9810 matches the pair exynos and 9810.
        SOC_LIST = new HashMap<>();
        // Add SoC here with hardware class what it is

        // Samsung Exynos 8**
        SOC_LIST.put(new Pair<>("exynos", "8895"), HardwareClass.PERF_C4_HIGH);
        // Samsung Exynos 9
        SOC_LIST.put(new Pair<>("exynos", "9810"), HardwareClass.PERF_C4_HIGH);
        SOC_LIST.put(new Pair<>("exynos", "9820"), HardwareClass.PERF_C4_HIGH);
        // Samsung Exynos 1***
        SOC_LIST.put(new Pair<>("exynos", "1280"), HardwareClass.PERF_C4_HIGH);
        SOC_LIST.put(new Pair<>("exynos", "1330"), HardwareClass.PERF_C4_HIGH);
        SOC_LIST.put(new Pair<>("exynos", "1380"), HardwareClass.PERF_C4_HIGH);
        SOC_LIST.put(new Pair<>("exynos", "1480"), HardwareClass.PERF_C4_HIGH);
        // Samsung Exynos 2***
        SOC_LIST.put(new Pair<>("exynos", "2100"), HardwareClass.PERF_C4_HIGH);
        SOC_LIST.put(new Pair<>("exynos", "2200"), HardwareClass.PERF_C4_HIGH);
        SOC_LIST.put(new Pair<>("exynos", "2400"), HardwareClass.PERF_C4_HIGH);
        // Samsung Exynos 990
        SOC_LIST.put(new Pair<>("exynos", "990"), HardwareClass.PERF_C5_HIGHEST);

        // Huawei Kirin 970
        SOC_LIST.put(new Pair<>("kirin", "970"), HardwareClass.PERF_C4_HIGH);
        // Huawei Kirin 980
        SOC_LIST.put(new Pair<>("kirin", "980"), HardwareClass.PERF_C4_HIGH);
        // Huawei Kirin 990
        SOC_LIST.put(new Pair<>("kirin", "990"), HardwareClass.PERF_C5_HIGHEST);
    }

    static {
        GPU_LIST = new HashMap<>();
        // Add GPU here with hardware class what it is

        // Adreno 512 - 639
        for (int i = 0x200; i < 0x280; i++) {
            // Keys are decimal strings, so the loop index 0x200 becomes "512" and matches a
            // renderer string containing both adreno and 512.
            GPU_LIST.put(new Pair<>("adreno", Integer.toString(i, 10)), HardwareClass.PERF_C4_HIGH);
        }

        // Adreno 640 - 750
        for (int i = 0x280; i <= 0x2ee; i++) {
            // This bound is inclusive, so 0x2ee itself gets a key. Together the two loops cover
            // every decimal value from 512 to 750 with no gap or overlap.
            GPU_LIST.put(new Pair<>("adreno", Integer.toString(i, 10)), HardwareClass.PERF_C5_HIGHEST);
        }

        // Mali G78
        GPU_LIST.put(new Pair<>("mali", "g78"), HardwareClass.PERF_C5_HIGHEST);
        // Mali G710
        GPU_LIST.put(new Pair<>("mali", "g710"), HardwareClass.PERF_C5_HIGHEST);
        // Mali G715
        GPU_LIST.put(new Pair<>("mali", "g715"), HardwareClass.PERF_C5_HIGHEST);
        // Mali G720
        GPU_LIST.put(new Pair<>("mali", "g720"), HardwareClass.PERF_C5_HIGHEST);
    }

    private HardwareCapabilitiesDetector() {
        // Throwing, rather than only being private, also stops instantiation through reflection.
        throw new AssertionError("Constructor invocation is not allowed!");
    }

    /**
     * Determines {@link HardwareClass} for current device.
     * @param renderer GL renderer string, may be null
     * @return initialized HardwareClass
     */
    public static HardwareClass getHardwareClass(@Nullable String renderer) {
        final DeviceAbi abi = getAbi();
        // Counts the processors available to the runtime. The value feeds only the ABI fallback
        // and the log.
        final int cores = Runtime.getRuntime().availableProcessors();

        final StringBuilder info = new StringBuilder();
        info.append("Hardware info:")
                .append("\n\tBOARD = " + Build.BOARD)
                .append("\n\tHARDWARE = " + Build.HARDWARE)
                .append("\n\tDEVICE = " + Build.DEVICE)
                .append("\n\tMODEL = " + Build.MODEL)
                .append("\n\tMANUFACTURER = " + Build.MANUFACTURER)
                .append("\n\tBRAND = " + Build.BRAND)
                .append("\n\tABI = " + abi)
                .append("\n\tCores = " + cores)
                .append("\n\tRenderer = " + renderer);
        // The summary string is built on every call before it is handed to the logger.
        SdkLogger.INSTANCE.debug(TAG, info.toString());

        HardwareClass hc = getClassFromDevices();
        if (hc != null) {
            return hc;
        }

        hc = getClassByMap(Build.HARDWARE, SOC_LIST);
        if (hc != null) {
            return hc;
        }

        // A null renderer skips this step, because getClassByMap returns null for null input.
        hc = getClassByMap(renderer, GPU_LIST);
        if (hc != null) {
            return hc;
        }

        // Reached only when none of the tables matched.
        switch (abi) {
            case ARM_V7:
                // ARMv7 ladder: fewer than 4 cores is unsupported and 8 or more is low. For 4 to 7
                // cores the cpuinfo check decides; for example, 6 cores with an architecture line
                // containing 8 gives the lowest supported tier, otherwise the device is
                // unsupported.
                if (cores < 4) {
                    return HardwareClass.PERF_C0_NOT_SUPPORTED;
                } else if (cores >= 8) {
                    return HardwareClass.PERF_C2_LOW;
                } else if (isARMv8In32BitMode()) {
                    return HardwareClass.PERF_C1_LOWEST;
                } else {
                    return HardwareClass.PERF_C0_NOT_SUPPORTED;
                }
            case ARM_V8:
                // For example, an 8-core ARMv8 device gets defaultLevel (medium) and a 6-core one
                // gets low.
                if(cores >= 8) {
                    return defaultLevel;
                } else {
                    return HardwareClass.PERF_C2_LOW;
                }
            case X86:
            case X86_64:
                return HardwareClass.PERF_C1_LOWEST;
            // Any other DeviceAbi value is treated as unsupported.
            default:
                return HardwareClass.PERF_C0_NOT_SUPPORTED;
        }
    }

    private static HardwareClass getClassFromDevices() {
        // The first entry, in the HashMap's iteration order, whose key appears in any of the four
        // fields wins. For example, MODEL Redmi 6A matches the Redmi 6A key and yields the lowest
        // tier.
        for (Map.Entry<String, HardwareClass> entry : DEVICES.entrySet()) {
            final String info = entry.getKey();
            if (check(Build.HARDWARE, info) ||
                    check(Build.BOARD, info) ||
                    check(Build.DEVICE, info) ||
                    check(Build.MODEL, info)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the class of the first entry, in map iteration order, whose two key parts both occur
     * in info. Null info or no match gives null, so the caller falls through to the next source.
     */
    private static HardwareClass getClassByMap(String info, Map<Pair<String, String>, HardwareClass> list) {
        if (info != null) {
            for (Map.Entry<Pair<String, String>, HardwareClass> entry : list.entrySet()) {
                final Pair<String, String> pair = entry.getKey();
                if (check(info, pair.first, pair.second)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private static boolean isARMv8In32BitMode() {
        try {
            // try-with-resources closes the scanner on every exit, including the early returns
            // inside the loop.
            try (Scanner scanner = new Scanner(new File("/proc/cpuinfo"))) {
                while (scanner.hasNextLine()) {
                    final String data = scanner.nextLine().toLowerCase(Locale.ENGLISH);
                    // Lines are lowercased first, so a line like CPU architecture: 8 passes. A
                    // line that mentions both processor and aarch64 is also accepted.
                    if (data.contains("cpu") && data.contains("architecture") && data.contains("8")) {
                        return true;
                    } else if (data.contains("processor") && data.contains("aarch64")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file, is logged and falls through to false, which
            // the caller treats as unsupported for ARMv7 with 4 to 7 cores.
            SdkLogger.INSTANCE.error(TAG, "Cannot detect cpu architecture!", e);
        }
        return false;
    }

    /**
     * Implemented in the native library loaded by the static block above.
     */
    private static native DeviceAbi getAbi();

    /**
     * True only when info is non-empty and its lowercase form contains every value, also
     * lowercased. The order of the values does not matter, and with no values any non-empty info
     * passes.
     */
    private static boolean check(String info, @NonNull String... value) {
        if (!TextUtils.isEmpty(info)) {
            String hint = info.toLowerCase(Locale.ENGLISH);
            for (String val : value) {
                if (!hint.contains(val.toLowerCase(Locale.ENGLISH))) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
