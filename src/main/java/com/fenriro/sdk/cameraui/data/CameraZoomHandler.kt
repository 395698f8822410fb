package com.fenriro.sdk.cameraui.data

/**
 * Turns a finger's travel into a zoom level 0..[MAX_ZOOM]: [PX_PER_STEP] px up is one step.
 */
object CameraZoomHandler {

    private const val MAX_ZOOM = 100
    private const val PX_PER_STEP = 10f
    private var zoom = 0
    private var pendingTravel = 0f

    fun calculateZoom(delta: Float, onZoomChanged: (Int) -> Unit) {
        pendingTravel += delta
        val steps = (pendingTravel / PX_PER_STEP).toInt()
        pendingTravel -= steps * PX_PER_STEP
        val newZoom = (zoom + steps).coerceIn(0, MAX_ZOOM)
        if (newZoom != zoom) {
            zoom = newZoom
            onZoomChanged(zoom)
        }
    }
}
