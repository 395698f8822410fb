/*
 * Resolves the video editing view model through Koin, keeping it in the view model store of the
 * owner supplied at call time, within the fragment's Koin scope.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class VideoEditingViewModelProvider(
    val fragment: Fragment,
    val qualifier: Qualifier? = null,
    val owner: () -> ViewModelStoreOwner,
    val extrasProducer: (() -> CreationExtras)? = null,
    val parameters: (() -> ParametersHolder)? = null
) : () -> ViewModel {
    /**
     * The opt-in is required because resolveViewModel is marked as Koin internal API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        return resolveViewModel(
            vmClass = VideoEditingViewModel::class,
            viewModelStore = owner().viewModelStore,
            key = null,
            extras = extrasProducer?.invoke()
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
