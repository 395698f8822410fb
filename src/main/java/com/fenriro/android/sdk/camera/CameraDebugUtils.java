/*
 * Turns Camera2 values into readable log text and debug reports for the camera code. The change
 * loggers for capture requests, auto-exposure state and auto-focus state keep the last seen value
 * in static fields. Each call compares against the previous one and logs only the differences; the
 * first call just records a baseline. Query helpers read CameraCharacteristics through a
 * CameraManager and format image formats, sizes, fields of view, fps ranges and limits as strings.
 * DebugInfo collects device, camera and preview facts that callers fill in and renders them as one
 * multi-line report, with ImageDebugData and PlaneData recording an Image's layout.
 * debugDrawAeAfRegion paints a metering region outline straight into a preview image's first
 * plane.
 */
package com.fenriro.android.sdk.camera;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;

import com.fenriro.sdk.core.HardwareClass;
import com.fenriro.sdk.core.ext.SdkLogger;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Debug utils for the camera
 */
final class CameraDebugUtils {

    /**
     * Substrings of request key names whose changes logCameraRequest skips. A key is excluded when
     * its string form contains any entry, so one entry can cover every key sharing a prefix.
     */
    private static final HashSet<String> excludes = new HashSet<>();
    /**
     * Baseline for logCameraRequest: the request seen on the previous call. It is replaced on
     * every call, so each diff is against the request immediately before.
     */
    private static CaptureRequest sSavedRequest;
    /**
     * Last non-null auto-exposure state passed to logAEState. Null means no state has been seen
     * yet, which makes the next log line an initial "set to" instead of a change.
     */
    private static Integer sSavedAutoExposureState;
    /**
     * Last non-null auto-focus state passed to logAFState, with the same null meaning as the
     * auto-exposure field.
     */
    private static Integer sSavedAutoFocusState;

    // Disable instantiate attempts
    private CameraDebugUtils() {
        // Throwing, rather than leaving the private constructor empty, also stops instantiation
        // through reflection.
        throw new AssertionError("Constructor invocation is not allowed!");
    }

    static {
        excludes.add("android.jpeg.gpsLocation");
        excludes.add("samsung.android");
    }

    /**
     * Logs every key whose value differs between this request and the previous one, then stores
     * this request as the new baseline. Keys from both requests are merged in a LinkedHashSet, so
     * each key is visited once, with the current request's keys first. A key is reported only when
     * both sides are non-null, so a key that appears or disappears between requests is not logged.
     * On the first call nothing is compared and only the baseline is stored.
     */
    static void logCameraRequest(CaptureRequest request) {
        SdkLogger.INSTANCE.debug("CameraFenriro", "===== logCameraRequest START");
        if (sSavedRequest != null) {
            final HashSet<CaptureRequest.Key<?>> allKeys = new LinkedHashSet<>(request.getKeys());
            allKeys.addAll(sSavedRequest.getKeys());
            for (CaptureRequest.Key<?> key : allKeys) {
                final Object currentObj = request.get(key);
                final Object savedObj = sSavedRequest.get(key);
                // Objects.equals on arrays compares references. Array-valued keys such as regions
                // therefore reach the branches below even when their contents match.
                if (currentObj != null && savedObj != null && !Objects.equals(currentObj, savedObj)) {
                    // Exclusion is checked only after a difference is found, so unchanged keys
                    // never go through the substring scan.
                    if (inExcludeList(key)) {
                        continue;
                    }
                    // Keys are compared by reference against the CaptureRequest constants. AF and
                    // AE mode values are decoded to constant names instead of printed as raw
                    // numbers.
                    if (key == CaptureRequest.CONTROL_AF_MODE) {
                        SdkLogger.INSTANCE.debug("CameraFenriro", " AutoFocus CHANGED from = " + decodeAfMode(savedObj) + " to = " + decodeAfMode(currentObj));
                    } else if (key == CaptureRequest.CONTROL_AE_MODE) {
                        SdkLogger.INSTANCE.debug("CameraFenriro", " AutoExposure CHANGED from = " + decodeAeMode(savedObj) + " to = " + decodeAeMode(currentObj));
                    } else if (key == CaptureRequest.CONTROL_AF_REGIONS) {
                        final MeteringRectangle[] savedRegions = (MeteringRectangle[]) savedObj;
                        final MeteringRectangle[] currentRegions = (MeteringRectangle[]) currentObj;
                        // Only the first metering rectangle of each array is compared, and nothing
                        // is logged if either array is empty. For example, bounds (0,0,100,100)
                        // with weight 500 against the same bounds with weight 1000 count as
                        // changed, because the weights differ.
                        if (savedRegions.length > 0 && currentRegions.length > 0) {
                            if (isMeteringRectNotEquals(savedRegions[0], currentRegions[0])) {
                                SdkLogger.INSTANCE.debug("CameraFenriro", " AutoFocus REGIONS CHANGED from = " + decodeMeteringRect(savedRegions[0]) + " to = " + decodeMeteringRect(currentRegions[0]));
                            }
                        }
                    } else {
                        SdkLogger.INSTANCE.debug("CameraFenriro", "CHANGED " + key + " from = " + savedObj + " to = " + currentObj);
                    }
                }
            }
        }
        // Stored after the loop on every call, including the first, so the next call diffs against
        // this request.
        sSavedRequest = request;
        SdkLogger.INSTANCE.debug("CameraFenriro", "===== logCameraRequest END");
    }

    /**
     * Prints only the rectangle edges; the metering weight is left out of the text.
     */
    private static String decodeMeteringRect(MeteringRectangle rect) {
        return " l= " + rect.getRect().left + " r= " + rect.getRect().right + " t= " + rect.getRect().top + " b= " + rect.getRect().bottom;
    }

    /**
     * Two rectangles differ when their Rect bounds differ or, with equal bounds, when their
     * metering weights differ.
     */
    private static boolean isMeteringRectNotEquals(MeteringRectangle rect1, MeteringRectangle rect2) {
        if (!rect1.getRect().equals(rect2.getRect())) {
            return true;
        } else return rect1.getMeteringWeight() != rect2.getMeteringWeight();
    }

    /**
     * Casts the boxed request value to int, so it expects the Integer stored under
     * CONTROL_AF_MODE. Values outside the listed cases are printed with their number.
     */
    private static String decodeAfMode(Object obj) {
        int afmode = (int) obj;
        switch (afmode) {
            case CaptureRequest.CONTROL_AF_MODE_OFF:
                return "CONTROL_AF_MODE_OFF";
            case CaptureRequest.CONTROL_AF_MODE_AUTO:
                return "CONTROL_AF_MODE_AUTO";
            case CaptureRequest.CONTROL_AF_MODE_MACRO:
                return "CONTROL_AF_MODE_MACRO";
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                return "CONTROL_AF_MODE_CONTINUOUS_VIDEO";
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                return "CONTROL_AF_MODE_CONTINUOUS_PICTURE";
            case CaptureRequest.CONTROL_AF_MODE_EDOF:
                return "CONTROL_AF_MODE_EDOF";
            default:
                return "UNKNOWN_AF_CONSTANT[" + obj + "]";
        }
    }

    /**
     * Maps a CONTROL_AE_MODE value to its constant name. The cast requires the argument to be an
     * Integer.
     */
    private static String decodeAeMode(Object obj) {
        int aemode = (int) obj;
        switch (aemode) {
            case CaptureRequest.CONTROL_AE_MODE_OFF:
                return "CONTROL_AE_MODE_OFF";
            case CaptureRequest.CONTROL_AE_MODE_ON:
                return "CONTROL_AE_MODE_ON";
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH:
                return "CONTROL_AE_MODE_ON_AUTO_FLASH";
            case CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                return "CONTROL_AE_MODE_ON_ALWAYS_FLASH";
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                return "CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE";
            case CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                return "CONTROL_AE_MODE_ON_EXTERNAL_FLASH";
            default:
                return "UNKNOWN_AE_CONSTANT[" + obj + "]";
        }
    }

    /**
     * Linear scan over excludes that returns true on the first match. The key's string form is
     * rebuilt for every entry.
     */
    private static boolean inExcludeList(CaptureRequest.Key<?> key) {
        for (String exclude : excludes) {
            if (key.toString().contains(exclude)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs auto-exposure state transitions. A null state is ignored and leaves the stored state
     * untouched, so a result without the state neither logs nor resets anything. The first
     * non-null state logs as "set to"; later states log only when they differ. For example,
     * SEARCHING then SEARCHING logs once, and SEARCHING then CONVERGED logs a change.
     */
    static void logAEState(Integer aeState) {
        if (aeState != null) {
            if (sSavedAutoExposureState != null) {
                if (!aeState.equals(sSavedAutoExposureState))
                    SdkLogger.INSTANCE.debug("CameraFenriro", "AutoExposure State Changed from = " + decodeAeState(sSavedAutoExposureState) + " to = " + decodeAeState(aeState));
            } else SdkLogger.INSTANCE.debug("CameraFenriro", "AutoExposure State set to = " + decodeAeState(aeState));
            // Updated on every non-null call, so the next comparison uses the latest state.
            sSavedAutoExposureState = aeState;
        }
    }

    /**
     * Same pattern as logAEState, applied to the auto-focus state. It has its own stored value, so
     * the two state streams never affect each other.
     */
    static void logAFState(Integer afState) {
        if (afState != null) {
            if (sSavedAutoFocusState != null) {
                if (!afState.equals(sSavedAutoFocusState))
                    SdkLogger.INSTANCE.debug("CameraFenriro", " AutoFocus State Changed from = " + decodeAfState(sSavedAutoFocusState) + " to = " + decodeAfState(afState));
            } else SdkLogger.INSTANCE.debug("CameraFenriro", " AutoFocus State set to = " + decodeAfState(afState));
            sSavedAutoFocusState = afState;
        }
    }

    /**
     * Unboxes the state for the switch, so a null argument would throw. logAEState only calls it
     * after checking both values for null.
     */
    private static String decodeAeState(Integer state) {
        switch (state) {
            case CaptureRequest.CONTROL_AE_STATE_INACTIVE:
                return "CONTROL_AE_STATE_INACTIVE";
            case CaptureRequest.CONTROL_AE_STATE_SEARCHING:
                return "CONTROL_AE_STATE_SEARCHING";
            case CaptureRequest.CONTROL_AE_STATE_CONVERGED:
                return "CONTROL_AE_STATE_CONVERGED";
            case CaptureRequest.CONTROL_AE_STATE_LOCKED:
                return "CONTROL_AE_STATE_LOCKED";
            case CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED:
                return "CONTROL_AE_STATE_FLASH_REQUIRED";
            case CaptureRequest.CONTROL_AE_STATE_PRECAPTURE:
                return "CONTROL_AE_STATE_PRECAPTURE";
            default:
                return "CONTROL_AE_STATE[" + state + "]";
        }
    }

    /**
     * Unboxes the state for the switch like decodeAeState, so callers must pass a non-null state.
     */
    static String decodeAfState(Integer state) {
        switch (state) {
            case CaptureRequest.CONTROL_AF_STATE_INACTIVE:
                return "CONTROL_AF_STATE_INACTIVE";
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_SCAN:
                return "CONTROL_AF_STATE_PASSIVE_SCAN";
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                return "CONTROL_AF_STATE_PASSIVE_FOCUSED";
            case CaptureRequest.CONTROL_AF_STATE_ACTIVE_SCAN:
                return "CONTROL_AF_STATE_ACTIVE_SCAN";
            case CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED:
                return "CONTROL_AF_STATE_FOCUSED_LOCKED";
            case CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                return "CONTROL_AF_STATE_NOT_FOCUSED_LOCKED";
            case CaptureRequest.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                return "CONTROL_AF_STATE_PASSIVE_UNFOCUSED";
            default:
                return "CONTROL_AF_STATE[" + state + "]";
        }
    }

    /**
     * Draws the outline of a metering region onto a preview image for visual debugging. The region
     * is given in the coordinates of activeSensorSize, or of previewSize when no sensor rectangle
     * is supplied, and is scaled proportionally into image pixels. Only plane 0 is written, and
     * only for YUV_420_888 and RGBA_8888; images in other formats are left untouched. A null
     * region or previewSize returns without drawing.
     */
    static void debugDrawAeAfRegion(Image image, Rect region, Rect activeSensorSize, Rect previewSize) {
        if (region == null || previewSize == null) {
            return;
        }

        final Image.Plane plane = image.getPlanes()[0];
        final int imageWidth = image.getWidth();
        final int imageHeight = image.getHeight();

        if (activeSensorSize == null) {
            activeSensorSize = previewSize;
        }

        // Casting to float before dividing keeps the fraction; integer division would collapse
        // every point inside the sensor to 0. Example: region.left 1000, sensor left 0 and sensor
        // width 4000 give a ratio of 0.25, and an image width of 640 gives pL = 160.
        final float pLeftK = (float) (region.left - activeSensorSize.left) / activeSensorSize.width();

        int pL = Math.round(pLeftK * imageWidth);
        int pR = Math.round((float) (region.right - activeSensorSize.left) / activeSensorSize.width() * imageWidth);
        int pT = Math.round((float) (region.top - activeSensorSize.top) / activeSensorSize.height() * imageHeight);
        int pB = Math.round((float) (region.bottom - activeSensorSize.top) / activeSensorSize.height() * imageHeight);

        // Clamping keeps every index inside the image, even for regions that extend past the
        // sensor rectangle. A zero-size sensor rectangle gives NaN or infinite ratios. Math.round
        // turns these into 0 or an int extreme, and this clamp then pins them to an image edge.
        pL = MathUtils.clamp(pL, 0, imageWidth - 1);
        pR = MathUtils.clamp(pR, 0, imageWidth - 1);
        pT = MathUtils.clamp(pT, 0, imageHeight - 1);
        pB = MathUtils.clamp(pB, 0, imageHeight - 1);

        if (image.getFormat() == ImageFormat.YUV_420_888) {
            final ByteBuffer buffer = plane.getBuffer();
            final int rowStride = plane.getRowStride();
            // Vertical edges: for each row from top up to, but not including, bottom, one value is
            // written at the left column and one at the right. Pixel (x, y) is addressed at offset
            // rowStride * y + x.
            for (int y = pT; y < pB; y++) {
                buffer.position(rowStride * y + pL);
                buffer.put((byte) 0xFF);
                buffer.position(rowStride * y + pR);
                buffer.put((byte) 0xFF);
            }

            // Horizontal edges along the top and bottom rows, from left up to, but not including,
            // right.
            for (int x = pL; x < pR; x++) {
                buffer.position(rowStride * pT + x);
                buffer.put((byte) 0xFF);
                buffer.position(rowStride * pB + x);
                buffer.put((byte) 0xFF);
            }
            // Rewinding sets the position back to 0, so later readers of the plane start at the
            // first byte rather than after the last written pixel.
            buffer.rewind();
        } else if (image.getFormat() == PixelFormat.RGBA_8888) {
            // The int view indexes whole 4-byte pixels, so offsets of (rowStride / 4) * y + x
            // address RGBA pixels. The view's position is independent of the underlying
            // ByteBuffer's.
            final IntBuffer buffer = plane.getBuffer().asIntBuffer();
            final int rowStridePixels = plane.getRowStride() / 4;
            for (int y = pT; y < pB; y++) {
                buffer.position(rowStridePixels * y + pL);
                buffer.put(0xFF0000FF);
                buffer.position(rowStridePixels * y + pR);
                buffer.put(0xFF0000FF);
            }

            for (int x = pL; x < pR; x++) {
                buffer.position(rowStridePixels * pT + x);
                buffer.put(0xFF0000FF);
                buffer.position(rowStridePixels * pB + x);
                buffer.put(0xFF0000FF);
            }
            buffer.rewind();
        }
    }

    /**
     * Returns the LENS_FACING constant name. A null or unlisted value falls through to a string
     * that includes the raw value, for example "UNKNOWN_FACING = null".
     */
    static String decodeFacing(Integer facing) {
        if (facing != null) {
            switch (facing) {
                case CameraCharacteristics.LENS_FACING_BACK:
                    return "LENS_FACING_BACK";
                case CameraCharacteristics.LENS_FACING_FRONT:
                    return "LENS_FACING_FRONT";
                case CameraCharacteristics.LENS_FACING_EXTERNAL:
                    return "LENS_FACING_EXTERNAL";
            }
        }
        return "UNKNOWN_FACING = " + facing;
    }

    /**
     * Logs a Rect, Size or RectF under the given name. Any other object, including null, logs
     * nothing.
     */
    static void printSize(String name, Object obj) {
        if (obj instanceof Rect) {
            Rect rect = (Rect) obj;
            SdkLogger.INSTANCE.debug("CameraFenriro", name + " l:r = " + rect.left + "," + rect.right + " t:b " + rect.top + "," + rect.bottom);

        } else if (obj instanceof Size) {
            Size size = (Size) obj;
            SdkLogger.INSTANCE.debug("CameraFenriro", name + " w:h = " + size.getWidth() + "," + size.getHeight());
        } else if (obj instanceof RectF) {
            RectF rectf = (RectF) obj;
            SdkLogger.INSTANCE.debug("CameraFenriro", name + " l:r = " + rectf.left + "," + rectf.right + " t:b " + rectf.top + "," + rectf.bottom);
        }
    }

    /**
     * Logs one line per available focal length of each camera, each repeating the id, the facing
     * and the field of view from CameraUtils.getFov. A camera that reports no focal lengths gets a
     * single line with FOCAL = NULL. An empty focal length array logs nothing for that camera.
     */
    static void printBasicCamerasInfo(CameraManager cm) throws CameraAccessException {
        SdkLogger.INSTANCE.debug("CameraFenriro", "===== printBasicCameraInfo START");
        String cids[] = cm.getCameraIdList();
        for (String cid : cids) {
            final CameraCharacteristics cc = cm.getCameraCharacteristics(cid);
            Integer facing = cc.get(CameraCharacteristics.LENS_FACING);
            float[] maxFocus = cc.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (maxFocus != null) {
                for (float focal : maxFocus) {
                    SdkLogger.INSTANCE.debug("CameraFenriro", "ID = " + cid + " FACING = " + decodeFacing(facing) + " FOCAL = " + focal + " fov = " + CameraUtils.getFov(cc));
                }
            } else {
                SdkLogger.INSTANCE.debug("CameraFenriro", "ID = " + cid + " FACING = " + decodeFacing(facing) + " FOCAL = NULL fov = " + CameraUtils.getFov(cc));
            }
        }
        SdkLogger.INSTANCE.debug("CameraFenriro", "===== printBasicCameraInfo END");
    }

    /**
     * Names only RGBA_8888 and YUV_420_888; any other format is printed with its number.
     */
    public static String decodePreviewFormat(int previewFormat) {
        switch (previewFormat) {
            case PixelFormat.RGBA_8888:
                return "PixelFormatType.RGBA_8888";
            case ImageFormat.YUV_420_888:
                return "ImageFormat.YUV_420_888";
            default:
                return "UnknownFormat[" + previewFormat + "]";
        }
    }

    /**
     * Returns true as soon as one of the given camera ids reports the requested LENS_FACING value.
     * Ids without a facing entry are skipped, and an empty array gives false.
     */
    static boolean supportsCameraFacing(CameraManager cm, @NonNull String[] cameraArray, @NonNull Facing facing) throws CameraAccessException {
        for (String id : cameraArray) {
            final CameraCharacteristics cc = cm.getCameraCharacteristics(id);
            Integer facingInteger = cc.get(CameraCharacteristics.LENS_FACING);
            if (facingInteger != null && facingInteger == facing.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutable holder that the camera code fills field by field and toString renders as a
     * multi-line report. The defaults let an unfilled instance still render: empty strings and the
     * empty array print the "-" lines for missing data, and null sizes print as undefined.
     */
    static class DebugInfo {
        boolean supportsFront = false;
        boolean supportsBack = false;
        String[] availableCameraArray = new String[0];
        String previewFormat = "";
        ImageDebugData imageDebugData;
        String camerasInfo = "";
        String currentCameraId = "";
        Size screenSize = null;
        Size previewSize = null;
        HardwareClass hardwareClass = null;

        /**
         * Records the image's format and plane layout now as plain values. The record keeps no
         * reference to the Image.
         */
        public void setImageDebugData(Image image) {
            imageDebugData = new ImageDebugData(image);
        }

        /**
         * The report runs in this order: Build properties and the hardware class, then camera
         * availability, preview format and image, opened camera, screen and preview sizes, and
         * finally camerasInfo. Lines starting with "+" carry known values, and lines starting with
         * "-" mark missing ones.
         */
        @Override
        public String toString() {
            final StringBuilder result = new StringBuilder();
            result.append("information");
            result.append("\nHardware.BOARD = ").append(Build.BOARD);
            result.append("\nHardware.HARDWARE = ").append(Build.HARDWARE);
            result.append("\nHardware.DEVICE = ").append(Build.DEVICE);
            result.append("\nHardware.MODEL = ").append(Build.MODEL);
            result.append("\nHardware.MANUFACTURER = ").append(Build.MANUFACTURER);
            result.append("\nHardware.BRAND = ").append(Build.BRAND);
            result.append("\nHardwareClass = ").append(this.hardwareClass);
            result.append("\n");

            result.append("\nCamera information").append("\n");
            if (availableCameraArray.length > 0) {
                result.append("\n+ number of available camera = ").append(availableCameraArray.length);
                result.append("\n+ available camera ids = ").append(Arrays.toString(availableCameraArray));
                result.append("\n+ supports front camera = ").append(supportsFront);
                result.append("\n+ supports back camera = ").append(supportsBack);
            } else {
                result.append("\n- no available camera!").append(availableCameraArray.length);
            }
            result.append("\n");

            // TextUtils.isEmpty treats both null and an empty string as undefined.
            if (TextUtils.isEmpty(previewFormat)) {
                result.append("\n- preview format is undefined");
            } else {
                result.append("\n+ preview format = ").append(previewFormat);
            }

            if (imageDebugData != null) {
                result.append("\n+ Preview image = ").append(imageDebugData);
            } else {
                result.append("\n- Preview image = null");
            }

            if (TextUtils.isEmpty(currentCameraId)) {
                result.append("\n- no opened camera");
            } else {
                result.append("\n+ opened camera id = [").append(currentCameraId).append("]");
            }

            if (screenSize == null) {
                result.append("\n- screen resolution is undefined");
            } else {
                result.append("\n+ screen resolution = ").append(screenSize);
            }

            if (previewSize == null) {
                result.append("\n- preview size is undefined");
            } else {
                result.append("\n+ preview resolution = ").append(previewSize);
            }

            if (TextUtils.isEmpty(camerasInfo)) {
                result.append("\n- no available camera info");
            } else {
                // Appended without a leading newline, so any line break before it must come from
                // camerasInfo itself.
                result.append(camerasInfo);
            }

            return result.toString();
        }
    }

    /**
     * Record of an Image's format and per-plane layout, taken once in the constructor. It is
     * printed with the format decoded by decodeImageFormat.
     */
    private static class ImageDebugData {
        final int mImageFormat;
        final Integer mPlanesNum;
        final List<PlaneData> mPlanes = new ArrayList<>();

        public ImageDebugData(Image image) {
            mImageFormat = image.getFormat();
            // planesNum stays null when getPlanes returns null, which prints as null rather than
            // 0. mPlanes is then left empty.
            mPlanesNum = image.getPlanes() != null ? image.getPlanes().length : null;
            if (image.getPlanes() != null) {
                for (Image.Plane plane : image.getPlanes()) {
                    mPlanes.add(new PlaneData(plane));
                }
            }
        }

        @Override
        public String toString() {
            return "ImageData{" +
                    " format=" + decodeImageFormat(mImageFormat) +
                    ", planesNum=" + mPlanesNum +
                    ", planes=" + mPlanes +
                    '}';
        }
    }

    /**
     * Row stride, pixel stride and buffer capacity of one plane. dataSize is null when the plane
     * has no buffer.
     */
    private static class PlaneData {
        private int rowStride;
        private int pixelStride;
        private Integer dataSize;

        private PlaneData(Image.Plane plane) {
            rowStride = plane.getRowStride();
            pixelStride = plane.getPixelStride();
            if (plane.getBuffer() != null) {
                // Capacity is the whole buffer size, regardless of the buffer's current position
                // or limit.
                dataSize = plane.getBuffer().capacity();
            } else {
                dataSize = null;
            }
        }

        @Override
        public String toString() {
            return "Plane{" +
                    "size=" + dataSize +
                    ", rowS=" + rowStride +
                    ", pixelS=" + pixelStride +
                    '}';
        }
    }

    /**
     * Returns the raw input format codes from the camera's stream configuration map. It reads the
     * characteristics directly rather than going through getConfigurationMap.
     */
    static int[] getSupportedInputFormats(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        final StreamConfigurationMap map = cameraCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        return map.getInputFormats();
    }

    /**
     * Same formats as getSupportedInputFormats, rendered as names through decodeFormatsList.
     */
    static String getSupportedInputFormatsMessage(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        return decodeFormatsList(getConfigurationMap(cm, cameraId).getInputFormats());
    }

    /**
     * Joins decoded names with ", ". The delimiter is empty before the first item, so two formats
     * named Image.YUV_420_888 and Image.JPEG give "Image.YUV_420_888, Image.JPEG", and an empty
     * array gives an empty string.
     */
    private static String decodeFormatsList(int[] inputFormats) {
        final StringBuilder builder = new StringBuilder();
        String delimiter = "";
        for (int inputFormat : inputFormats) {
            builder.append(delimiter).append(decodeImageFormat(inputFormat));
            delimiter = ", ";
        }
        return builder.toString();
    }


    static String getSupportedOutputFormatsMessage(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        return decodeFormatsList(getConfigurationMap(cm, cameraId).getOutputFormats());
    }

    static int[] getSupportedOutputFormats(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        return getConfigurationMap(cm, cameraId).getOutputFormats();
    }

    /**
     * Maps format codes to readable names prefixed with Image. or Pixel. Unlisted codes print in
     * hex, so 0x5 becomes UNKNOWN[0x5].
     */
    static String decodeImageFormat(int format) {
        switch (format) {
            case 0x22:
                return "Image.PRIVATE";
            case 0x23:
                return "Image.YUV_420_888";
            case 0x24:
                return "Image.RAW_PRIVATE";
            case 0x25:
                return "Image.RAW10";
            case 0x26:
                return "Image.RAW12";
            case 0x27:
                return "Image.YUV_422_888";
            case 0x28:
                return "Image.YUV_444_888";
            case 0x29:
                return "Image.FLEX_RGB_888";
            case 0x2A:
                return "Image.FLEX_RGBA_8888";
            case 0x14:
                return "Image.YUY2";
            case 0x11:
                return "Image.NV21";
            case 0x10:
                return "Image.NV16";
            case 0x01:
                return "Pixel.RGBA_8888";
            case 0x02:
                return "Pixel.RGBX_8888";
            case 0x03:
                return "Pixel.RGB_888";
            case 0x04:
                return "Pixel.RGB_565";
            case 0x06:
                return "Pixel.RGBA_5551";
            case 0x07:
                return "Pixel.RGBA_4444";
            case 0x08:
                return "Pixel.A_8";
            case 0x09:
                return "Pixel.L_8";
            case 0x0A:
                return "Pixel.LA_88";
            case 0x0B:
                return "Pixel.RGB_332";
            case 0x100:
                return "Image.JPEG";
            case 0x101:
                return "Image.DEPTH_POINT_CLOUD";
            case 0x20:
                return "Image.RAW_SENSOR";
            case 0x1002:
                return "Image.RAW_DEPTH";
            case 0x20203859:
                return "Image.Y8";
            case 0x20363159:
                return "Image.Y16";
            case 0x32315659:
                return "Image.YV12";
            case 0x44363159:
                return "Image.DEPTH16";
            case 0x48454946:
                return "Image.HEIC";
            case 0x69656963:
                return "Image.DEPTH_JPEG";
            default:
                return "UNKNOWN[0x" + Integer.toHexString(format) + "]";
        }
    }

    /**
     * Computes a horizontal field of view in degrees for every available focal length as 2 *
     * atan(sensorWidth / (2 * focalLength)), with two decimals joined by ", ". Example: a 4.8 mm
     * wide sensor with a 4.0 mm lens gives 2 * atan(0.6) = 61.93. A missing sensor size or missing
     * focal lengths give an empty string.
     */
    static String getCameraFoVsMessage(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        final float[] maxFocus = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        final SizeF physicalSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        final StringBuilder builder = new StringBuilder();
        if (physicalSize != null && maxFocus != null && maxFocus.length > 0) {
            String delimiter = "";
            for (float focalLength : maxFocus) {
                builder.append(delimiter).append(
                        String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                Math.toDegrees(2.0 * Math.atan(0.5f * physicalSize.getWidth() / focalLength))
                        ));
                delimiter = ", ";
            }
        }
        return builder.toString();
    }

    /**
     * Summarises, through tinyPrintSizes, the output sizes this camera offers for an ImageReader
     * target.
     */
    static String getSupportedOutputSizesImageReader(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        return tinyPrintSizes(getConfigurationMap(cm, cameraId).getOutputSizes(ImageReader.class));
    }

    /**
     * Returns 0 when the camera does not report CONTROL_MAX_REGIONS_AE. This is the same value as
     * for a camera that supports no AE regions.
     */
    static int getSupportedMaxAERegions(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        int maxAeRegions = 0;
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        Integer maxRegionsAE = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (maxRegionsAE != null) {
            maxAeRegions = maxRegionsAE;
        }
        return maxAeRegions;
    }

    /**
     * Falls back to 1.0, meaning no digital zoom, when the characteristic is absent.
     */
    static float getSupportedMaxZoom(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        float maxZoom = 1.0f;
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        Float maxZoomV = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoomV != null) {
            maxZoom = maxZoomV;
        }
        return maxZoom;
    }

    static String getSupportedOutputSizesByFormat(CameraManager cm, @NonNull String cameraId, int format) throws CameraAccessException {
        return tinyPrintSizes(getConfigurationMap(cm, cameraId).getOutputSizes(format));
    }

    /**
     * Reduces a size list to its largest and smallest entries, as ordered by Camera2.comparator,
     * plus whether the exact sizes 640x480, 1280x720 and 1920x1080 are present. Size.equals
     * compares width and height, so {1920x1080, 640x480} reports VGA and FHD true and HD false.
     * Null or empty input gives "[ ]".
     */
    private static String tinyPrintSizes(Size[] sizes) {
        if (sizes != null && sizes.length > 0) {
            final List<Size> sizeList = Arrays.asList(sizes);
            final Size max = Collections.max(sizeList, Camera2.comparator);
            final Size min = Collections.min(sizeList, Camera2.comparator);
            final boolean vga = sizeList.contains(new Size(640, 480));
            final boolean hd = sizeList.contains(new Size(1280, 720));
            final boolean fhd = sizeList.contains(new Size(1920, 1080));
            return "[ Max=" + max + ", Min=" + min + ", VGA(640x480)=" + vga + ", HD(1280x720)=" + hd + ", FHD(1920x1080)=" + fhd + " ]";
        } else {
            return "[ ]";
        }
    }

    /**
     * Returns the sensor orientation in degrees as text, or null when it is not reported.
     */
    static String getSupportedSensorOrientation(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        String result = null;
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        Integer orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (orientation != null) {
            result = orientation.toString();
        }
        return result;
    }

    /**
     * Shared lookup of the stream configuration map, used by the format and size helpers.
     */
    private static StreamConfigurationMap getConfigurationMap(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        return cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    }

    /**
     * Returns the raw LENS_FACING value, or null when it is not reported; decodeFacing turns it
     * into text.
     */
    static Integer getFacingByCameraId(CameraManager cameraManager, @NonNull String id) throws CameraAccessException {
        final CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
        return cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
    }

    /**
     * Formats every advertised AE target fps range with Arrays.toString, or returns null when none
     * are reported.
     */
    static String getSupportedCameraFpsMessage(CameraManager cm, @NonNull String cameraId) throws CameraAccessException {
        String result = null;
        final CameraCharacteristics cameraCharacteristics = cm.getCameraCharacteristics(cameraId);
        final Range<Integer>[] fpsRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges != null) {
            result = Arrays.toString(fpsRanges);
        }
        return result;
    }

    /**
     * Names the CameraDevice.StateCallback error codes; any other code prints with its number.
     */
    public static String decodeError(int error) {
        switch (error) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return "ERROR_CAMERA_IN_USE";
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return "ERROR_MAX_CAMERAS_IN_USE";
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return "CameraDevice.StateCallback.ERROR_CAMERA_DISABLED";
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return "CameraDevice.StateCallback.ERROR_CAMERA_DEVICE";
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return "CameraDevice.StateCallback.ERROR_CAMERA_SERVICE";
            default:
                return "UnknownError[" + error + "]";
        }
    }

    /**
     * True only when plain CONTROL_AF_MODE_AUTO is listed. An array with only continuous or macro
     * modes gives false, and so does an empty array.
     */
    public static boolean containsAutoFocus(int[] control_af_modes) {
        for (int modes : control_af_modes) {
            if (modes == CaptureRequest.CONTROL_AF_MODE_AUTO) {
                return true;
            }
        }
        return false;
    }
}
