/*
 * Resolves a CameraViewModel through Koin each time it is invoked, so an instance can serve
 * wherever a `() -> ViewModel` factory is expected. The owner, extras and parameters lambdas are
 * only evaluated inside invoke, so they may depend on state that exists only when the view model
 * is first requested.
 */
package com.fenriro.sdk.cameraui.ui.pip

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.fenriro.sdk.cameraui.ui.CameraViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PipSettingsDialogViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // A null key stores the view model under the store's default key for its class, so callers
        // that use the same owner's store get the same instance.
        return resolveViewModel(
            vmClass = CameraViewModel::class,
            viewModelStore = owner().viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
