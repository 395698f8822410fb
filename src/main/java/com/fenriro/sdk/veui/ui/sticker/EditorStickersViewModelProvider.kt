/*
 * Builds an EditorStickersViewModel through Koin each time the provider is invoked, using a
 * view-model store, creation extras and the fragment's Koin scope, so resolveViewModel returns the
 * model kept in that store or creates one.
 */
package com.fenriro.sdk.veui.ui.sticker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EditorStickersViewModelProvider(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val ownerProducer: () -> ViewModelStoreOwner,
        private val extrasProducer: (() -> CreationExtras)?,
        private val parameters: ParametersDefinition?
) : () -> EditorStickersViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): EditorStickersViewModel {
        // The owner is requested on every invocation, so the store comes from whatever owner the
        // producer returns at that moment.
        val owner = ownerProducer()
        val store = owner.viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        val modelClass = EditorStickersViewModel::class
        return resolveViewModel(
                modelClass,
                store,
                extras = extras,
                qualifier = qualifier,
                scope = scope,
                parameters = parameters
        )
    }
}
