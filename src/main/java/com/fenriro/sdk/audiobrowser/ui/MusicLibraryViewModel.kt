/*
 * Loads music library content (a featured home page, collections, genres, paged track lists,
 * search results, favorites and recent tracks) through the track loader on the IO dispatcher and
 * publishes each result through its own LiveData. Playback and download flags are kept in step
 * across the track lists, the favorites, the recent tracks and the home page's popular tracks,
 * keyed by track id and by the shared selectedTrack. Selecting the playing track downloads it,
 * extracts its raw sound data and emits an ApplyTrack action. Screen and track actions are
 * recorded in a history list, which proceedTryAgain replays once the connection is back. Loads
 * that store their job in loadTracksJob cancel one another, and all paged lists share one
 * nextPageParams.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.os.Parcelable
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryConfig
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryFeaturedData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import com.fenriro.sdk.audiobrowser.data.musicLibrary.asCategories
import com.fenriro.sdk.audiobrowser.data.musicLibrary.asTracks
import com.fenriro.sdk.audiobrowser.data.musicLibrary.isNullOrEmpty
import com.fenriro.sdk.audiobrowser.data.musicLibrary.resetDownloading
import com.fenriro.sdk.audiobrowser.data.musicLibrary.resetPlaying
import com.fenriro.sdk.audiobrowser.domain.CategoryType
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryFavoriteTracksMapper
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.ext.downloadTrackInternal
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.MusicLibraryTrackLoader
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.PageParams
import com.fenriro.sdk.core.data.AudioPlayer
import com.fenriro.sdk.core.data.ConnectionManager
import com.fenriro.sdk.core.data.DurationFormatter
import com.fenriro.sdk.core.data.TrackDataValidator
import com.fenriro.sdk.core.data.isConnected
import com.fenriro.sdk.core.domain.MusicDataExtractor
import com.fenriro.sdk.core.domain.SoundRawData
import com.fenriro.sdk.core.ext.SdkLogger
import com.fenriro.sdk.core.ui.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

/**
 * The constructor is internal, so instances are built only inside this module. Connection
 * listening starts in init and stops in onCleared, so it lasts as long as the ViewModel.
 */
class MusicLibraryViewModel internal constructor(
    internal val musicLibraryTrackLoader: MusicLibraryTrackLoader,
    private val audioPlayer: AudioPlayer,
    private val musicDataExtractor: MusicDataExtractor,
    private val sdkDownloadManager: SdkDownloadManager,
    private val connectionManager: ConnectionManager,
    private val musicLibraryConfig: MusicLibraryConfig,
    val durationFormatter: DurationFormatter,
    val trackDataValidator: TrackDataValidator
) : ViewModel() {
    companion object {
        private const val TAG = "MusicLibrary"
    }

    /**
     * Names the list that a toggled track came from. setSelectedTrack and updatePlayback switch on
     * it, and TRACKS covers every screen backed by _tracksData (popular, category and search
     * lists).
     */
    enum class PlaybackDataSource {
        TRACKS,
        HOME,
        FAVORITE,
        RECENT
    }

    /**
     * Actions are emitted to observers through musicLibraryAction, and most screen actions are
     * also appended to musicLibraryActionHistory so that proceedTryAgain can repeat them.
     */
    sealed class MusicLibraryAction : Parcelable {
        /**
         * These three actions are recorded only when a track operation or a load-more request
         * needs a connection. hideNoConnection strips them from the history, so a later retry
         * repeats the screen action instead.
         */
        fun isTrackAction(): Boolean {
            return this is TrackPlay || this is TrackDowload || this is LoadMoreTracks
        }

        @Parcelize
        object OpenSearch : MusicLibraryAction()

        @Parcelize
        object OpenFeatured : MusicLibraryAction()

        @Parcelize
        object OpenFavorite : MusicLibraryAction()

        @Parcelize
        object OpenRecent : MusicLibraryAction()

        @Parcelize
        object OpenAllCategories : MusicLibraryAction()

        @Parcelize
        object OpenAllGenres : MusicLibraryAction()

        @Parcelize
        object OpenAllPopular : MusicLibraryAction()

        @Parcelize
        data class OpenTracks(val category: MusicLibraryCategory) : MusicLibraryAction()

        @Parcelize
        object LoadMoreTracks : MusicLibraryAction()

        @Parcelize
        object TrackPlay : MusicLibraryAction()

        @Parcelize
        object TrackDowload : MusicLibraryAction()

        /**
         * Posted when a load fails with no earlier data to fall back on, or when a download fails
         * for a reason other than a connection error.
         */
        @Parcelize
        object MusicLibraryError : MusicLibraryAction()

        /**
         * Built by extractRawData after a download finishes; soundRawData is whatever the
         * extractor returned and may be null.
         */
        @Parcelize
        data class ApplyTrack(
            val track: MusicLibraryTrack,
            val soundRawData: SoundRawData?
        ) : MusicLibraryAction()
    }

    /**
     * prepareForTracksRequest chooses between LoadingFirstData (first page, list emptied) and
     * Loading (a later page). setupLoadMoreButton sets LoadMore, and loads set Idle when they
     * finish.
     */
    sealed class MusicLibraryPlaceholderState {
        object Idle : MusicLibraryPlaceholderState()
        object Loading : MusicLibraryPlaceholderState()
        object LoadingFirstData : MusicLibraryPlaceholderState()
        object LoadMore : MusicLibraryPlaceholderState()
    }

    private val _musicLibraryAction = MutableLiveData<Event<MusicLibraryAction>>()
    val musicLibraryAction: LiveData<Event<MusicLibraryAction>> = _musicLibraryAction
    /**
     * Appended by handleAction, getFeaturedData, getMoreTracks and the no-connection branches of
     * togglePlayback and onTrackSelected. It is read through getLastAction and trimmed by
     * popAction and deleteTrackActionsFromHistory.
     */
    private var musicLibraryActionHistory = mutableListOf<MusicLibraryAction>()

    private val _categoriesData = MutableLiveData<List<MusicLibraryData.Category>>()
    val categoriesData: LiveData<List<MusicLibraryData.Category>> = _categoriesData

    /**
     * Shared by the all-popular list, the category track list and the search results, so opening
     * any of these screens resets it.
     */
    private val _tracksData = MutableLiveData<List<MusicLibraryData.Track>>()
    val tracksData: LiveData<List<MusicLibraryData.Track>> = _tracksData

    private val _favoriteTracksData = MutableLiveData<List<MusicLibraryData.Track>>()
    val favoriteTracksData: LiveData<List<MusicLibraryData.Track>> = _favoriteTracksData

    private val _recentTracksData = MutableLiveData<List<MusicLibraryData.Track>>()
    val recentTracksData: LiveData<List<MusicLibraryData.Track>> = _recentTracksData

    private val _homeData = MutableLiveData<MusicLibraryFeaturedData>()
    val homeData: LiveData<MusicLibraryFeaturedData> = _homeData

    private val _musicLibraryProgressState = MutableLiveData<MusicLibraryPlaceholderState>()
    val musicLibraryProgressState: LiveData<MusicLibraryPlaceholderState> =
        _musicLibraryProgressState

    /**
     * Holds the playback progress of selectedTrack as a whole percentage, starting at 0.
     */
    private val _selectedTrackCurrentPosition = MutableLiveData<Int>(0)
    val selectedTrackCurrentPosition: LiveData<Int> = _selectedTrackCurrentPosition

    /**
     * Nothing in this class assigns it after initialisation; proceedTryAgain reads it to replay a
     * toggle with the right source list.
     */
    var playbackSourceData: PlaybackDataSource = PlaybackDataSource.TRACKS

    private val _musicLibraryTabsScrollState = MutableLiveData<Boolean>()
    val musicLibraryTabsScrollState: LiveData<Boolean> = _musicLibraryTabsScrollState

    /**
     * Starts from the config flag. loadFavoriteTracksInternal later turns it on after a successful
     * favorites load, or off after any failure other than a connection error.
     */
    private val _musicLibraryFavoriteState = MutableLiveData<Boolean>(musicLibraryConfig.isFavoritesEnabled())
    val musicLibraryFavoriteState: LiveData<Boolean> = _musicLibraryFavoriteState

    private val _errorSnackbarData = MutableLiveData<Event<Boolean>>(Event(false))
    val errorSnackbarData: LiveData<Event<Boolean>> = _errorSnackbarData

    private val _searchCancelEvent = MutableLiveData<Event<Boolean>>(Event(false))
    val searchCancelEvent: LiveData<Event<Boolean>> = _searchCancelEvent

    /**
     * Starts as true and is overwritten by connectionStateUpdateJob each time the connection flow
     * emits.
     */
    var hasConnection = true
    private val _musicLibraryNoConnectionState = MutableLiveData(false)
    val musicLibraryNoConnectionState: LiveData<Boolean> = _musicLibraryNoConnectionState

    /**
     * Shared by the list loads (all popular, categories, category tracks, favorites, recent,
     * search and favorite sync), so starting one of them cancels whichever was running.
     */
    private var loadTracksJob: Job? = null
    /**
     * Covers the download and then the raw-data extraction; extractRawData replaces it with the
     * extraction job, so cancelApplyingTrack stops whichever stage is active.
     */
    private var applyTrackJob: Job? = null
    /**
     * Set from the last paged response of any list (popular, category, recent or search).
     * getPageNumber and hasNextPage both read it, so paging continues from whichever list loaded
     * last.
     */
    private var nextPageParams: PageParams? = null
    /**
     * Becomes true once ApplyTrack is posted and stays true until setTrackProceeded or
     * cancelMusicLibraryJobs clears it. While it is true, togglePlayback and onTrackSelected do
     * nothing.
     */
    private var isProceedingTrack = false
    /**
     * Set by openCategory and used by getMoreTracks to request the next page of the same category.
     */
    private var currentCollection: MusicLibraryCategory? = null
    /**
     * Looked up from the source list by setSelectedTrack and cleared by resetPlayingState. It
     * marks loaded tracks as playing and is the basis for the progress percentage.
     */
    private var selectedTrack: MusicLibraryData.Track? = null
    private val favoriteTracksMapper = MusicLibraryFavoriteTracksMapper()
    /**
     * Kept so that proceedTryAgain can rerun the last search, including an empty one, which only
     * clears the list.
     */
    private var lastSearchQuery: String = ""

    /**
     * onStop saves these and onStart uses them; stopPlayback clears the flag so a stopped track
     * does not resume.
     */
    var wasPlayingBeforeOnStop = false
    var playerPositionBeforeOnStop = 0L

    /**
     * Property initialisers and init blocks run in declaration order, so listening starts before
     * connectionStateUpdateJob begins collecting the flow.
     */
    init {
        connectionManager.startListenConnectionChanges()
    }

    /**
     * Collected in viewModelScope, so the collection ends when the ViewModel is cleared.
     */
    private val connectionStateUpdateJob =
        connectionManager.hasConnection
            .onEach { hasConnection = it.isConnected }
            .launchIn(viewModelScope)

    /**
     * The callback writes the LiveData with setValue, which LiveData allows only on the main
     * thread, so the player must invoke it there.
     */
    fun startListeningPlaybackProgress() {
        audioPlayer.setPositionUpdateListener { currentPosition ->
            _selectedTrackCurrentPosition.value = getPlaybackDurationInPercents(currentPosition)
        }
    }

    /**
     * With no selected track, or a track without a duration, the result is 0. Example: a position
     * of 45 000 ms in a 180 000 ms track gives 45000 / 180000 * 100 = 25.
     */
    private fun getPlaybackDurationInPercents(currentPosition: Long): Int {
        val trackDurationMs = selectedTrack?.trackData?.durationMs
        return if (trackDurationMs != null) {
            (currentPosition.toFloat() / trackDurationMs * 100).toInt()
        } else {
            0
        }
    }

    override fun onCleared() {
        super.onCleared()
        connectionManager.stopListenConnectionChanges()
    }

    /**
     * The launched job is not stored in loadTracksJob. Progress shows LoadingFirstData when there
     * is no home data yet, and Loading when a refresh runs over existing data.
     */
    fun getFeaturedData() {
        musicLibraryActionHistory += MusicLibraryAction.OpenFeatured
        loadTracksJob?.cancel()
        if (_homeData.value.isNullOrEmpty()) {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.LoadingFirstData)
        } else {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Loading)
        }
        viewModelScope.launch {
            // Each flow emits exactly once, so combine runs its lambda a single time, after both
            // values have arrived.
            val popularFeaturedFlow = flow {
                emit(getFeaturedInternal())
            }
            val favoriteFeaturedFlow = flow {
                emit(loadFavoriteTracksInternal())
            }
            // Home page and favorites are loaded in parallel, favorites are then applied to the home page
            popularFeaturedFlow
                .combine(favoriteFeaturedFlow) { featuredResult, favoriteResult ->
                    if (favoriteResult is MusicLibraryLoadingStatus.Success) {
                        // Favorites are stored before the home data so that updateTrackLists
                        // remaps the popular tracks with the freshly loaded favorites.
                        // getFeaturedInternal may have used an older favorites list.
                        _favoriteTracksData.value = favoriteResult.trackList.asTracks()
                    }
                    if (featuredResult is MusicLibraryLoadingStatus.SuccessLoadFeatured) {
                        _homeData.value = featuredResult.featuredData
                        updateTrackLists()
                        _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
                    } else {
                        // Passing false means a non-connection failure stops playback and emits
                        // MusicLibraryError, even when an older home page is still shown.
                        proceedLoadingError(featuredResult, false)
                    }
                }.collect()
        }
    }

    /**
     * Popular tracks are marked as playing when they match selectedTrack and are then flagged with
     * the favorites known at call time. A page that isNullOrEmpty reports TracksNotFound instead
     * of success.
     */
    internal suspend fun getFeaturedInternal(): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
        when (val result = musicLibraryTrackLoader.loadHomePage()) {
            is Result.Data -> {
                val featuredData = result.data.mapToFeaturedData(selectedTrack).let { fd ->
                    fd.copy(popularTracks = favoriteTracksMapper.mapFavoriteTracks(fd.popularTracks, _favoriteTracksData.value))
                }
                if (!featuredData.isNullOrEmpty()) {
                    MusicLibraryLoadingStatus.SuccessLoadFeatured(featuredData)
                } else {
                    MusicLibraryLoadingStatus.Error(TrackLoadingException.TracksNotFound())
                }
            }
            is Result.Failure -> MusicLibraryLoadingStatus.Error(result.exception)
        }
    }

    /**
     * Reloads only the favorites and reapplies them to the loaded lists; a failed load is ignored
     * here. Idle is set only when home data exists, so a first-load placeholder stays while the
     * home page is still missing.
     */
    fun syncFeaturedDataWithFavoriteTracks() {
        loadTracksJob?.cancel()
        loadTracksJob = viewModelScope.launch {
            when (val result = loadFavoriteTracksInternal()) {
                is MusicLibraryLoadingStatus.Success -> {
                    _favoriteTracksData.value = result.trackList.asTracks()
                    updateTrackLists()
                }
                else -> {}
            }
            if (!_homeData.value.isNullOrEmpty()) {
                _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
            }
        }
    }

    /**
     * Page 1 empties the list and requests from the start. Otherwise the page comes from
     * nextPageParams and the results are appended. Example: nextPageParams with page 3 loads page
     * 3 and adds it after the tracks already shown.
     */
    fun getAllTracks(loadFirstPage: Boolean = false) {
        loadTracksJob?.cancel()
        val currentPage = getPageNumber(loadFirstPage)
        prepareForTracksRequest(currentPage)
        loadTracksJob = viewModelScope.launch {
            val result = getAllTracksInternal(currentPage)
            // Idle is set before the result is examined; on an error with earlier data,
            // proceedLoadingError may then switch it to LoadMore.
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
            when (result) {
                is MusicLibraryLoadingStatus.Success -> {
                    // A new list is built rather than mutating the current value, so observers
                    // receive a fresh instance that holds old plus new tracks, remapped with the
                    // current favorites.
                    mutableListOf<MusicLibraryData.Track>().apply {
                        _tracksData.value?.let { addAll(it) }
                        addAll(result.trackList.asTracks())
                        _tracksData.value = favoriteTracksMapper.mapFavoriteTracks(this, _favoriteTracksData.value)
                    }
                }
                else -> {
                    SdkLogger.warning(TAG, "Cannot load all popular tracks")
                    // A failure on a later page counts as having earlier data, which leads to a
                    // snackbar instead of the error screen.
                    proceedLoadingError(result, !loadFirstPage)
                }
            }
        }
    }

    /**
     * nextPageParams is updated even when the page turns out empty. An empty page is reported as
     * TracksNotFound.
     */
    private suspend fun getAllTracksInternal(currentPage: Int): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
        when (val result = musicLibraryTrackLoader.loadAllTracks(currentPage)) {
            is Result.Data -> {
                // The second argument is true only for the track whose id matches selectedTrack,
                // and the third argument is always false.
                val tracks = result.data.tracks.map { track -> MusicLibraryData.Track(track, track.id == selectedTrack?.trackData?.id, false) }
                nextPageParams = result.data.nextPage
                if (tracks.isNotEmpty()) {
                    MusicLibraryLoadingStatus.Success(tracks)
                } else {
                    MusicLibraryLoadingStatus.Error(TrackLoadingException.TracksNotFound())
                }
            }
            is Result.Failure -> MusicLibraryLoadingStatus.Error(result.exception)
        }
    }

    fun getAllCollections() {
        loadCategories(CategoryType.COLLECTION)
    }

    /**
     * prepareForTracksRequest sets LoadingFirstData again for page 1. currentCollection is not
     * changed here; openCategory sets it.
     */
    fun getTracks(category: MusicLibraryCategory) {
        _musicLibraryProgressState.value = MusicLibraryPlaceholderState.LoadingFirstData
        loadTracks(category, true)
    }

    /**
     * The action is recorded so that a retry can repeat it. Nothing is requested until a track
     * list exists, and only category tracks are paged here, using currentCollection.
     */
    fun getMoreTracks() {
        musicLibraryActionHistory += MusicLibraryAction.LoadMoreTracks
        _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Loading
        _tracksData.value?.let {
            loadTracks(currentCollection)
        }
    }

    fun getAllGenres() {
        loadCategories(CategoryType.GENRE)
    }

    /**
     * Clears the shown categories first and shares loadTracksJob, so it cancels any running track
     * load. Idle is posted after success and after failure alike.
     */
    private fun loadCategories(categoriesType: CategoryType) {
        _musicLibraryProgressState.value = MusicLibraryPlaceholderState.LoadingFirstData
        _categoriesData.value = listOf()

        loadTracksJob?.cancel()
        loadTracksJob = viewModelScope.launch {
            when (val result = loadCategoryInternal(categoriesType)) {
                is MusicLibraryLoadingStatus.Success -> {
                    _categoriesData.value = result.trackList.asCategories()
                }
                else -> proceedLoadingError(result, false)
            }
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Idle)
        }
    }

    /**
     * Unlike the track loaders, an empty category list counts as success here.
     */
    private suspend fun loadCategoryInternal(categoriesType: CategoryType): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
        val result = when (categoriesType) {
            CategoryType.COLLECTION -> musicLibraryTrackLoader.loadCollections()
            CategoryType.GENRE -> musicLibraryTrackLoader.loadGenres()
        }
        when (result) {
            is Result.Data -> {
                MusicLibraryLoadingStatus.Success(result.data.map(MusicLibraryData::Category))
            }
            is Result.Failure -> MusicLibraryLoadingStatus.Error(result.exception)
        }
    }

    /**
     * Does nothing when the category is null, which leaves the progress state its caller set.
     */
    private fun loadTracks(
        category: MusicLibraryCategory? = null,
        loadFirstPage: Boolean = false
    ) {
        category?.let {
            loadTracksJob?.cancel()
            val currentPage = getPageNumber(loadFirstPage)
            prepareForTracksRequest(currentPage)
            loadTracksJob = viewModelScope.launch {
                val result = loadTracksInternal(category, currentPage)
                _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
                when (result) {
                    is MusicLibraryLoadingStatus.Success -> {
                        mutableListOf<MusicLibraryData.Track>().apply {
                            _tracksData.value?.let { addAll(it) }
                            addAll(result.trackList.asTracks())
                            _tracksData.value =
                                favoriteTracksMapper.mapFavoriteTracks(
                                    this,
                                    _favoriteTracksData.value
                                )
                        }
                    }
                    else -> {
                        SdkLogger.warning(TAG, "Cannot load tracks")
                        proceedLoadingError(result, !loadFirstPage)
                    }
                }
            }
        }
    }

    private suspend fun loadTracksInternal(
        category: MusicLibraryCategory,
        currentPage: Int
    ): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
        when (val result = musicLibraryTrackLoader.loadTracks(category, currentPage)) {
            is Result.Data -> {
                val tracks = result.data.tracks.map { track ->
                    MusicLibraryData.Track(track, track.id == selectedTrack?.trackData?.id, false)
                }
                nextPageParams = result.data.nextPage
                if (tracks.isNotEmpty()) {
                    MusicLibraryLoadingStatus.Success(tracks)
                } else {
                    MusicLibraryLoadingStatus.Error(TrackLoadingException.TracksNotFound())
                }
            }
            is Result.Failure -> MusicLibraryLoadingStatus.Error(result.exception)
        }
    }

    /**
     * On success the favorites list is replaced, not appended to. A client error before any
     * favorites exist gives an empty list instead of an error. Other errors go to
     * proceedLoadingError as if earlier data existed.
     */
    fun loadFavoriteTracks() {
        loadTracksJob?.cancel()
        loadTracksJob = viewModelScope.launch {
            val result = loadFavoriteTracksInternal()
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
            when (result) {
                is MusicLibraryLoadingStatus.Success -> {
                    _favoriteTracksData.value = mutableListOf<MusicLibraryData.Track>().apply {
                        addAll(result.trackList.asTracks())
                    }
                }
                else -> {
                    SdkLogger.warning(TAG, "Cannot load favorite tracks")
                    if (result is MusicLibraryLoadingStatus.Error) {
                        // Both sides of the and are evaluated, but the result is only true for a
                        // ClientError when the favorites are null or empty.
                        if ((result.error is TrackLoadingException.ClientError) and _favoriteTracksData.value.let { it == null || it.isEmpty() }) {
                            _favoriteTracksData.value = listOf()
                        } else {
                            proceedLoadingError(result, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, so it updates the favorites-visibility state with postValue.
     * Success can only turn the state on when the config allows it, and a connection error leaves
     * it unchanged.
     */
    internal suspend fun loadFavoriteTracksInternal(): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
        SdkLogger.debug(TAG, "Load favorite tracks")
        when (val result = musicLibraryTrackLoader.loadFavoriteTracks()) {
            is Result.Data -> {
                val tracks = result.data.tracks.map { track ->
                    MusicLibraryData.Track(track, track.id == selectedTrack?.trackData?.id, false)
                }
                if ((_musicLibraryFavoriteState.value == false) && isFavoritesEnabled) {
                    _musicLibraryFavoriteState.postValue(true)
                }
                MusicLibraryLoadingStatus.Success(tracks)
            }
            is Result.Failure -> {
                if (result.exception !is TrackLoadingException.ConnectionError) {
                    _musicLibraryFavoriteState.postValue(false)
                }
                MusicLibraryLoadingStatus.Error(result.exception)
            }
        }
    }

    /**
     * prepareForTracksRequest empties _tracksData on page 1, not the recent list. The recent list
     * is cleared only when page 1 succeeds, so a failed refresh keeps the old entries.
     */
    fun loadRecentTracks(loadFirstPage: Boolean = false) {
        loadTracksJob?.cancel()
        val currentPage = getPageNumber(loadFirstPage)
        prepareForTracksRequest(currentPage)
        loadTracksJob = viewModelScope.launch {
            val result = loadRecentTracksInternal(currentPage)
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
            when (result) {
                is MusicLibraryLoadingStatus.Success -> {
                    if (currentPage == 1) {
                        _recentTracksData.value = listOf()
                    }
                    mutableListOf<MusicLibraryData.Track>().apply {
                        _recentTracksData.value?.let { addAll(it) }
                        addAll(result.trackList.asTracks())
                        _recentTracksData.value =
                            favoriteTracksMapper.mapFavoriteTracks(this, _favoriteTracksData.value)
                    }
                }
                else -> {
                    SdkLogger.warning(TAG, "Cannot load recent tracks")
                    // Makes sure observers get a non-null list even when the first load fails. The
                    // error is then always handled as having earlier data.
                    _recentTracksData.value.let {
                        if (it == null || it.isEmpty()) {
                            _recentTracksData.value = listOf()
                        }
                    }
                    proceedLoadingError(result, true)
                }
            }
        }
    }

    private suspend fun loadRecentTracksInternal(currentPage: Int): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
            SdkLogger.debug(TAG, "Load recent tracks")
            when (val result = musicLibraryTrackLoader.loadRecentTracks(currentPage)) {
                is Result.Data -> {
                    val tracks = result.data.tracks.map { track ->
                        MusicLibraryData.Track(track, track.id == selectedTrack?.trackData?.id, false)
                    }
                    nextPageParams = result.data.nextPage
                    if (tracks.isNotEmpty()) {
                        MusicLibraryLoadingStatus.Success(tracks)
                    } else {
                        MusicLibraryLoadingStatus.Error(TrackLoadingException.TracksNotFound())
                    }
                }
                is Result.Failure -> MusicLibraryLoadingStatus.Error(result.exception)
            }
    }

    /**
     * Clears only the displayed list; no loader request is made.
     */
    fun clearRecentList() {
        _recentTracksData.value = listOf()
    }

    fun isRecentEnabled(): Boolean {
        return musicLibraryConfig.isRecentEnabled()
    }

    fun isSearchEnabled(): Boolean {
        return musicLibraryConfig.isSearchEnabled()
    }

    fun openSearch() {
        handleAction(MusicLibraryAction.OpenSearch)
    }

    fun openAllCategories() {
        handleAction(MusicLibraryAction.OpenAllCategories)
    }

    fun openAllGenres() {
        handleAction(MusicLibraryAction.OpenAllGenres)
    }

    /**
     * Emptied before the action is emitted, so the all-popular screen starts without the previous
     * screen's tracks.
     */
    fun openAllPopular() {
        _tracksData.value = listOf()

        handleAction(MusicLibraryAction.OpenAllPopular)
    }

    /**
     * The category is stored so that getMoreTracks can page through it later.
     */
    fun openCategory(category: MusicLibraryCategory) {
        _tracksData.value = listOf()
        currentCollection = category
        handleAction(MusicLibraryAction.OpenTracks(category))
    }

    /**
     * Ignored while a downloaded track is being applied. Any download in progress is cancelled
     * first, and selectedTrack is resolved from the source list before the flags change.
     */
    fun togglePlayback(
        data: MusicLibraryData.Track,
        sourceData: PlaybackDataSource = PlaybackDataSource.TRACKS
    ) {
        if (!isProceedingTrack) {
            cancelTrackDownloading()
            setSelectedTrack(data, sourceData)
            // data.isPlaying is the state before the toggle: a playing track is stopped and its
            // progress reset, and any other track starts from position 0.
            if (data.isPlaying) {
                updatePlayback(data, sourceData)
                audioPlayer.pause()
                _selectedTrackCurrentPosition.value = 0
                audioPlayer.reset()
            } else {
                if (hasConnection) {
                    updatePlayback(data, sourceData)
                    audioPlayer.prepareTrack(data.trackData.uri)
                    audioPlayer.play(true, 0L)
                } else {
                    audioPlayer.pause()
                    musicLibraryActionHistory += MusicLibraryAction.TrackPlay
                    _musicLibraryNoConnectionState.value = true
                }
            }
        }
    }

    /**
     * Stores the list's own copy of the track, so its flags match what is shown; the result is
     * null when the track is not in that list.
     */
    private fun setSelectedTrack(
        data: MusicLibraryData.Track,
        playbackData: PlaybackDataSource
    ) {
        val trackList = when (playbackData) {
            PlaybackDataSource.HOME -> _homeData.value?.popularTracks
            PlaybackDataSource.FAVORITE -> _favoriteTracksData.value
            PlaybackDataSource.RECENT -> _recentTracksData.value
            else -> _tracksData.value
        }
        selectedTrack = trackList?.firstOrNull { it.trackData.id == data.trackData.id }
    }

    /**
     * HOME also updates _tracksData (through updateSearchListPlayback), so a track that is shown
     * both on the home page and in the shared track list gets the same flag.
     */
    private fun updatePlayback(
        data: MusicLibraryData.Track,
        sourceData: PlaybackDataSource
    ) {
        when (sourceData) {
            PlaybackDataSource.HOME -> {
                updateHomeDataPlayback(data)
                updateSearchListPlayback(data)
            }
            PlaybackDataSource.FAVORITE -> updateFavoritePlayback(data)
            PlaybackDataSource.RECENT -> updateRecentPlayback(data)
            else -> updateTrackListPlayback(data)
        }
    }

    /**
     * Acts only when the given track is a favorite and is the selected one: the download or
     * extraction is cancelled and playback stops.
     */
    internal fun cancelSelectedFavoriteTrack(data: MusicLibraryData.Track) {
        if (data.trackData.isFavorite && (data.trackData.id == selectedTrack?.trackData?.id)) {
            cancelApplyingTrack()
            stopPlayback()
        }
    }

    /**
     * Clearing wasPlayingBeforeOnStop keeps onStart from resuming a track that was stopped on
     * purpose.
     */
    fun stopPlayback() {
        audioPlayer.pause()
        audioPlayer.reset()
        resetPlayingState()
        wasPlayingBeforeOnStop = false
    }

    /**
     * The saved position is rebuilt from the progress percentage, so it is accurate only to 1% of
     * the track. Example: 37% of a 200 000 ms track gives 74 000 ms. With no selected track, the
     * earlier saved values are kept.
     */
    fun onStop() {
        selectedTrack?.let { selected ->
            wasPlayingBeforeOnStop = audioPlayer.isPlaying

            playerPositionBeforeOnStop =
                (selected.trackData.durationMs.toFloat() * (_selectedTrackCurrentPosition.value
                    ?: 0) / 100).toLong()
        }

        audioPlayer.pause()
    }

    fun onStart() {
        if (wasPlayingBeforeOnStop) {
            audioPlayer.play(true, playerPositionBeforeOnStop)
        }
    }

    /**
     * Clears the playing flag in all four lists through resetPlaying, then drops selectedTrack, so
     * the progress percentage falls back to 0.
     */
    private fun resetPlayingState() {
        _tracksData.value = _tracksData.value?.resetPlaying()
        _favoriteTracksData.value = _favoriteTracksData.value?.resetPlaying()
        _recentTracksData.value = _recentTracksData.value?.resetPlaying()
        _homeData.value?.let { featuredData ->
            _homeData.value = featuredData.copy(popularTracks = featuredData.popularTracks.resetPlaying())
        }
        selectedTrack = null
    }

    /**
     * Only changes the placeholder: a non-blank query shows LoadingFirstData and a blank one shows
     * Idle.
     */
    fun setSearchProgress(query: String) {
        if (query.isNotBlank()) {
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.LoadingFirstData
        } else {
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
        }
    }

    /**
     * The query is stored even when it is empty, so a retry repeats exactly what was last asked.
     * An empty query only clears the list.
     */
    fun searchTracks(query: String, loadFirstPage: Boolean = false) {
        lastSearchQuery = query
        if (query.isNotEmpty()) {
            loadTracksJob?.cancel()
            val currentPage = getPageNumber(loadFirstPage)
            prepareForTracksRequest(currentPage)
            loadTracksJob = viewModelScope.launch {
                when (val result = searchTracksInternal(query, currentPage)) {
                    is MusicLibraryLoadingStatus.Success -> {
                        mutableListOf<MusicLibraryData.Track>().apply {
                            _tracksData.value?.let { addAll(it) }
                            addAll(result.trackList.asTracks())
                            // A search with no results still succeeds, so the empty case sets Idle
                            // here. For a non-empty result, the progress state set by
                            // prepareForTracksRequest is left as it was.
                            if (isEmpty()) {
                                _musicLibraryProgressState.value =
                                    MusicLibraryPlaceholderState.Idle
                            }
                            _tracksData.value =
                                favoriteTracksMapper.mapFavoriteTracks(
                                    this,
                                    _favoriteTracksData.value
                                )
                        }
                    }
                    else -> {
                        SdkLogger.warning(TAG, "Cannot search tracks with query = $query")
                        _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
                        proceedLoadingError(result, !loadFirstPage)
                    }
                }
            }
        } else {
            clearSearchList()
        }
    }

    /**
     * Unlike the other track loaders, an empty page is returned as success, which searchTracks
     * handles.
     */
    private suspend fun searchTracksInternal(query: String, currentPage: Int): MusicLibraryLoadingStatus = withContext(Dispatchers.IO) {
        when (val result = musicLibraryTrackLoader.searchTracks(query, currentPage)) {
            is Result.Data -> {
                val tracks = result.data.tracks.map { track ->
                    MusicLibraryData.Track(track, track.id == selectedTrack?.trackData?.id, false)
                }
                nextPageParams = result.data.nextPage
                MusicLibraryLoadingStatus.Success(tracks)
            }
            is Result.Failure -> MusicLibraryLoadingStatus.Error(result.exception)
        }
    }

    fun clearSearchList() {
        _tracksData.value = listOf()
    }

    fun onCancelSearch() {
        _searchCancelEvent.value = Event(true)
    }

    /**
     * Shows LoadMore 300 ms later, only when another page is known. The delayed job is not stored,
     * so later loads do not cancel it.
     */
    fun setupLoadMoreButton() {
        if (hasNextPage()) {
            viewModelScope.launch {
                delay(300)
                _musicLibraryProgressState.value = MusicLibraryPlaceholderState.LoadMore
            }
        }
    }

    /**
     * Example: with loadFirstPage false and nextPageParams at page 4, the result is 4; with no
     * nextPageParams, or with loadFirstPage true, it is 1.
     */
    private fun getPageNumber(loadFirstPage: Boolean): Int = if (loadFirstPage) 1 else nextPageParams?.pageNumber ?: 1

    /**
     * Page 1 empties _tracksData even when the request is for recent tracks.
     */
    private fun prepareForTracksRequest(currentPage: Int) {
        if (currentPage == 1) {
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.LoadingFirstData
            _tracksData.value = listOf()
        } else {
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Loading
        }
    }

    /**
     * When the tapped track was playing, every flag is cleared; otherwise only the track with the
     * same id is marked playing. Example: tapping B in a list where A plays makes A false and B
     * true.
     */
    private fun updateTrackListPlayback(data: MusicLibraryData.Track) {
        if (data.isPlaying) {
            _tracksData.value = _tracksData.value?.map {
                it.copy(isPlaying = false)
            }
        } else {
            _tracksData.value = _tracksData.value?.map {
                it.copy(isPlaying = it.trackData.id == data.trackData.id)
            }
        }
    }

    private fun updateFavoritePlayback(data: MusicLibraryData.Track) {
        if (data.isPlaying) {
            _favoriteTracksData.value = _favoriteTracksData.value?.map {
                it.copy(isPlaying = false)
            }
        } else {
            _favoriteTracksData.value = _favoriteTracksData.value?.map {
                it.copy(isPlaying = it.trackData.id == data.trackData.id)
            }
        }
    }

    private fun updateRecentPlayback(data: MusicLibraryData.Track) {
        if (data.isPlaying) {
            _recentTracksData.value = _recentTracksData.value?.map {
                it.copy(isPlaying = false)
            }
        } else {
            _recentTracksData.value = _recentTracksData.value?.map {
                it.copy(isPlaying = it.trackData.id == data.trackData.id)
            }
        }
    }

    /**
     * Works like updateTrackListPlayback on the same _tracksData; it is used by the HOME branch of
     * updatePlayback.
     */
    private fun updateSearchListPlayback(data: MusicLibraryData.Track) {
        if (data.isPlaying) {
            _tracksData.value = _tracksData.value?.map {
                it.copy(isPlaying = false)
            }
        } else {
            _tracksData.value = _tracksData.value?.map {
                it.copy(isPlaying = it.trackData.id == data.trackData.id)
            }
        }
    }

    private fun updateHomeDataPlayback(data: MusicLibraryData.Track) {
        if (data.isPlaying) {
            _homeData.value?.let { featuredData ->
                _homeData.value = featuredData.copy(popularTracks = featuredData.popularTracks.map {
                    it.copy(isPlaying = false)
                })

            }
        } else {
            _homeData.value?.let { featuredData ->
                _homeData.value = featuredData.copy(popularTracks = featuredData.popularTracks.map {
                    it.copy(isPlaying = it.trackData.id == data.trackData.id)
                })
            }
        }
    }

    fun hasNextPage(): Boolean {
        return nextPageParams != null
    }

    /**
     * Only a tap on the currently playing track starts a download; other taps do nothing. The
     * downloading flag is set by id in all four lists so the same track shows progress wherever it
     * appears.
     */
    fun onTrackSelected(data: MusicLibraryData.Track) {
        if (hasConnection) {
            if (!isProceedingTrack) {
                if (data.isPlaying) {
                    val downloadingId = data.trackData.id
                    _tracksData.value = _tracksData.value?.map {
                        it.copy(isDownloading = it.trackData.id == downloadingId)
                    }
                    _favoriteTracksData.value = _favoriteTracksData.value?.map {
                        it.copy(isDownloading = it.trackData.id == downloadingId)
                    }
                    _recentTracksData.value = _recentTracksData.value?.map {
                        it.copy(isDownloading = it.trackData.id == downloadingId)
                    }
                    _homeData.value?.let { featuredData ->
                        _homeData.value = featuredData.copy(popularTracks = featuredData.popularTracks.map {
                            it.copy(isDownloading = it.trackData.id == downloadingId)
                        })
                    }
                    downloadTrack(data)
                }
            }
        } else {
            audioPlayer.pause()
            musicLibraryActionHistory += MusicLibraryAction.TrackDowload
            _musicLibraryNoConnectionState.value = true
        }
    }

    /**
     * Flags are cleared before the job is cancelled, so the lists stop showing progress even if
     * the job had already finished.
     */
    fun cancelTrackDownloading() {
        _tracksData.value = _tracksData.value?.resetDownloading()
        _recentTracksData.value = _recentTracksData.value?.resetDownloading()
        _favoriteTracksData.value = _favoriteTracksData.value?.resetDownloading()
        _homeData.value?.let { featuredData ->
            _homeData.value = featuredData.copy(popularTracks = featuredData.popularTracks.resetDownloading())
        }
        cancelApplyingTrack()
    }

    /**
     * Read from the config on each access rather than cached.
     */
    val isFavoritesEnabled: Boolean
        get() = musicLibraryConfig.isFavoritesEnabled()

    /**
     * Adds the track to the favourites or removes it; a selected favourite being removed is
     * cancelled first when [handleFavoriteData] is set.
     */
    private suspend fun internalFavoriteTrackHandler(
        track: MusicLibraryData.Track,
        addToFavorites: Boolean,
        handleFavoriteData: Boolean
    ): Result<Boolean> =
        if (addToFavorites) {
            musicLibraryTrackLoader.requestAddTrackToFavorites(track.trackData)
        } else {
            // When handleFavoriteData is set, playback of the selected favorite is stopped before
            // the removal request is sent.
            if (handleFavoriteData) cancelSelectedFavoriteTrack(track)
            musicLibraryTrackLoader.requestRemoveTrackFromFavorites(track.trackData)
        }

    /**
     * The request direction comes from the track's current isFavorite: a favorite is removed and
     * any other track is added. After success the favorites are reloaded and reapplied to the
     * other lists.
     */
    fun onBookmarkTap(track: MusicLibraryData.Track, handleFavoriteData: Boolean = false) {
        viewModelScope.launch {
            val favoriteState = track.trackData.isFavorite
            internalFavoriteTrackHandler(track, !favoriteState, handleFavoriteData).let {
                when (it) {
                    is Result.Data -> {
                        if (handleFavoriteData) {
                            cancelSelectedFavoriteTrack(track)
                        }
                        when (val favorites = loadFavoriteTracksInternal()) {
                            is MusicLibraryLoadingStatus.Success -> {
                                _favoriteTracksData.value = favorites.trackList.asTracks()
                                updateTrackLists()
                            }
                            else -> proceedLoadingError(favorites, true)
                        }
                    }
                    is Result.Failure -> {
                        // A failed request is treated as having earlier data, so a non-connection
                        // error shows a snackbar instead of the error screen.
                        proceedLoadingError(MusicLibraryLoadingStatus.Error(it.exception), true)
                    }
                }
            }
        }
    }

    /**
     * Reapplies the favorites to the shared track list, the recent list and the home page's
     * popular tracks. Lists that are still null stay null.
     */
    internal fun updateTrackLists() {
        _tracksData.value = _tracksData.value?.let { tracksList ->
            favoriteTracksMapper.mapFavoriteTracks(tracksList, _favoriteTracksData.value)
        }
        _recentTracksData.value = _recentTracksData.value?.let { recentList ->
            favoriteTracksMapper.mapFavoriteTracks(recentList, _favoriteTracksData.value)
        }
        _homeData.value?.let { featuredData ->
            _homeData.value = featuredData.copy(popularTracks = favoriteTracksMapper.mapFavoriteTracks(featuredData.popularTracks, _favoriteTracksData.value))
        }
    }

    private fun downloadTrack(trackData: MusicLibraryData.Track) {
        // Unwraps the list item and passes on only its track data.
        downloadTrackInternal(trackData.trackData)
    }

    /**
     * Any earlier download or extraction is cancelled before the new download job is started.
     */
    private fun downloadTrackInternal(trackData: MusicLibraryTrack) {
        val uri = trackData.uri
        SdkLogger.debug(TAG, "Download audio track = $uri")

        cancelApplyingTrack()

        applyTrackJob = viewModelScope.launch {
            // The call has a receiver, so it resolves to the imported SdkDownloadManager
            // extension, not to this method. Its first lambda receives the downloaded track and
            // its second receives the error.
            sdkDownloadManager.downloadTrackInternal(
                trackData,
                { downloadedTrack ->
                    SdkLogger.debug(TAG, "Audio track is downloaded: $uri")
                    extractRawData(downloadedTrack)
                },
                { error ->
                    SdkLogger.warning(TAG, "Cannot download audio track $uri")
                    cancelTrackDownloading()
                    if (error is TrackLoadingException.ConnectionError) {
                        // The error callback's thread is not known here, so the results go out
                        // through postValue.
                        _musicLibraryNoConnectionState.postValue(true)
                    } else {
                        _musicLibraryAction.postValue(Event(MusicLibraryAction.MusicLibraryError))
                    }
                }
            )
        }
    }

    /**
     * Replaces applyTrackJob, so cancelApplyingTrack can stop the extraction. isProceedingTrack is
     * set before ApplyTrack is posted, which blocks new toggles until setTrackProceeded is called.
     */
    internal fun extractRawData(trackData: MusicLibraryTrack) {
        applyTrackJob = viewModelScope.launch {
            val startTime = SystemClock.elapsedRealtime()
            val soundRawData =
                musicDataExtractor.extractRawData(trackData.uri, true)
            val extractionTime = SystemClock.elapsedRealtime() - startTime
            SdkLogger.debug(TAG, "Time to extract raw audio track data = $extractionTime")
            isProceedingTrack = true
            _musicLibraryAction.postValue(
                Event(
                    MusicLibraryAction.ApplyTrack(
                        trackData,
                        soundRawData
                    )
                )
            )
        }
    }

    /**
     * Logs only when a job existed; cancelling a job that has already completed has no effect. The
     * field is cleared in both cases.
     */
    fun cancelApplyingTrack() {
        applyTrackJob?.let {
            SdkLogger.debug(TAG, "Cancel applying audio track")
            it.cancel()
        }
        applyTrackJob = null
    }

    /**
     * Counterpart to extractRawData, and the only public way to re-enable togglePlayback and
     * onTrackSelected apart from cancelMusicLibraryJobs.
     */
    fun setTrackProceeded() {
        isProceedingTrack = false
    }

    /**
     * Statuses other than Error are ignored. A connection error stops playback and shows the
     * no-connection state. Otherwise, earlier data leads to a snackbar and possibly the LoadMore
     * button, and no earlier data stops playback and emits MusicLibraryError. It uses setValue, so
     * it must run on the main thread; the callers here run in viewModelScope outside
     * withContext(Dispatchers.IO).
     */
    internal fun proceedLoadingError(result: MusicLibraryLoadingStatus, existsPreviousData: Boolean) {
        if (result is MusicLibraryLoadingStatus.Error) {
            if (result.error is TrackLoadingException.ConnectionError) {
                _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Idle)
                stopPlayback()
                _musicLibraryNoConnectionState.value = true
            } else if (existsPreviousData) {
                _errorSnackbarData.postValue(Event(true))
                setupLoadMoreButton()
            } else {
                stopPlayback()
                _musicLibraryAction.value = Event(MusicLibraryAction.MusicLibraryError)
            }
        }
    }

    /**
     * Does nothing while offline. Screen actions stay in the history and are reloaded, and
     * getAllTracks and searchTracks continue from nextPageParams because they are called without
     * loadFirstPage.
     */
    fun proceedTryAgain() {
        if (hasConnection) {
            _musicLibraryNoConnectionState.value = false
            when (val action = getLastAction()) {
                is MusicLibraryAction.OpenFeatured -> {
                    getFeaturedData()
                }
                is MusicLibraryAction.OpenAllCategories -> {
                    getAllCollections()
                }
                is MusicLibraryAction.OpenAllGenres -> {
                    getAllGenres()
                }
                is MusicLibraryAction.OpenTracks -> {
                    getTracks(action.category)
                }
                is MusicLibraryAction.OpenAllPopular -> {
                    getAllTracks()
                }
                is MusicLibraryAction.OpenSearch -> {
                    searchTracks(lastSearchQuery)
                }
                is MusicLibraryAction.TrackPlay -> {
                    // Track actions are removed before replaying, because the replayed call
                    // records them again if the connection is still missing.
                    popAction()
                    selectedTrack?.let { track ->
                        togglePlayback(track, playbackSourceData)
                    }
                }
                is MusicLibraryAction.TrackDowload -> {
                    popAction()
                    selectedTrack?.let { track ->
                        togglePlayback(track, playbackSourceData)
                        // Toggling starts playback, and the copy with isPlaying set to true then
                        // passes the check in onTrackSelected, so the download restarts.
                        onTrackSelected(track.copy(isPlaying = true))
                    }
                }
                is MusicLibraryAction.LoadMoreTracks -> {
                    // Popped because getMoreTracks appends LoadMoreTracks again, which keeps a
                    // single entry in the history.
                    popAction()
                    getMoreTracks()
                }
                else -> SdkLogger.warning(TAG, "No action to repeat")
            }
        }
    }

    /**
     * A null state is also set to false. Track actions are removed so that a later retry repeats
     * only the last screen action.
     */
    fun hideNoConnection() {
        val state = _musicLibraryNoConnectionState.value
        if (state != false) {
            _musicLibraryNoConnectionState.value = false
        }
        deleteTrackActionsFromHistory()
    }

    /**
     * Records the action before emitting it, so getLastAction already returns it when observers
     * react.
     */
    private fun handleAction(action: MusicLibraryAction) {
        musicLibraryActionHistory += action
        _musicLibraryAction.value =
            Event(action)
    }

    /**
     * Returns null when nothing has been recorded, which proceedTryAgain treats as nothing to
     * repeat.
     */
    fun getLastAction() = musicLibraryActionHistory.lastOrNull()

    fun popAction() {
        musicLibraryActionHistory.removeLastOrNull()
    }

    private fun deleteTrackActionsFromHistory() {
        musicLibraryActionHistory.removeIf { it.isTrackAction() }
    }

    fun releasePlayer() {
        audioPlayer.release()
    }

    /**
     * Stops the running list load and any download or extraction, re-enables track handling and
     * posts Idle. The home-page load from getFeaturedData is not stored in loadTracksJob, so it
     * keeps running.
     */
    fun cancelMusicLibraryJobs() {
        loadTracksJob?.cancel()
        cancelTrackDownloading()
        isProceedingTrack = false
        _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Idle)
    }

    fun setTabsScroll(isEnabled: Boolean) {
        _musicLibraryTabsScrollState.value = isEnabled
    }
}
