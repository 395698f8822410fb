/*
 * Loads either collections or genres from the view model's track loader and turns the result into
 * a MusicLibraryLoadingStatus. Each returned item is wrapped as a MusicLibraryData.Category, and
 * an empty list is reported as an error rather than as an empty success.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import com.fenriro.sdk.audiobrowser.domain.CategoryType

private class MusicLibraryViewModelCategoryLoader(
    private val categoriesType: CategoryType,
    private val viewModel: MusicLibraryViewModel
) {

    suspend operator fun invoke(): MusicLibraryLoadingStatus {
        // This when is an expression with no else branch, so it must cover every CategoryType
        // value.
        val result = when (categoriesType) {
            CategoryType.COLLECTION -> {
                viewModel.musicLibraryTrackLoader.loadCollections()
            }
            CategoryType.GENRE -> {
                viewModel.musicLibraryTrackLoader.loadGenres()
            }
        }

        return when (result) {
            is Result.Data -> {
                result
                    .data
                    .map(MusicLibraryData::Category)
                    .let { categories ->
                        if (categories.isNotEmpty()) {
                            MusicLibraryLoadingStatus.Success(categories)
                        } else {
                            MusicLibraryLoadingStatus.Error(TrackLoadingException.CategoriesNotFound())
                        }
                    }
            }
            is Result.Failure -> {
                // The loader's exception is passed through unchanged.
                MusicLibraryLoadingStatus.Error(result.exception)
            }
        }
    }
}
