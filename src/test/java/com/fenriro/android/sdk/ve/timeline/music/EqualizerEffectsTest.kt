package com.fenriro.android.sdk.ve.timeline.music

import android.app.Activity
import android.widget.FrameLayout
import com.fenriro.android.sdk.ve.timeline.music.data.EqualizerEffectsHandler
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorActionProvider
import com.fenriro.android.sdk.ve.timeline.music.data.MusicEffectTimelineEditorAction
import com.fenriro.android.sdk.ve.timeline.music.domain.CheckableEqualizerEffect
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffect
import com.fenriro.android.sdk.ve.timeline.music.domain.EqualizerEffectData
import com.fenriro.android.sdk.ve.timeline.music.widget.EqualizerEffectItemView
import com.fenriro.sdk.audiobrowser.idleUntil
import com.fenriro.sdk.core.domain.ImageLoader
import com.zalrefen.android.JsSide
import com.zalrefen.android.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** E9: the music effect editor's actions and its equalizer list, as the SDK's Koin hands them on. */
@RunWith(RobolectricTestRunner::class)
class EqualizerEffectsTest {
    @Test
    fun e9GroupsTheActionsAndChecksOneEqualizerEffect() {
        JsSide(RuntimeEnvironment.getApplication() as MainApplication).modules.getValue("FenriroSdk").initialize()
        val koin = GlobalContext.get()
        val actions = koin.get<MusicEditorActionProvider>().provide()
        assertEquals(listOf(1, 2, 3), actions.keys.toList())
        assertEquals(MusicEffectTimelineEditorAction.Volume::class, actions.getValue(3).single()::class)

        val handler = koin.get<EqualizerEffectsHandler>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        lateinit var adapter: EqualizerEffectsAdapter
        var diffing = 0 // the list's diff runs on a background thread
        adapter = EqualizerEffectsAdapter(koin.get<ImageLoader> { parametersOf(activity) }) {
            diffing++
            adapter.submitList(handler.check(adapter.currentList, it)) { diffing-- }
        }
        val parent = FrameLayout(activity)
        adapter.submitList(listOf("None", "Radio", "Hall").mapIndexed { i, name ->
            EqualizerEffectData(CheckableEqualizerEffect(EqualizerEffect(name, null), checked = i == 0, uncheckable = i == 0))
        })
        fun click(i: Int): List<Boolean> {
            val holder = adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) }
            holder.itemView.performClick()
            idleUntil { diffing == 0 }
            return adapter.currentList.indices.map {
                val h = adapter.createViewHolder(parent, 0).also { h -> adapter.bindViewHolder(h, it) }
                h.itemView.findViewById<EqualizerEffectItemView>(com.fenriro.android.sdk.ve.timeline.R.id.equalizerItemEffectView)!!.effectImage.drawBorder
            }
        }
        assertEquals(listOf(true, false, false), click(0)) // the checked "None" can't be unchecked
        assertEquals(listOf(false, false, true), click(2))
        assertEquals(listOf(false, false, false), click(2))
    }
}
