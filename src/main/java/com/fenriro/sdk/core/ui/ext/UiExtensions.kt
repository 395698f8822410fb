package com.fenriro.sdk.core.ui.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The values of this LiveData without the nulls. */
fun <T> LiveData<T>.nonNull(): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { value -> if (value != null) result.value = value }
}
