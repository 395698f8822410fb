/*
 * Keeps a LiveData list of gallery thumbnails, each flagged as selected or not, with a synthetic
 * empty entry placed first. prepareResources loads resources from the provider and builds that
 * list, while select and toggleSelection change the remembered selection and republish the current
 * list with its flags recomputed. All three take the shared mutex and run on the injected
 * dispatcher, so calls update the selection and the list one at a time. select and toggleSelection
 * reuse checkableThumbs.value, which stays null, and so maps to an empty list, until
 * prepareResources has posted.
 */
package com.fenriro.sdk.cameraui.data

import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.cameraui.domain.CheckableSimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.Empty
import com.fenriro.sdk.core.media.gallery.SimpleGalleryResource
import com.fenriro.sdk.core.media.gallery.SimpleMediaDataProvider
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CheckableThumbsHolder(
    val simpleMediaDataProvider: SimpleMediaDataProvider,
    private val dispatcher: CoroutineDispatcher,
) {

    val checkableThumbs = MutableLiveData<List<CheckableSimpleGalleryResource>>()

    private val mutex = Mutex()

    private val emptyThumb: Empty by lazy(LazyThreadSafetyMode.NONE) { Empty() }

    /**
     * Starts null, so no thumb counts as selected until prepareResources falls back to emptyThumb.
     */
    private var lastSelectedThumb = null as SimpleGalleryResource?

    val lastChecked
        get() = lastSelectedThumb

    suspend fun prepareResources() = mutex.withLock {
        withContext(dispatcher) {
            val galleryResources = simpleMediaDataProvider.loadSimpleGalleryResources()
            // Fall back to the empty thumb when the previous selection is no longer available
            lastSelectedThumb?.takeIf { lastSelected -> galleryResources.contains(lastSelected) }
                ?: run {
                    lastSelectedThumb = emptyThumb
                }

            // Selection is matched by sourceUri rather than identity, so a reloaded resource with
            // the same URI stays checked.
            val checkedResources =
                (listOf(emptyThumb) + galleryResources)
                    .map { galleryResource ->
                        CheckableSimpleGalleryResource(
                            data = galleryResource,
                            isSelected = galleryResource.sourceUri == lastSelectedThumb?.sourceUri,
                            isUnselectAbleElement = galleryResource is Empty,
                        )
                    }

            postCheckableThumbs(galleryResources = checkedResources)
        }
    }

    suspend fun select(item: SimpleGalleryResource) = mutex.withLock {
        withContext(dispatcher) {
            lastSelectedThumb = item
            // Reuses the current list instead of reloading, so an item that is not in it is
            // remembered but no thumb shows as selected.
            postCheckableThumbs(
                galleryResources = checkableThumbs.value ?: emptyList()
            )
        }
    }

    suspend fun toggleSelection(
        item: SimpleGalleryResource,
        onToggleChangeCallback: (SimpleGalleryResource) -> Unit,
    ) = mutex.withLock {
        withContext(dispatcher) {
            // Choosing the current selection again resets it to emptyThumb: tapping A twice gives
            // A, then empty; tapping the empty thumb keeps it selected.
            lastSelectedThumb =
                if (lastSelectedThumb == item && lastSelectedThumb != emptyThumb) emptyThumb else item

            // The callback receives the new selection, which is emptyThumb after a deselect.
            lastSelectedThumb?.also { onToggleChangeCallback(it) }

            postCheckableThumbs(
                galleryResources = checkableThumbs.value ?: emptyList()
            )
        }
    }

    private fun postCheckableThumbs(galleryResources: List<CheckableSimpleGalleryResource>) {
        checkableThumbs.postValue(mapToCheckableThumbs(galleryResources))
    }

    private fun mapToCheckableThumbs(galleryResources: List<CheckableSimpleGalleryResource>): List<CheckableSimpleGalleryResource> =
        galleryResources.map { it.copy(isSelected = it.data.sourceUri == lastSelectedThumb?.sourceUri) }
}
