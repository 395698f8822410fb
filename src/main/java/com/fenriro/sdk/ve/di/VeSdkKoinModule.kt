package com.fenriro.sdk.ve.di

import com.fenriro.sdk.arcloud.di.arCloudKoinModule
import com.fenriro.sdk.audiobrowser.di.audioBrowserKoinModule
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.ve.flow.di.formatMinutesSeconds
import com.fenriro.sdk.ve.flow.di.veFlowKoinModule
import org.koin.android.ext.koin.androidContext
import com.fenriro.sdk.veui.di.veUiKoinModule
import com.fenriro.sdk.veui.ui.sharing.VideoSharingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The SDK's core bindings as a Koin module.
 */
internal val veSdkKoinModule = module(moduleDeclaration = VeSdkKoinModuleModule)

/**
 * What the screens ask Koin for that neither module body binds.
 */
internal val veScreensKoinModule = module {
    // The camera screen hands in the context to load with.
    factory { ImageLoader(it.get()) }
    factory(named("galleryDurationFormatter")) { DurationFormatter(::formatMinutesSeconds) }
    viewModel { VideoSharingViewModel(get(), get()) }
}

/**
 * Every module of the SDK, in loading order. The host's own configuration module goes after them.
 */
internal val videoEditorKoinModules: List<Module>
    get() = listOf(veSdkKoinModule, veFlowKoinModule, veScreensKoinModule, veUiKoinModule, audioBrowserKoinModule, arCloudKoinModule)
