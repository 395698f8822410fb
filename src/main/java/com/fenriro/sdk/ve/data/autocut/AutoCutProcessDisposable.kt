package com.fenriro.sdk.ve.data.autocut

import kotlinx.coroutines.Job

/** The jobs a theme load started in the caller's scope; [dispose] cancels them. */
class AutoCutProcessDisposable {
    private val jobs = mutableListOf<Job>()

    fun add(job: Job) {
        jobs += job
    }

    fun dispose() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
