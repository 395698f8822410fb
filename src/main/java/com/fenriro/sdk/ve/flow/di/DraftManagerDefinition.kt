/*
 * Creates the DraftManager around the Android context registered with Koin; if Koin was started
 * without androidContext(), resolving this definition throws.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.data.DraftManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DraftManagerDefinition : (Scope, ParametersHolder) -> DraftManager {
    override fun invoke(scope: Scope, it: ParametersHolder): DraftManager =
        DraftManager(scope.androidContext())
}
