package com.fenriro.sdk.ve.flow.di

import org.koin.dsl.module

/**
 * The video creation flow's bindings (camera, editor, export) as a Koin module.
 */
internal val veFlowKoinModule = module(moduleDeclaration = VeFlowKoinModuleModule)
