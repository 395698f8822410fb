// Stand-in: the camera and effect engine's front end. No effect renderer runs here: effects are
// "activated" at once, and nothing is drawn.
package com.fenriro.android.sdk.camera

import android.content.Context
import android.net.Uri
import com.fenriro.sdk.core.OnEffectActivatedListener
import com.fenriro.sdk.core.effects.ArEffectInfo

class CameraSdkManager(private val context: Context) {

    val effectPlayer = EffectPlayer()

    fun canApplyAREffects(): Boolean = false

    fun supportsTextOnMask(effectUri: Uri): Boolean = false

    fun applyEffect(effectUri: String, listener: OnEffectActivatedListener) {
        listener.onEffectActivated(effectUri)
    }

    fun unloadEffect() = Unit

    fun applyTextOnMask(effectUri: Uri, text: String, color: Int) = Unit

    fun applyBeautyIntensity(intensity: Float) = Unit

    fun applyLUT(lutUri: String?) = Unit

    fun applyLUTIntensity(intensity: Float) = Unit

    fun resetCameraEffects() = Unit

    fun restoreCameraEffectsValues() = Unit

    class EffectPlayer {

        fun getArEffectInfo(effectPath: String): ArEffectInfo = ArEffectInfo()

        fun setBackgroundColor(color: String) = Unit
    }
}
