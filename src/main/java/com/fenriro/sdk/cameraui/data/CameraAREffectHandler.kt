/*
 * Controls AR masks, colour LUTs and a beauty effect for the camera through the SDK manager from
 * sdkManagerProvider, and publishes its state to the UI as LiveData. prepareData must run first:
 * it registers effectsObserver on the repository's effects and then starts loading them, and each
 * successful result rebuilds both the LUT list and the mask list. lastMaskEffect is the shared
 * selection state, and postCheckableMasks republishes the mask list to mark it. resetCameraEffects
 * saves the current mask and LUT and clears them, restoreCameraEffectsValues applies the saved
 * pair again, and release removes the observer.
 */
package com.fenriro.sdk.cameraui.data

import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenriro.android.sdk.camera.CameraSdkManagerProvider
import com.fenriro.sdk.arcloud.data.source.ArEffectsRepository
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.arcloud.data.source.model.EffectsLoadingResult
import com.fenriro.sdk.core.EffectConfigParser
import com.fenriro.sdk.core.OnEffectActivatedListener
import com.fenriro.sdk.core.analytics.ExternalSdkAnalyticsDispatcher
import com.fenriro.sdk.core.data.BaseArEffectHandler
import com.fenriro.sdk.core.data.OrderProvider
import com.fenriro.sdk.core.domain.DefaultActionDataProvider
import com.fenriro.sdk.core.domain.EffectPlayerActionDataManager
import com.fenriro.sdk.core.domain.EffectPlayerActionDataProvider
import com.fenriro.sdk.core.effects.ArEffectInfo
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.sortWithOrder
import com.fenriro.sdk.core.license.FenriroLicenseManager
import com.fenriro.sdk.core.ui.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class CameraAREffectHandler(
    context: Context,
    private val sdkManagerProvider: CameraSdkManagerProvider,
    val maskEffectsAssetsPath: String?,
    private val arEffectsRepository: ArEffectsRepository,
    private val ioDispatcher: CoroutineDispatcher,
    colorFilterOrderProvider: OrderProvider,
    private val maskOrderProvider: OrderProvider,
    private val effectPlayerActionDataManager: EffectPlayerActionDataManager,
    externalSdkAnalyticsDispatcher: ExternalSdkAnalyticsDispatcher
) : BaseArEffectHandler(
    context, 1000, colorFilterOrderProvider, externalSdkAnalyticsDispatcher
) {
    /**
     * Computed again on every read by asking the current SDK manager.
     */
    val canApplyAReffects: Boolean
        get() = sdkManagerProvider.provide().canApplyAREffects()

    /**
     * peekContent reads the flag without consuming the Event, and the toggle logic relies on that.
     */
    val beautificationEffectAppliedData = MutableLiveData<Event<Boolean>>()
    val checkableArMasksData = MutableLiveData<List<CheckableArEffect>>()
    val maskEffectAppliedData = MutableLiveData<Boolean>()
    val effectErrorData = MutableLiveData<Event<Exception>>()
    /**
     * Starts as Event(false), so text on masks is off until a mask reports support.
     */
    val maskSupportTextData = MutableLiveData(Event(false))
    val effectActionProvider: MutableLiveData<EffectPlayerActionDataProvider> = MutableLiveData()

    /**
     * The initializer of lastMaskEffect reads this value, so it is created during construction,
     * and every "no mask" check compares against this one instance.
     */
    private val normalMaskEffect: ArEffect by lazy { createNormalMaskEffect() }
    private val arMasks = mutableListOf<ArEffect>()
    private var beautyMaskEffect: ArEffect? = null
    /**
     * Names of masks that are still downloading; used to drop duplicate downloads and passed to
     * the list mapping.
     */
    private val downloadingData = mutableListOf<String>()
    private var lastMaskEffect = normalMaskEffect
    /**
     * Saved by resetCameraEffects and read by restoreCameraEffectsValues; until the first reset it
     * holds the normal effects.
     */
    private var storedMaskEffect = normalMaskEffect
    private var storedLutEffect = normalLutEffect

    /**
     * Set by toggleBeautyEffect; restoreBeautyState toggles again only when this is true.
     */
    var beautyAppliedBeforeMask: Boolean = false
    /**
     * The last intensity passed to applyBeautyIntensity, starting at 0f.
     */
    private var beautyIntensity = 0f

    /**
     * Each access calls observeEffects again; prepareData and release both go through this getter.
     */
    private val effectsData: LiveData<EffectsLoadingResult<List<ArEffect>>>
        get() = arEffectsRepository.observeEffects()

    /**
     * NONE skips synchronization on first creation; the same listener is passed to applyEffect for
     * beauty and for masks.
     */
    private val effectActivatedListener: OnEffectActivatedListener by lazy(LazyThreadSafetyMode.NONE) {
        // restore the stored beauty intensity after an effect is activated
        object : OnEffectActivatedListener {
            override fun onEffectActivated(path: String) {
                // An empty path skips building a provider, so the previous provider stays
                // published.
                if (path.isNotEmpty()) {
                    effectActionProvider.postValue(buildActionProvider(path))
                }
                // A null value counts as beauty off, so the intensity is put back only while
                // beauty is explicitly on.
                if (beautificationEffectAppliedData.value?.peekContent() == true) {
                    restoreBeautyIntensity()
                }
            }
        }
    }

    /**
     * Error posts the exception once as an Event and republishes the masks, so observers still get
     * a list from the masks already held.
     */
    private val effectsObserver = Observer<EffectsLoadingResult<List<ArEffect>>> { result ->
        when (result) {
            is EffectsLoadingResult.Success -> {
                submitLutsEffects(result.data)
                submitMasksEffects(result.data)
            }

            is EffectsLoadingResult.Error -> {
                effectErrorData.postValue(Event(result.exception))
                postCheckableMasks()
            }
        }
    }

    /**
     * The observer is registered before the load starts, and the result arrives through
     * effectsObserver because the return value of getEffects is discarded.
     */
    fun prepareData(coroutineScope: CoroutineScope) {
        prepare()
        effectsData.observeForever(effectsObserver)
        coroutineScope.launch {
            arEffectsRepository.getEffects()
        }
    }

    fun isMaskApplied(): Boolean = lastMaskEffect != normalMaskEffect

    fun applyTextToEffect(text: String, color: Int) {
        // The text is always drawn on the current lastMaskEffect.
        sdkManagerProvider.provide().applyTextOnMask(lastMaskEffect.uri.toUri(), text, color)
    }

    fun applyBeautyEffect() {
        // This does nothing unless the assets path is non-blank and a "Beauty" effect was found in
        // the loaded list.
        if (maskEffectsAssetsPath.isNullOrBlank().not()) {
            beautyMaskEffect?.let {
                sdkManagerProvider.provide().applyEffect(it.uri, effectActivatedListener)
            }
        }
    }

    fun applyBeautyIntensity(intensity: Float) {
        // The SDK is updated first, and the value is then kept for restoreBeautyIntensity.
        sdkManagerProvider.provide().applyBeautyIntensity(intensity)
        beautyIntensity = intensity
    }

    fun restoreBeautyIntensity() {
        sdkManagerProvider.provide().applyBeautyIntensity(beautyIntensity)
    }

    fun isBeautySupportsIntensity(): Boolean {
        // Returns false when there is no assets path or no loaded Beauty effect; otherwise a new
        // EffectConfigParser reads the config at its uri.
        if (maskEffectsAssetsPath.isNullOrBlank().not()) {
            beautyMaskEffect?.let { arEffect ->
                return EffectConfigParser().isEffectSupportsIntensity(arEffect.uri)
            }
        }
        return false
    }

    fun cancelBeautyEffect() {
        // A regular mask is left in place; only the beauty mask or no mask is cancelled.
        if (lastMaskEffect == beautyMaskEffect || lastMaskEffect == normalMaskEffect) {
            cancelMask()
        }
    }

    fun restoreBeautyState() {
        if (beautyAppliedBeforeMask) {
            toggleBeautyEffect()
        }
    }

    fun applyMaskEffect(effect: ArEffect) {
        // The selection is set before branching, and both cancel paths reset it to the normal mask
        // through cancelMask.
        lastMaskEffect = effect

        val effectUri = effect.uri.toUri()
        // An effect whose uri parses to Uri.EMPTY is treated as "no mask".
        if (effectUri == Uri.EMPTY) {
            cancelMask()
        } else {
            // An effect the plan does not allow is cancelled and logged instead of being applied.
            if (effectPlayerActionDataManager.isEffectAvailable(effect)) {
                sdkManagerProvider.provide().applyEffect(effect.uri, effectActivatedListener)
                handleTextOnMask(effect)
            } else {
                cancelMask()
                SdkLogger.warning(
                    "BaseArEffectHandler", "Feature ${effect.name} is not allowed in your plan. " +
                            "Please contact Fenriro sales manager"
                )
            }
        }
        // Posted after both branches, so it is false whenever cancelMask ran.
        maskEffectAppliedData.postValue(lastMaskEffect != normalMaskEffect)
    }

    /**
     * Clears old text with an empty string and a transparent colour, so text from the previous
     * mask does not carry over.
     */
    private fun handleTextOnMask(effect: ArEffect) {
        val sdkManager = sdkManagerProvider.provide()
        val supportsTextOnMask = sdkManager.supportsTextOnMask(effect.uri.toUri())
        maskSupportTextData.postValue(Event(supportsTextOnMask))
        if (supportsTextOnMask) {
            resetMaskText()
        }
    }

    /**
     * Returns an [EffectPlayerActionDataProvider] built from the [ArEffectInfo]
     * of the effect loaded from [path].
     */
    internal fun buildActionProvider(path: String): EffectPlayerActionDataProvider {
        val arEffectInfo: ArEffectInfo = sdkManagerProvider.provide().effectPlayer.getArEffectInfo(path)
        return effectPlayerActionDataManager.createProvider(arEffectInfo)
    }

    /**
     * Runs on ioDispatcher and passes this handler along with the action list.
     */
    suspend fun invokeEffectPlayerMethod(actionDataList: List<String>): Unit = withContext(ioDispatcher) {
        invokeEffectPlayerMethodAction(actionDataList, this@CameraAREffectHandler)
    }

    /**
     * Every value here goes out with postValue, so observers see the reset on a later main-thread
     * pass.
     */
    fun cancelMask() {
        lastMaskEffect = normalMaskEffect
        effectActionProvider.postValue(DefaultActionDataProvider(ArEffectInfo()))
        sdkManagerProvider.provide().unloadEffect()
        maskEffectAppliedData.postValue(false)
        maskSupportTextData.postValue(Event(false))
        postCheckableMasks()
    }

    fun applyLutEffect(colorEffect: ArEffect) {
        // A null or empty uri means no colour filter.
        if (colorEffect.uri.isNullOrEmpty()) {
            cancelLutEffect()
        } else {
            sdkManagerProvider.provide().applyLUT(colorEffect.uri)
        }
    }

    fun applyLutEffectIntensity(intensity: Float) {
        sdkManagerProvider.provide().applyLUTIntensity(intensity)
    }

    fun cancelLutEffect() {
        sdkManagerProvider.provide().applyLUT(null)
        resetLastLutEffect()
    }

    fun resetCameraEffects() {
        // The snapshot must be taken before the two apply calls below overwrite the last LUT and
        // mask.
        storedLutEffect = getLastLutEffect()
        storedMaskEffect = lastMaskEffect
        sdkManagerProvider.provide().resetCameraEffects()
        sdkManagerProvider.provide().unloadEffect()
        applyLutEffect(normalLutEffect)
        applyMaskEffect(normalMaskEffect)
    }

    /**
     * Without an earlier reset this applies the normal LUT and mask again.
     */
    fun restoreCameraEffectsValues() {
        sdkManagerProvider.provide().restoreCameraEffectsValues()
        applyLutEffect(storedLutEffect)
        applyMaskEffect(storedMaskEffect)
        setLastLutEffect(CheckableArEffect(storedLutEffect, true))
        postCheckableLuts()
        postCheckableMasks()
    }

    fun toggleBeautyEffect(): Boolean {
        // A null value counts as off, so the first toggle returns true; with Event(true) it
        // returns false.
        val newState = beautificationEffectAppliedData.value == null || !beautificationEffectAppliedData.value!!.peekContent()
        setBeautyEffect(newState)
        beautyAppliedBeforeMask = newState
        return newState
    }

    /**
     * Uses setValue, so it must be called on the main thread; any beauty change also drops the
     * mask selection.
     */
    fun setBeautyEffect(enabled: Boolean) {
        lastMaskEffect = normalMaskEffect
        beautificationEffectAppliedData.value = Event(enabled)
        maskEffectAppliedData.value = false
        postCheckableMasks()
    }

    /**
     * checked is the tapped item's state before the tap: unchecked selects it and turns beauty
     * off, and checked goes back to the normal mask.
     */
    fun toggleLastMaskEffect(checkableEffect: CheckableArEffect) {
        val lastMaskEffectName = lastMaskEffect.name
        lastMaskEffect = if (!checkableEffect.checked) {
            disableBeautification()
            checkableEffect.arEffect
        } else {
            // resume beauty if it was enabled before mask
            restoreBeautyState()
            normalMaskEffect
        }
        // For example, if the previous mask was "Cat" and the tapped effect's uri is empty,
        // "mask_canceled" is sent with "Cat".
        if (lastMaskEffectName.isNotEmpty()) {
            // lastMaskEffectName holds the name of the previous effect here,
            // the new value is checkableEffect
            val newMaskUri = checkableEffect.arEffect.uri.toUri()
            if (newMaskUri == Uri.EMPTY) {
                dispatchExternalAnalyticsMaskEvent("mask_canceled", lastMaskEffectName, EXTERNAL_EVENT_SCREEN_NAME)
                restoreBeautyState()
            }
        }
        postCheckableMasks()
    }

    fun setLastMaskEffect(checkableEffect: CheckableArEffect) {
        // Only the selection changes here: nothing is applied and nothing is posted.
        lastMaskEffect = checkableEffect.arEffect
    }

    fun downloadEffect(checkableArEffect: CheckableArEffect, coroutineScope: CoroutineScope) {
        // Duplicates are matched by name, and the list is posted at once so the item can show its
        // downloading state.
        if (downloadingData.contains(checkableArEffect.arEffect.name).not()) {
            downloadingData.add(checkableArEffect.arEffect.name)
            postCheckableMasks()

            coroutineScope.launch {
                val downloadResult = arEffectsRepository.getEffectData(checkableArEffect.arEffect)
                // Removed before branching, so both success and error clear the downloading mark.
                downloadingData.remove(checkableArEffect.arEffect.name)
                when (downloadResult) {
                    is EffectsLoadingResult.Success -> {
                        dispatchExternalAnalyticsMaskEvent("mask_downloaded", checkableArEffect.arEffect.name, EXTERNAL_EVENT_SCREEN_NAME)
                        // The downloaded data is applied only if this mask is still selected;
                        // otherwise it is just stored.
                        if (lastMaskEffect.name == checkableArEffect.arEffect.name) {
                            disableBeautification()
                            dispatchExternalAnalyticsMaskEvent("mask_applied", checkableArEffect.arEffect.name, EXTERNAL_EVENT_SCREEN_NAME)
                            applyMaskEffect(downloadResult.data)
                        }
                    }

                    is EffectsLoadingResult.Error -> {
                        effectErrorData.postValue(Event(downloadResult.exception))
                        postCheckableMasks()
                    }
                }
            }
        }
    }

    /**
     * Pairs with prepareData.
     */
    fun release() {
        effectsData.removeObserver(effectsObserver)
        effectPlayerActionDataManager.release()
    }

    private fun disableBeautification() {
        // Writes only when beauty is currently on, so no redundant false is emitted.
        if (beautificationEffectAppliedData.value != null && beautificationEffectAppliedData.value!!.peekContent()) {
            beautificationEffectAppliedData.value = Event(false)
        }
    }

    private fun postCheckableMasks() {
        checkableArMasksData.postValue(
            arMasks.mapToCheckableList(
                lastMaskEffect,
                normalMaskEffect,
                downloadingData
            )
        )
    }

    private fun resetMaskText() {
        applyTextToEffect("", Color.TRANSPARENT)
    }

    /**
     * The list is rebuilt on each success. Effects [Beauty, Cat, Dog] with type 1001 give Beauty
     * as beautyMaskEffect and arMasks = [normal, Cat and Dog arranged by sortWithOrder].
     */
    private fun submitMasksEffects(effectsList: List<ArEffect>) {
        beautyMaskEffect = effectsList.firstOrNull { it.name == "Beauty" }
        arMasks.clear()
        arMasks.add(normalMaskEffect)
        arMasks.addAll(
            regularMasks(effectsList).sortWithOrder(maskOrderProvider.provide()) { it.name }
        )
        postCheckableMasks()
    }

    private fun isNotProhibitedBackgroundMask(effect: ArEffect): Boolean {
        // Non-background masks always pass; background masks pass only when the license supports
        // background separation.
        return !effect.isBackgroundMask || FenriroLicenseManager.license.supportsBgSeparation
    }

    private fun regularMasks(effectsList: List<ArEffect>): List<ArEffect> {
        return effectsList.filter {
            // Keeps effects with typeId 1001 other than Beauty.
            it.typeId == 1001
                    && it.name != "Beauty"
                    && isNotProhibitedBackgroundMask(it)
        }
    }

    private fun ArEffect.isBackgroundMask(): Boolean {
        return this.name == "Background"
    }

    /**
     * Returns an empty list before any masks are published. The result lists the normal mask, then
     * the provider's order as given, then the rest with selector true first. Order [Dog] with
     * Cat(false), Dog and Fox(true) gives [normal, Dog, Fox, Cat].
     */
    fun getSortedMasksNames(selector: (CheckableArEffect) -> Boolean): List<String> {
        val sortedEffects = checkableArMasksData.value ?: return emptyList()
        val sortedNames = mutableListOf<String>()

        val usersOrder = mutableListOf<String>().apply {
            add(normalMaskEffect.name)
            addAll(maskOrderProvider.provide())
        }
        sortedNames.addAll(usersOrder)

        // remaining masks are sorted by selector in descending order
        sortedEffects
            .filter { usersOrder.contains(it.arEffect.name).not() }
            .sortedByDescending { selector.invoke(it) }
            .map { it.arEffect.name }
            .also { sortedNames.addAll(it) }

        return sortedNames
    }

    fun dispatchExternalAnalyticsMaskEvent(eventName: String, maskName: String) {
        // Always sends the fixed screen name "camera".
        dispatchExternalAnalyticsMaskEvent(eventName, maskName, EXTERNAL_EVENT_SCREEN_NAME)
    }

    /**
     * Runs on ioDispatcher and passes the colour string on unchanged.
     */
    suspend fun setBackgroundColor(color: String): Unit = withContext(ioDispatcher) {
        sdkManagerProvider.provide().effectPlayer.setBackgroundColor(color)
    }

    companion object {
        private const val EXTERNAL_EVENT_SCREEN_NAME = "camera"
    }
}
