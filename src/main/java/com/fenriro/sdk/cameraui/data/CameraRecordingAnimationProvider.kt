/*
 * Owns one circular record button whose shared drawable is recoloured by state calls: red while
 * recording, light grey during a countdown and white otherwise. The setters replace a single
 * stored callback each, and every callback defaults to doing nothing. Taking a photo runs a short
 * opacity dip on the button and then calls the picture callback.
 */
package com.fenriro.sdk.cameraui.data

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

/**
 * The record button and its animations: red while recording, a flash when a picture is taken.
 */
class CameraRecordingAnimationProvider(private val context: Context) {

    sealed class VideoState {
        object Idle : VideoState()
        /**
         * Its two durations are not read here; only the variant decides the colour and the
         * callback.
         */
        class StartRecord(val maxDurationMs: Long, val availableDurationMs: Long) : VideoState()
        object StopRecord : VideoState()
    }

    enum class PhotoState { Idle, Capture, Countdown, StopCountdown, CountdownCapture }

    /**
     * Cached so that later provideView calls return the same view; the context matters only on the
     * first call.
     */
    private var view: View? = null
    /**
     * The view uses this drawable as its background, so setColor changes the button at once.
     */
    private val shape = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.WHITE)
        setStroke(8, Color.LTGRAY)
    }
    private var onStartRecording: () -> Unit = {}
    private var onEndRecording: (VideoState) -> Unit = {}
    private var onEndTakenPicture: () -> Unit = {}

    fun provideView(context: Context): View = view ?: View(context).apply {
        background = shape
        layoutParams = ViewGroup.LayoutParams(SIZE, SIZE)
        isClickable = true
    }.also { view = it }

    fun setOnStartRecordingAnimationCallback(callback: () -> Unit) {
        onStartRecording = callback
    }

    fun setOnEndRecordingAnimationCallback(callback: (VideoState) -> Unit) {
        onEndRecording = callback
    }

    fun setOnEndTakenPictureAnimationCallback(callback: () -> Unit) {
        onEndTakenPicture = callback
    }

    /**
     * StartRecord calls the start callback, StopRecord passes itself to the end callback, and Idle
     * only resets the colour.
     */
    fun setRecordingVideoState(state: VideoState) {
        when (state) {
            is VideoState.StartRecord -> {
                shape.setColor(Color.RED)
                onStartRecording()
            }
            VideoState.StopRecord -> {
                shape.setColor(Color.WHITE)
                onEndRecording(state)
            }
            VideoState.Idle -> shape.setColor(Color.WHITE)
        }
    }

    fun setRecordingPhotoState(state: PhotoState) {
        when (state) {
            // Both kinds of capture flash the button, while a countdown turns it grey.
            PhotoState.Capture, PhotoState.CountdownCapture -> flash()
            PhotoState.Countdown -> shape.setColor(Color.LTGRAY)
            PhotoState.Idle, PhotoState.StopCountdown -> shape.setColor(Color.WHITE)
        }
    }

    /**
     * Turns the button red without calling the start callback, unlike StartRecord.
     */
    fun animateResumeRecording() {
        shape.setColor(Color.RED)
    }

    private fun flash() {
        // Opacity goes 1 to 0.6 and back to 1 over 200 ms. Each call starts its own animator, so
        // overlapping flashes each call the picture callback.
        ValueAnimator.ofFloat(1f, 0.6f, 1f).apply {
            duration = FLASH_MS
            addUpdateListener { view?.alpha = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEndTakenPicture()
            })
            start()
        }
    }

    private companion object {
        const val SIZE = 200
        const val FLASH_MS = 200L
    }
}
