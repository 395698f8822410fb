/*
 * Exposes a React Native module named AppEvent whose jsDidLoad method lets JavaScript broadcast a
 * load signal through the Koin-supplied Events object.
 */
package com.zalrefen.android.react.events

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.zalrefen.android.events.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppEventModule(reactApplicationContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactApplicationContext), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so Events must already be registered in Koin when
     * jsDidLoad first runs.
     */
    private val events: Events by inject()

    @ReactMethod
    fun jsDidLoad() {
        events.broadcast(Events.EventType.jsDidLoad)
    }

    override fun getName(): String {
        return "AppEvent"
    }
}
