/*
 * Rebuilds the trimmer action list when the selected range changes: Split and Delete are enabled
 * only while a range is non-null, and EditVolume is always listed.
 */
package com.fenriro.sdk.veui.ui.editing

import androidx.lifecycle.MediatorLiveData
import com.fenriro.sdk.ve.domain.VideoRecordRange

internal class TrimmerActionListRangeAction(
    private val liveData: MediatorLiveData<List<TrimmerAction>>,
) : (VideoRecordRange?) -> Unit {
    override fun invoke(range: VideoRecordRange?) {
        liveData.value = listOf(
            TrimmerAction.Split(range != null),
            TrimmerAction.EditVolume(),
            TrimmerAction.Delete(range != null),
        )
    }
}
