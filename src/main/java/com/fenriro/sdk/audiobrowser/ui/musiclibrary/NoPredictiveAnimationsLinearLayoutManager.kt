package com.fenriro.sdk.audiobrowser.ui.musiclibrary

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list that runs no predictive item animations, as the lists' footers come and go
 * outside the adapters' data.
 */
class NoPredictiveAnimationsLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations() = false
}
