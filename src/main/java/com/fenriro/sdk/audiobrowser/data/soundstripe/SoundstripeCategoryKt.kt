/*
 * Builds the fixed list of four Soundstripe categories, pairing each string id with its icon, a
 * localized title and a background drawable. The list is created anew on each call, and only the
 * titles depend on the passed Resources.
 */
@file:JvmName("SoundstripeCategoryKt")

package com.fenriro.sdk.audiobrowser.data.soundstripe

import android.content.res.Resources
import com.fenriro.sdk.audiobrowser.R

/**
 * The category ids stored in SoundstripeCategory.id, one per list entry.
 */
private const val CATEGORY_MOOD = "mood"
private const val CATEGORY_GENRE = "genre"
private const val CATEGORY_CHARACTERISTIC = "characteristic"
private const val CATEGORY_INSTRUMENT = "instrument"

/**
 * Titles are looked up through resources at call time, so they follow the current configuration.
 * The characteristic entry takes its title and background from the styles resources.
 */
internal fun provideSoundstripeGategories(resources: Resources) = listOf(
    SoundstripeCategory(
        id = CATEGORY_MOOD,
        iconResId = R.drawable.ic_soundstripe_moods,
        title = resources.getString(R.string.soundstripe_moods),
        backgroundResId = R.drawable.bg_soundstripe_moods
    ),
    SoundstripeCategory(
        id = CATEGORY_GENRE,
        iconResId = R.drawable.ic_soundstripe_genres,
        title = resources.getString(R.string.soundstripe_genres),
        backgroundResId = R.drawable.bg_soundstripe_genres
    ),
    SoundstripeCategory(
        id = CATEGORY_CHARACTERISTIC,
        iconResId = R.drawable.ic_soundstripe_characteristics,
        title = resources.getString(R.string.soundstripe_styles),
        backgroundResId = R.drawable.bg_soundstripe_styles
    ),
    SoundstripeCategory(
        id = CATEGORY_INSTRUMENT,
        iconResId = R.drawable.ic_soundstripe_instruments,
        title = resources.getString(R.string.soundstripe_instruments),
        backgroundResId = R.drawable.bg_soundstripe_instruments
    ),
)
