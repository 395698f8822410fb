/*
 * Drives a music browser screen. It loads featured tracks, playlists, tags and search results
 * through SoundstripeTrackLoader on the IO dispatcher and publishes them as LiveData. It plays
 * previews through AudioPlayer, and it downloads a chosen track and extracts its raw audio before
 * emitting an ApplyTrack event. Navigation goes through handleAction, which records each action in
 * a history list and also emits it as a one-shot event; proceedTryAgain replays the last recorded
 * action once the connection flag kept by the init flow is true again. The playing and downloading
 * flags are mirrored in both track lists by copying elements, while selectedTrack, nextPageParams
 * and isTrackInProgress are state shared by loading, playback and retry.
 */
package com.fenriro.sdk.audiobrowser.ui.soundstripe

import android.os.Parcelable
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.SdkDownloadManager
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException.ConnectionError
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData.Category
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryData.Track
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus.Error
import com.fenriro.sdk.audiobrowser.data.musicLibrary.MusicLibraryLoadingStatus.Success
import com.fenriro.sdk.audiobrowser.data.musicLibrary.asCategories
import com.fenriro.sdk.audiobrowser.data.musicLibrary.asTracks
import com.fenriro.sdk.audiobrowser.data.musicLibrary.resetDownloading
import com.fenriro.sdk.audiobrowser.data.musicLibrary.resetPlaying
import com.fenriro.sdk.audiobrowser.data.soundstripe.SoundstripeCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryCategory
import com.fenriro.sdk.audiobrowser.domain.MusicLibraryTrack
import com.fenriro.sdk.audiobrowser.ext.downloadTrackInternal
import com.fenriro.sdk.audiobrowser.musicLibraryTrackLoader.PageParams
import com.fenriro.sdk.audiobrowser.soundstripeTrackLoader.SoundstripeTrackLoader
import com.fenriro.sdk.audiobrowser.ui.MusicLibraryViewModel.MusicLibraryPlaceholderState
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.ApplyTrack
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.MusicLibraryError
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenAllPlaylists
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenAllPopular
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenCategory
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenFeatured
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenSearch
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenTracks
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.OpenTracksByCategory
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.TrackDowload
import com.fenriro.sdk.audiobrowser.ui.soundstripe.SoundstripeViewModel.SoundstripeAction.TrackPlay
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.parcelize.Parcelize

/**
 * The class gets every collaborator through its constructor and owns no persistent storage; all
 * its state lives as long as the ViewModel does.
 */
internal class SoundstripeViewModel(
    internal val soundstripeTrackLoader: SoundstripeTrackLoader,
    private val audioPlayer: AudioPlayer,
    private val musicDataExtractor: MusicDataExtractor,
    private val sdkDownloadManager: SdkDownloadManager,
    private val connectionManager: ConnectionManager,
    val durationFormatter: DurationFormatter,
    val trackDataValidator: TrackDataValidator,
) : ViewModel() {

    /**
     * Carries navigation, error and ApplyTrack requests to the UI, each wrapped in Event.
     */
    private val _musicLibraryAction = MutableLiveData<Event<SoundstripeAction>>()
    val musicLibraryAction: LiveData<Event<SoundstripeAction>> = _musicLibraryAction

    /**
     * Works as a stack for retries: handleAction, getFeaturedData and the offline branches of
     * togglePlayback and onTrackSelected push onto it, popAction removes the top entry, and
     * lastAction reads it.
     */
    private val musicLibraryActionHistory: MutableList<SoundstripeAction> = mutableListOf()

    private val _musicLibraryProgressState =
        MutableLiveData<MusicLibraryPlaceholderState>()
    val musicLibraryProgressState: LiveData<MusicLibraryPlaceholderState> =
        _musicLibraryProgressState

    /**
     * True while the no-connection placeholder should be shown. It is set by loading errors of
     * type ConnectionError and by playback or download attempts made offline.
     */
    private val _musicLibraryNoConnectionState = MutableLiveData<Boolean>(false)
    val musicLibraryNoConnectionState: LiveData<Boolean> = _musicLibraryNoConnectionState

    private val _searchCancelEvent = MutableLiveData<Event<Boolean>>(Event(false))
    val searchCancelEvent: LiveData<Event<Boolean>> = _searchCancelEvent

    /**
     * Holds the paged list for playlists, popular tracks and search. It starts empty rather than
     * null, so the append code normally finds a list to extend.
     */
    private val _tracksData =
        MutableLiveData<List<MusicLibraryData.Track>>(emptyList())
    val tracksData: LiveData<List<MusicLibraryData.Track>> = _tracksData

    /**
     * Holds the short featured list on the start screen, filled by getFeaturedData with
     * TRACKS_PER_START_PAGE_NUMBER tracks.
     */
    private val _startPageTracksData =
        MutableLiveData<List<MusicLibraryData.Track>>()
    val startPageTracksData: LiveData<List<MusicLibraryData.Track>> = _startPageTracksData

    private val _startScreenPlaylistsData =
        MutableLiveData<List<MusicLibraryData.Category>>()
    val startScreenPlaylistsData: LiveData<List<MusicLibraryData.Category>> =
        _startScreenPlaylistsData

    /**
     * Filled by both getAllPlaylists and getTags, so whichever finishes last decides what is
     * shown.
     */
    private val _playlistsData =
        MutableLiveData<List<MusicLibraryData.Category>>()
    val playlistsData: LiveData<List<MusicLibraryData.Category>> = _playlistsData

    /**
     * Holds playback progress as a whole percent of the selected track's duration, not
     * milliseconds.
     */
    private val _selectedTrackCurrentPosition = MutableLiveData<Int>(0)
    val selectedTrackCurrentPosition: LiveData<Int>
        get() = _selectedTrackCurrentPosition

    /**
     * Only the latest loading coroutine is kept here, and cancelTrackJobs cancels only that one.
     */
    private var loadTracksJob: Job? = null
    /**
     * Holds the current download or extraction coroutine; extractRawData replaces the download job
     * with its own.
     */
    private var applyTrackJob: Job? = null
    /**
     * Set by extractRawData right before ApplyTrack is posted, and cleared by setTrackProceeded or
     * cancelTrackJobs. While it is true, togglePlayback and onTrackSelected do nothing.
     */
    private var isTrackInProgress = false

    /**
     * Points to the element found in one of the track lists, so its flags are a snapshot from the
     * moment it was picked.
     */
    internal var selectedTrack: MusicLibraryData.Track? = null

    /**
     * Paging cursor set from each loader result; null means there is no further page, as
     * hasNextPage reports.
     */
    internal var nextPageParams: PageParams? = null

    /**
     * Holds the pre-search paging cursor and list, saved by openSearch and restored by
     * onSearchClose.
     */
    private var bufferPageParams: PageParams? = null
    private var bufferTrackList: List<MusicLibraryData.Track> = emptyList()

    /**
     * Starts as true and is overwritten by each emission of the connection flow collected in init.
     */
    var hasConnection = true

    private val connectionStateUpdateJob: Job

    /**
     * Listening is started before the flow is collected and stopped in onCleared; the collecting
     * job ends when viewModelScope is cancelled.
     */
    init {
        connectionManager.startListenConnectionChanges()
        connectionStateUpdateJob = connectionManager.hasConnection
            .onEach { newConnectionState -> hasConnection = newConnectionState.isConnected }
            .launchIn(viewModelScope)
    }

    private var lastSearchQuery = ""

    /**
     * Converts a player position in milliseconds into a percent: position 30000 of a 120000 ms
     * track gives 30000/120000*100 = 25. With no selected track it returns 0.
     */
    private fun getPlaybackDurationInPercents(currentPosition: Long): Int {
        val selectedTrack = selectedTrack ?: return 0
        return (currentPosition.toFloat() / selectedTrack.trackData.durationMs * 100).toInt()
    }

    /**
     * Each position callback from the player is converted to a percent and written to the progress
     * LiveData.
     */
    fun startListeningPlaybackProgress() {
        audioPlayer.setPositionUpdateListener {
            _selectedTrackCurrentPosition.value = getPlaybackDurationInPercents(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        connectionManager.stopListenConnectionChanges()
    }

    /**
     * Pushes OpenFeatured straight into the history without emitting an event. It then loads the
     * featured tracks and the first playlists one after the other in a single coroutine. The
     * placeholder returns to Idle only when the playlists load succeeds, and a failed track load
     * still lets the playlist request run.
     */
    fun getFeaturedData(loadFirstPage: Boolean = false) {
        musicLibraryActionHistory.add(OpenFeatured)
        val pageNumber = getPageNumber(loadFirstPage)
        val currentTracks = _startPageTracksData.value
        if (currentTracks.isNullOrEmpty()) {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.LoadingFirstData)
        } else {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Loading)
        }
        loadTracksJob = viewModelScope.launch {
            val result = getFeaturedInternal(pageNumber, TRACKS_PER_START_PAGE_NUMBER)
            if (result is MusicLibraryLoadingStatus.Success) {
                _startPageTracksData.value = result.trackList.asTracks()
            } else {
                proceedLoadingError(result)
            }
            val playlistsResult = getPlaylistsInternal()
            if (playlistsResult is MusicLibraryLoadingStatus.Success) {
                _startScreenPlaylistsData.value = playlistsResult.trackList.asCategories()
                _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
            } else {
                proceedLoadingError(playlistsResult)
            }
        }
    }

    /**
     * A non-null category loads that playlist, filtered by the tag when one is given; otherwise it
     * loads featured tracks at TRACKS_PER_PAGE_NUMBER per page. With loadFirstPage the result
     * replaces the list, and without it the result is appended, so page 2 of 20 tracks turns a
     * 20-item list into 40.
     */
    fun getTracks(
        loadFirstPage: Boolean = false,
        category: MusicLibraryCategory?,
        tag: SoundstripeCategory?,
    ) {
        val pageNumber = getPageNumber(loadFirstPage)
        val currentTracks = _tracksData.value
        // An empty list gets the full-screen first-data placeholder, and a non-empty list gets the
        // smaller loading indicator.
        if (currentTracks.isNullOrEmpty()) {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.LoadingFirstData)
        } else {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Loading)
        }
        if (category != null) {
            loadTracksJob = viewModelScope.launch {
                val result = getPlaylistTracksInternal(category, tag, pageNumber)
                if (result is MusicLibraryLoadingStatus.Success) {
                    val trackList: MutableList<MusicLibraryData.Track> = mutableListOf()
                    if (!loadFirstPage) {
                        _tracksData.value?.let {
                            trackList.addAll(it)
                        }
                    }
                    trackList.addAll(result.trackList.asTracks())
                    _tracksData.value = trackList
                    _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
                } else {
                    proceedLoadingError(result)
                }
            }
        } else {
            loadTracksJob = viewModelScope.launch {
                val result = getFeaturedInternal(pageNumber)
                if (result is Success) {
                    val trackList: MutableList<MusicLibraryData.Track> = mutableListOf()
                    if (!loadFirstPage) {
                        _tracksData.value?.let {
                            trackList.addAll(it)
                        }
                    }
                    val data = result.trackList.asTracks()
                    trackList.addAll(data)
                    _tracksData.value = trackList
                    _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
                } else {
                    proceedLoadingError(result)
                }
            }
        }
    }

    fun getAllPlaylists() {
        loadTracksJob = viewModelScope.launch {
            // Asks for up to 500 playlists in one request instead of paging them.
            val result = getPlaylistsInternal(500)
            if (result is MusicLibraryLoadingStatus.Success) {
                _playlistsData.value = result.trackList.asCategories()
            } else {
                proceedLoadingError(result)
            }
        }
    }

    fun getTags(category: String) {
        loadTracksJob = viewModelScope.launch {
            val result = getTagsInternal(category)
            if (result is MusicLibraryLoadingStatus.Success) {
                _playlistsData.value = result.trackList.asCategories()
            } else {
                proceedLoadingError(result)
            }
        }
    }

    /**
     * These open functions only record and emit the navigation action; the screen that receives it
     * starts the actual load.
     */
    fun openAllPopular() {
        handleAction(OpenAllPopular)
    }

    fun openPlaylist(category: MusicLibraryCategory) {
        handleAction(OpenTracks(category))
    }

    fun openCategory(category: SoundstripeCategory) {
        handleAction(OpenCategory(category))
    }

    fun openTracksByTag(category: SoundstripeCategory, tag: MusicLibraryCategory) {
        handleAction(OpenTracksByCategory(tag, category))
    }

    /**
     * Runs on the IO dispatcher and updates nextPageParams even when the page comes back empty. An
     * empty page becomes TracksNotFound, so callers treat it as an error. Each mapped track gets a
     * true flag only if its id matches the currently selected track, which keeps the playing mark
     * across reloads.
     */
    private suspend fun getFeaturedInternal(pageNumber: Int, tracksPerPage: Int = TRACKS_PER_PAGE_NUMBER): MusicLibraryLoadingStatus =
        withContext(Dispatchers.IO) {
            when (val result = soundstripeTrackLoader.loadHomePage(pageNumber, tracksPerPage)) {
                is Result.Data -> {
                    val data = result.data.tracks.map {
                        MusicLibraryData.Track(it, it.id == selectedTrack?.trackData?.id, false)
                    }
                    nextPageParams = result.data.nextPage
                    if (data.isNotEmpty()) {
                        Success(data)
                    } else {
                        Error(TrackLoadingException.TracksNotFound())
                    }
                }
                is Result.Failure -> {
                    Error(result.exception)
                }
            }
        }

    /**
     * Returns TracksNotFound for an empty playlist list; getPlaylistsInternal does not touch
     * nextPageParams, so playlists are not paged.
     */
    private suspend fun getPlaylistsInternal(playlistsNumber: Int = PLAYLIST_START_PAGE_SIZE): MusicLibraryLoadingStatus =
        withContext(Dispatchers.IO) {
            when (val result = soundstripeTrackLoader.getPlaylists(playlistsNumber)) {
                is Result.Data -> {
                    if (result.data.isNotEmpty()) {
                        Success(result.data.map { Category(it) })

                    } else {
                        Error(TrackLoadingException.TracksNotFound())
                    }
                }
                is Result.Failure -> {
                    Error(result.exception)
                }
            }
        }

    /**
     * Loads the tags of the category id passed in; an empty result is reported as TracksNotFound,
     * as for playlists.
     */
    private suspend fun getTagsInternal(category: String): MusicLibraryLoadingStatus =
        withContext(Dispatchers.IO) {
            when (val result = soundstripeTrackLoader.loadTags(category)) {
                is Result.Data -> {
                    if (result.data.isNotEmpty()) {
                        Success(result.data.map { Category(it) })

                    } else {
                        Error(TrackLoadingException.TracksNotFound())
                    }
                }
                is Result.Failure -> {
                    Error(result.exception)
                }
            }
        }

    /**
     * Moves the playlist track request onto the IO dispatcher and hands this ViewModel to the
     * top-level loader function along with the arguments.
     */
    private suspend fun getPlaylistTracksInternal(
        playlist: MusicLibraryCategory,
        soundstripeTag: SoundstripeCategory?,
        pageNumber: Int,
    ): MusicLibraryLoadingStatus =
        withContext(Dispatchers.IO) {
            // The top-level loader passes the tag's id and the playlist's title or id.
            getPlaylistTracksInternal(soundstripeTag, this@SoundstripeViewModel, playlist, pageNumber)
        }

    /**
     * Ignores results that are not Error. For an error it drops the placeholder, stops any
     * playback, and then shows either the no-connection state or a MusicLibraryError event. The
     * error event bypasses handleAction, so it is never recorded in the history.
     */
    private fun proceedLoadingError(result: MusicLibraryLoadingStatus) {
        if (result is Error) {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Idle)
            stopPlayback()
            if (result.error is ConnectionError) {
                _musicLibraryNoConnectionState.value = true
            } else {
                _musicLibraryAction.value = Event(MusicLibraryError)
            }
        }
    }

    /**
     * Does nothing while a downloaded track is being applied. Otherwise it cancels any pending
     * download first, then either stops the playing track and resets progress to 0, starts the
     * chosen track from position 0 when online, or, when offline, records TrackPlay so
     * proceedTryAgain can retry.
     */
    fun togglePlayback(data: MusicLibraryData.Track) {
        if (!isTrackInProgress) {
            cancelTrackDownloading()

            setSelectedTrack(data)

            if (data.isPlaying) {
                updatePlayback(data)

                audioPlayer.pause()
                _selectedTrackCurrentPosition.value = 0
                audioPlayer.reset()
            } else if (hasConnection) {
                updatePlayback(data)

                audioPlayer.prepareTrack(data.trackData.uri)
                audioPlayer.play(true, 0)
            } else {
                audioPlayer.pause()
                musicLibraryActionHistory.add(TrackPlay)
                _musicLibraryNoConnectionState.value = true
            }
        }
    }

    /**
     * Looks the track up by id in the paged list first and then in the start-page list. If neither
     * list holds it, selectedTrack becomes null.
     */
    private fun setSelectedTrack(data: Track) {
        selectedTrack = _tracksData.value?.firstOrNull { it.trackData.id == data.trackData.id }
            ?: _startPageTracksData.value?.firstOrNull { it.trackData.id == data.trackData.id }
    }

    /**
     * A track that is already playing clears every playing flag. Otherwise only elements whose id
     * matches get isPlaying set, and all others are set to false, so at most that id is marked in
     * both lists.
     */
    private fun updatePlayback(data: Track) {
        if (data.isPlaying) {
            _tracksData.value = _tracksData.value?.map { it.copy(isPlaying = false) }
            _startPageTracksData.value =
                _startPageTracksData.value?.map { it.copy(isPlaying = false) }
        } else {
            _tracksData.value =
                _tracksData.value?.map {
                    it.copy(isPlaying = it.trackData.id == data.trackData.id)
                }
            _startPageTracksData.value =
                _startPageTracksData.value?.map {
                    it.copy(isPlaying = it.trackData.id == data.trackData.id)
                }
        }
    }

    /**
     * A download starts only for the track that is currently playing and only when no other track
     * is being applied. Offline, it pauses playback and records TrackDowload so a retry can repeat
     * the step.
     */
    fun onTrackSelected(data: MusicLibraryData.Track) {
        if (hasConnection) {
            if (!isTrackInProgress && data.isPlaying) {
                _tracksData.value = _tracksData.value?.map {
                    it.copy(isDownloading = it.trackData.id == data.trackData.id)
                }
                _startPageTracksData.value = _startPageTracksData.value?.map {
                    it.copy(isDownloading = it.trackData.id == data.trackData.id)
                }
                downloadTrack(data)
            }
        } else {
            audioPlayer.pause()
            musicLibraryActionHistory.add(TrackDowload)
            _musicLibraryNoConnectionState.value = true
        }
    }

    private fun downloadTrack(trackData: MusicLibraryData.Track) {
        downloadTrackInternal(trackData.trackData)
    }

    /**
     * The earlier applying job is cancelled before the new one is stored, so only one download or
     * extraction runs at a time. On success the callback starts extraction; on failure it clears
     * the downloading flags.
     */
    private fun downloadTrackInternal(trackData: MusicLibraryTrack) {
        val downloadUri = trackData.uri
        SdkLogger.debug(TAG, "Download audio track = $downloadUri")
        // switch off previous applying jobs (if any)
        cancelApplyingTrack()
        applyTrackJob = viewModelScope.launch {
            sdkDownloadManager.downloadTrackInternal(
                trackData,
                { downloadedTrack: MusicLibraryTrack ->
                    SdkLogger.debug(TAG, "Download of audio track completed = $downloadUri")
                    extractRawData(downloadedTrack)
                },
                { _: TrackLoadingException ->
                    SdkLogger.warning(TAG, "Download of audio track failed = $downloadUri")
                    cancelTrackDownloading()
                }
            )
        }
    }

    /**
     * The extracted data may be null, since ApplyTrack takes a nullable value. postValue lets the
     * event be delivered even if this code is not on the main thread.
     */
    private fun extractRawData(
        trackData: MusicLibraryTrack,
    ) {
        applyTrackJob = viewModelScope.launch {
            val startTime = SystemClock.elapsedRealtime()
            val soundRawData = musicDataExtractor.extractRawData(trackData.uri, true)
            SdkLogger.debug(TAG, "Time to extract raw audio track data = ${SystemClock.elapsedRealtime() - startTime}")

            isTrackInProgress = true
            _musicLibraryAction.postValue(
                Event(ApplyTrack(trackData, soundRawData))
            )
        }
    }

    /**
     * Also clears selectedTrack and wasPlayingBeforeOnStop, so a later onStart will not resume
     * anything.
     */
    fun stopPlayback() {
        audioPlayer.run {
            pause()
            reset()
        }

        resetPlayingState()

        wasPlayingBeforeOnStop = false
    }

    /**
     * playerPositionBeforeOnStop and wasPlayingBeforeOnStop are written by onStop and read by
     * onStart.
     */
    var playerPositionBeforeOnStop: Long = 0
    var wasPlayingBeforeOnStop = false

    /**
     * Rebuilds the position from the stored percent, so it is only as precise as a whole percent:
     * 30500 ms of a 120000 ms track is stored as 25 and resumes at 30000 ms.
     */
    fun onStop() {
        val selectedTrack = selectedTrack
        if (selectedTrack != null) {
            wasPlayingBeforeOnStop = audioPlayer.isPlaying
            val trackProgress = _selectedTrackCurrentPosition.value ?: 0
            playerPositionBeforeOnStop =
                (selectedTrack.trackData.durationMs.toFloat() * trackProgress / 100).toLong()
        }

        audioPlayer.pause()
    }

    /**
     * Resumes only if onStop saw the player playing; stopPlayback clears that flag in between.
     */
    fun onStart() {
        if (wasPlayingBeforeOnStop) {
            audioPlayer.play(true, playerPositionBeforeOnStop)
        }
    }

    private fun resetPlayingState() {
        _tracksData.value?.let {
            _tracksData.value = it.resetPlaying()
        }
        _startPageTracksData.value?.let {
            _startPageTracksData.value = it.resetPlaying()
        }
        selectedTrack = null
    }

    /**
     * Clears the downloading flags in both lists before cancelling the applying job.
     */
    fun cancelTrackDownloading() {
        _tracksData.value?.let {
            _tracksData.value = it.resetDownloading()
        }
        _startPageTracksData.value?.let {
            _startPageTracksData.value = it.resetDownloading()
        }
        cancelApplyingTrack()
    }

    fun cancelApplyingTrack() {
        if (applyTrackJob != null) {
            SdkLogger.debug(TAG, "Cancel applying audio track")

            applyTrackJob?.cancel()
        }
        applyTrackJob = null
    }

    /**
     * The current list and cursor are saved only when tracksData holds a value. Running jobs are
     * cancelled before OpenSearch is recorded and emitted.
     */
    fun openSearch() {
        tracksData.value?.let {
            bufferPageParams = nextPageParams
            bufferTrackList = it
        }
        cancelTrackJobs()
        handleAction(OpenSearch)
    }

    /**
     * Puts back the list and cursor saved by openSearch, so the browsing screen continues paging
     * where it stopped.
     */
    fun onSearchClose() {
        nextPageParams = bufferPageParams
        _tracksData.value = bufferTrackList
    }

    fun openAllPlaylists() {
        handleAction(OpenAllPlaylists)
    }

    /**
     * A blank query means there is nothing to search, so the placeholder is set to Idle.
     */
    fun setSearchProgress(query: String) {
        if (query.isNotBlank()) {
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.LoadingFirstData
        } else {
            _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
        }
    }

    /**
     * An empty query clears the list, but a query made only of spaces is still sent. For page 1,
     * prepareForTracksRequest clears the list before the request, so the append below then yields
     * only the new results. Idle is set before the result is checked, so errors and successes both
     * leave the placeholder hidden.
     */
    fun searchTracks(query: String, loadFirstPage: Boolean = false) {
        lastSearchQuery = query
        if (query.isNotEmpty()) {
            loadTracksJob = viewModelScope.launch {
                val pageNumber = getPageNumber(loadFirstPage)
                prepareForTracksRequest(pageNumber)
                val result = searchTracksInternal(query, pageNumber)
                _musicLibraryProgressState.value = MusicLibraryPlaceholderState.Idle
                if (result is MusicLibraryLoadingStatus.Success) {
                    val data = mutableListOf<MusicLibraryData.Track>()
                    _tracksData.value?.let {
                        data.addAll(it)
                    }
                    data.addAll(result.trackList.asTracks())
                    _tracksData.value = data
                } else {
                    proceedLoadingError(result)
                }
            }
        } else {
            clearTracksList()
        }
    }

    /**
     * Unlike the featured loader, an empty search result counts as Success with an empty list.
     */
    private suspend fun searchTracksInternal(query: String, pageNumber: Int): MusicLibraryLoadingStatus =
        withContext(Dispatchers.IO) {
            when (val result = soundstripeTrackLoader.searchTracks(query, pageNumber)) {
                is Result.Data -> {
                    val data = result.data.tracks.map {
                        MusicLibraryData.Track(it, it.id == selectedTrack?.trackData?.id, false)
                    }
                    nextPageParams = result.data.nextPage
                    Success(data)
                }
                is Result.Failure -> {
                    Error(result.exception)
                }
            }
        }

    fun clearTracksList() {
        _tracksData.value = emptyList()
    }

    fun clearCategoriesList() {
        _playlistsData.value = emptyList()
    }

    fun onCancelSearch() {
        _searchCancelEvent.value = Event(true)
    }

    /**
     * The condition is checked at call time, and the LoadMore state is applied 300 ms later.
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
     * Null when nothing has been recorded yet.
     */
    val lastAction: SoundstripeAction? get() = musicLibraryActionHistory.lastOrNull()

    /**
     * Works only while connected. Reload actions pass whether the list is empty as loadFirstPage:
     * an empty list restarts at page 1, and a non-empty one loads the next page and appends it.
     * Track actions are popped before replay, so the retry does not leave them on the stack. Any
     * other action, or an empty history, is only logged.
     */
    fun proceedTryAgain() {
        if (hasConnection) {
            _musicLibraryNoConnectionState.value = false

            when (val action = lastAction) {
                // Reloads the playlist on the screen already open; openPlaylist would push another.
                is OpenTracks -> getTracks(_tracksData.value.isNullOrEmpty(), action.category, null)
                is OpenAllPopular -> getTracks(_tracksData.value.isNullOrEmpty(), null, null)
                is OpenTracksByCategory -> getTracks(
                    _tracksData.value.isNullOrEmpty(),
                    action.category,
                    action.soundstripeCategory
                )
                is OpenCategory -> getTags(action.soundstripeCategory.id)
                is OpenAllPlaylists -> getAllPlaylists()
                is OpenFeatured -> getFeaturedData(true)
                is OpenSearch -> searchTracks(lastSearchQuery)
                is TrackPlay -> {
                    popAction()
                    selectedTrack?.let {
                        togglePlayback(it)
                    }
                }
                is TrackDowload -> {
                    popAction()
                    selectedTrack?.let {
                        togglePlayback(it)
                        onTrackSelected(it)
                    }
                }
                else -> {
                    SdkLogger.warning(TAG, "No action to repeat")
                }
            }
        }
    }

    fun hasNextPage() = nextPageParams != null

    /**
     * Has a side effect: a first-page request also clears nextPageParams. For example,
     * loadFirstPage=false with a cursor on page 3 gives 3, and with no cursor it gives 1.
     */
    private fun getPageNumber(loadFirstPage: Boolean): Int {
        return if (loadFirstPage) {
            nextPageParams = null
            1
        } else nextPageParams?.pageNumber ?: 1
    }

    /**
     * Page 1 means a new query, so the cursor and the list are cleared and the full-screen
     * placeholder is shown. Later pages keep the list and show the small loading indicator.
     */
    private fun prepareForTracksRequest(pageNumber: Int) {
        if (pageNumber == 1) {
            nextPageParams = null
            _tracksData.value = emptyList()
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.LoadingFirstData)
        } else {
            _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Loading)
        }
    }

    fun popAction() {
        musicLibraryActionHistory.removeLastOrNull()
    }

    /**
     * Every user navigation is recorded before it is emitted, so proceedTryAgain can replay it.
     */
    private fun handleAction(action: SoundstripeAction) {
        musicLibraryActionHistory.add(action)
        _musicLibraryAction.value = Event(action)
    }

    fun setTrackProceeded() {
        isTrackInProgress = false
    }

    fun isProceedingTrack() = isTrackInProgress

    /**
     * Besides cancelling the load and any download, this also releases the isTrackInProgress
     * guard.
     */
    fun cancelTrackJobs() {
        loadTracksJob?.cancel()
        cancelTrackDownloading()
        isTrackInProgress = false
        _musicLibraryProgressState.postValue(MusicLibraryPlaceholderState.Idle)
    }

    fun releasePlayer() {
        audioPlayer.release()
    }

    /**
     * Writes false only when the value differs, to avoid a redundant emission. It then removes the
     * track actions from the history so a later retry replays the last navigation instead.
     */
    fun hideNoConnection() {
        if (_musicLibraryNoConnectionState.value != false) {
            _musicLibraryNoConnectionState.value = false
        }
        deleteTrackActionsFromHistory()
    }

    private fun deleteTrackActionsFromHistory() {
        val trackActionsFilter = { musicLibraryAction: SoundstripeAction ->
            musicLibraryAction.isTrackAction()
        }
        musicLibraryActionHistory.removeIf(trackActionsFilter)
    }

    sealed class SoundstripeAction : Parcelable {
        @Parcelize
        object MusicLibraryError : SoundstripeAction()

        @Parcelize
        object TrackPlay : SoundstripeAction()

        @Parcelize
        object TrackDowload : SoundstripeAction()

        @Parcelize
        object OpenFeatured : SoundstripeAction()

        @Parcelize
        object OpenSearch : SoundstripeAction()

        @Parcelize
        object OpenAllPlaylists : SoundstripeAction()

        @Parcelize
        data class OpenCategory(
            val soundstripeCategory: SoundstripeCategory
        ) : SoundstripeAction()

        @Parcelize
        data class OpenTracks(
            val category: MusicLibraryCategory,
        ) : SoundstripeAction()

        @Parcelize
        data class OpenTracksByCategory(
            val category: MusicLibraryCategory,
            val soundstripeCategory: SoundstripeCategory
        ) : SoundstripeAction()

        @Parcelize
        object OpenAllPopular : SoundstripeAction()

        @Parcelize
        data class ApplyTrack(
            val track: MusicLibraryTrack,
            val soundRawData: SoundRawData?,
        ) : SoundstripeAction()

        @Parcelize
        object LoadMoreTracks : SoundstripeAction()

        /**
         * Exactly three cases are track actions, and these are what hideNoConnection removes from
         * the history.
         */
        fun isTrackAction() = this is TrackDowload || this is TrackPlay || this is LoadMoreTracks
    }

    companion object {
        private const val TAG = "SoundstripeViewModel"
        /**
         * The paged list uses 20 tracks per page, while the start screen asks for 8 tracks and 8
         * playlists.
         */
        private const val TRACKS_PER_PAGE_NUMBER = 20
        private const val TRACKS_PER_START_PAGE_NUMBER = 8
        private const val PLAYLIST_START_PAGE_SIZE = 8
    }
}
