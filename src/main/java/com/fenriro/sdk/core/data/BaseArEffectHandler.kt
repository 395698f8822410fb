package com.fenriro.sdk.core.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.arcloud.data.source.model.ArEffect
import com.fenriro.sdk.core.analytics.ExternalSdkAnalyticsDispatcher
import com.fenriro.sdk.core.effects.CheckableArEffect
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ext.sortWithOrder

/**
 * The colour filters (LUTs, of type [lutTypeId]) that a screen's AR effect handler shares, and
 * the analytics that its masks report.
 */
abstract class BaseArEffectHandler(
    protected val context: Context,
    private val lutTypeId: Int,
    private val colorFilterOrderProvider: OrderProvider,
    private val externalSdkAnalyticsDispatcher: ExternalSdkAnalyticsDispatcher
) {
    val checkableLutsData = MutableLiveData<List<CheckableArEffect>>()

    protected val normalLutEffect = ArEffect(name = "", uri = "", typeId = lutTypeId)

    private val luts = mutableListOf<ArEffect>()
    private var lastLutEffect = normalLutEffect

    protected open fun prepare() {
        luts.clear()
        luts.add(normalLutEffect)
    }

    protected fun createNormalMaskEffect() = ArEffect(name = "", uri = "", typeId = MASK_TYPE_ID)

    fun getLastLutEffect(): ArEffect = lastLutEffect

    fun setLastLutEffect(checkableEffect: CheckableArEffect) {
        lastLutEffect = checkableEffect.arEffect
    }

    protected fun resetLastLutEffect() {
        lastLutEffect = normalLutEffect
        postCheckableLuts()
    }

    protected fun submitLutsEffects(effectsList: List<ArEffect>) {
        luts.clear()
        luts.add(normalLutEffect)
        luts.addAll(
            effectsList.filter { it.typeId == lutTypeId }
                .sortWithOrder(colorFilterOrderProvider.provide()) { it.name }
        )
        postCheckableLuts()
    }

    protected fun postCheckableLuts() {
        checkableLutsData.postValue(luts.map { CheckableArEffect(it, it == lastLutEffect) })
    }

    /**
     * The effects, the one that is [last] checked ([normal] when no other is applied), each marked
     * while its name is in [downloading].
     */
    protected fun List<ArEffect>.mapToCheckableList(
        last: ArEffect,
        normal: ArEffect,
        downloading: List<String>
    ): List<CheckableArEffect> = map { effect ->
        CheckableArEffect(
            arEffect = effect,
            checked = effect == last,
            isDownloading = downloading.contains(effect.name)
        )
    }

    /**
     * Runs each of an effect's script calls on the effect player that [handler] applies effects
     * with.
     */
    protected fun invokeEffectPlayerMethodAction(actionDataList: List<String>, handler: BaseArEffectHandler) {
        actionDataList.forEach { handler.evalEffectPlayerMethod(it) }
    }

    protected open fun evalEffectPlayerMethod(method: String) {
        SdkLogger.warning(TAG, "No effect player to run $method")
    }

    protected fun dispatchExternalAnalyticsMaskEvent(eventName: String, maskName: String, screenName: String) {
        externalSdkAnalyticsDispatcher.dispatch(eventName, mapOf("mask" to maskName, "screen" to screenName))
    }

    private companion object {
        const val TAG = "BaseArEffectHandler"
        const val MASK_TYPE_ID = 1001
    }
}
