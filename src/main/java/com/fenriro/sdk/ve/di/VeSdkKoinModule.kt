package com.fenriro.sdk.ve.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK's core bindings as a Koin module.
 */
internal val veSdkKoinModule = module(moduleDeclaration = VeSdkKoinModuleModule1)

/**
 * Every module of the SDK, in loading order. The host's own configuration module goes after them.
 */
internal val videoEditorKoinModules: List<Module>
    get() = listOf(veSdkKoinModule)
