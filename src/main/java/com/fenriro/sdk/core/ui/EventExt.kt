package com.fenriro.sdk.core.ui

import androidx.lifecycle.MutableLiveData

/** Hands observers an event that carries nothing but its arrival; callable from any thread. */
fun MutableLiveData<Event<Unit>>.postEmptyEvent() = postValue(Event(Unit))
