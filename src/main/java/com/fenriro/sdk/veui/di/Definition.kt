package com.fenriro.sdk.veui.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A Koin definition written as an object: it builds a [T] from the scope and the lookup's
 * parameters.
 */
internal typealias Definition<T> = (Scope, ParametersHolder) -> T
