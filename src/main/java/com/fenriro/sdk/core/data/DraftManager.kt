package com.fenriro.sdk.core.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.util.UUID

/**
 * The drafts of edited videos and the storage they are kept in.
 */
class DraftManager(private val context: Context) {

    private val drafts = mutableListOf<Draft>()
    private val _current = MutableLiveData<Draft?>()

    /** The draft being edited. */
    val current: LiveData<Draft?> get() = _current

    val allDrafts: List<Draft> get() = drafts.toList()

    fun getStorageProvider(): StorageProvider = StorageProvider(context)

    /** Starts a new draft with its own folder and makes it current. */
    fun create(): Draft = Draft(UUID.randomUUID().toString(), draftDir(), null, System.currentTimeMillis())
        .also { update(it); setCurrentDraft(it) }

    /** A new draft holding a copy of the current one's folder. */
    fun copy(): Draft {
        val current = _current.value ?: create()
        return current.copy(id = UUID.randomUUID().toString(), dir = draftDir(), createdAt = System.currentTimeMillis())
            .also { current.dir.copyRecursively(it.dir, overwrite = true) }
    }

    fun update(draft: Draft) {
        val index = drafts.indexOfFirst { it.id == draft.id }
        if (index < 0) drafts += draft else drafts[index] = draft
        if (_current.value?.id == draft.id) _current.value = draft
    }

    fun delete(draft: Draft) {
        drafts.removeAll { it.id == draft.id }
        draft.dir.deleteRecursively()
    }

    /**
     * [quiet] only skips telling observers, as when the draft is put back after a copy. A draft
     * kept here is made current as last updated (with its saved copy as parent).
     */
    fun setCurrentDraft(draft: Draft, quiet: Boolean = false) {
        val latest = drafts.firstOrNull { it.id == draft.id } ?: draft
        if (quiet) _current.postValue(latest) else _current.value = latest
    }

    private fun draftDir() = File(getStorageProvider().rootStorageDir, "drafts/${UUID.randomUUID()}").apply { mkdirs() }
}

/** A saved editing session: its folder, and the copy it was saved from while being edited. */
data class Draft(val id: String, val dir: File, val parent: Draft?, val createdAt: Long)

/** True while a draft that was saved before is edited again (it keeps its saved copy as parent). */
fun DraftManager.isCurrentDraftInEdit(): Boolean = current.value?.parent != null
