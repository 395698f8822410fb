/*
 * Builds a one-line debug summary of a TrackStatusResponse, either the error or counts of the
 * requested tasks.
 */
@file:JvmName("TrackStatusRequestKt")

package com.fenriro.sdk.audiobrowser.mubert

const val REQUEST_TRACK_STATUS = "TrackStatus"

fun TrackStatusResponse.debugInfo(requestedTaskIds: Set<String>): String {
    return if (error == null) {
        val tasksList = data?.tasks ?: emptyList()
        // Tasks not in requestedTaskIds, or with other status codes, count toward neither total;
        // for example, a in progress and b, c done with ids {a, b} give "inProgress : 1, done :
        // 1".
        val inProgress =
            tasksList.filter { it.taskId in requestedTaskIds && it.statusCode == GenerateStatus.IN_PROGRESS.code }
                .size
        val done =
            tasksList.filter { it.taskId in requestedTaskIds && it.statusCode == GenerateStatus.DONE.code }.size
        when {
            tasksList.isEmpty() -> {
                "List of tasks is empty"
            }
            else -> {
                "inProgress : $inProgress, done : $done"
            }
        }
    } else {
        "Error: $error"
    }
}
