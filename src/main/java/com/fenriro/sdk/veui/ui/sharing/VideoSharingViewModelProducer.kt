/*
 * Serves as the producer function for a fragment's view model delegate. Each invoke takes the
 * store from ownerProducer, chooses creation extras and asks Koin's resolveViewModel for a
 * VideoSharingViewModel in the fragment's Koin scope, with the given qualifier and parameters.
 */
package com.fenriro.sdk.veui.ui.sharing

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [VideoSharingViewModel] through Koin for a fragment's view model delegate.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(KoinInternalApi::class)
internal class VideoSharingViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: ParametersDefinition?
) : Function0<VideoSharingViewModel> {

    override fun invoke(): VideoSharingViewModel {
        // The owner is looked up at each call, not when the producer is constructed.
        val store = ownerProducer().viewModelStore
        // Falls back to the fragment's default extras when no extras producer is given or when it
        // returns null.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = VideoSharingViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
