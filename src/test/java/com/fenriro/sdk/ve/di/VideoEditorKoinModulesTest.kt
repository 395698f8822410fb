package com.fenriro.sdk.ve.di

import org.robolectric.RuntimeEnvironment
import com.fenriro.sdk.core.HardwareClassProvider
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoEditorKoinModulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun sdkModulesLoadWithTheirEagerSingletons() {
        val app = RuntimeEnvironment.getApplication()
        val koin = startKoin {
            androidContext(app)
            modules(videoEditorKoinModules)
        }.koin
        koin.get<HardwareClassProvider>()
        assertSame(app, koin.get<Pair<*, *>>(named("cacheRegistryInitializer")).first)
    }
}
