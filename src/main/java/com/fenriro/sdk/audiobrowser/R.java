package com.fenriro.sdk.audiobrowser;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int audioBrowserBottomSheetStyle = 2130772078;

        public static int audioBrowserCameraTrackContainerStyle = 2130772079;

        public static int audioBrowserCameraTrackIconViewStyle = 2130772080;

        public static int audioBrowserCameraTrackResetBtnStyle = 2130772081;

        public static int audioBrowserCameraTrackTitleViewStyle = 2130772082;

        public static int audioBrowserCategoryImageStyle = 2130772083;

        public static int audioBrowserCategoryItemDividerDrawable = 2130772084;

        public static int audioBrowserCategoryItemStyle = 2130772085;

        public static int audioBrowserCategoryNameStyle = 2130772086;

        public static int audioBrowserCloseViewStyle = 2130772087;

        public static int audioBrowserConnectionErrorBtn = 2130772088;

        public static int audioBrowserConnectionErrorMessage = 2130772089;

        public static int audioBrowserConnectionErrorSpinner = 2130772090;

        public static int audioBrowserConnectionErrorTitle = 2130772091;

        public static int audioBrowserDownloadAnimationViewStyle = 2130772092;

        public static int audioBrowserDownloadCancelViewStyle = 2130772093;

        public static int audioBrowserErrorViewStyle = 2130772094;

        public static int audioBrowserLibraryViewStyle = 2130772095;

        public static int audioBrowserRecyclerViewStyle = 2130772096;

        public static int audioBrowserSearchViewStyle = 2130772097;

        public static int audioBrowserSubCategoryImageStyle = 2130772098;

        public static int audioBrowserSubCategoryItemDividerDrawable = 2130772099;

        public static int audioBrowserSubCategoryItemStyle = 2130772100;

        public static int audioBrowserSubCategoryNameStyle = 2130772101;

        public static int audioBrowserThrobberViewStyle = 2130772102;

        public static int audioBrowserTitleViewStyle = 2130772103;

        public static int audioBrowserTrackApplyBtnStyle = 2130772104;

        public static int audioBrowserTrackDurationStyle = 2130772105;

        public static int audioBrowserTrackErrorImageStyle = 2130772106;

        public static int audioBrowserTrackItemDividerDrawable = 2130772107;

        public static int audioBrowserTrackItemStyle = 2130772108;

        public static int audioBrowserTrackLoadMoreItemStyle = 2130772109;

        public static int audioBrowserTrackLoadMoreStyle = 2130772110;

        public static int audioBrowserTrackNameStyle = 2130772111;

        public static int audioBrowserTrackPlaybackBtnStyle = 2130772112;

        public static int audioBrowserTrackSeekBarStyle = 2130772113;
    }

    public static final class color {
        private color() {
        }

        public static int color_selector_search_hint = 2131099737;

        public static int dustyGray = 2131099794;

        public static int lightShark = 2131099853;

        public static int musicLibraryBlue = 2131100514;

        public static int musicLibraryCollectionDark = 2131100515;

        public static int musicLibraryCollectionLight = 2131100516;

        public static int musicLibraryDownloadProgressIndicator = 2131100517;

        public static int musicLibraryDownloadProgressTrack = 2131100518;

        public static int musicLibraryPreviewGray = 2131100519;

        public static int musicLibraryProgressIndicator = 2131100520;

        public static int musicLibraryProgressTrack = 2131100521;

        public static int musicLibraryTrackBackgroundGray = 2131100522;

        public static int musicLibraryTrackBackgroundWhite = 2131100523;

        public static int searchBackground = 2131100564;

        public static int searchBackground50 = 2131100565;

        public static int searchIcon = 2131100566;

        public static int searchIcon50 = 2131100567;

        public static int soundstripeDark = 2131100578;

        public static int supernova = 2131100580;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int music_browser_action_button_size = 2131166131;

        public static int music_library_accept_end_translation = 2131166140;

        public static int music_library_accept_start_translation = 2131166141;

        public static int music_library_collection_image_rounding = 2131166142;

        public static int music_library_content_recycler_margin = 2131166143;

        public static int music_library_featured_recycler_divider_margin = 2131166144;

        public static int music_library_featured_recycler_margin = 2131166145;

        public static int music_library_track_image_rounding = 2131166146;

        public static int soundstripe_category_inner_margin = 2131166188;

        public static int soundstripe_category_outer_margin = 2131166189;

        public static int soundstripe_headers_divider_spacing = 2131166190;

        public static int soundstripe_headers_spacing = 2131166191;

        public static int soundstripe_main_page_last_item_spacing = 2131166192;

        public static int soundstripe_playlist_grid_bottom_margin = 2131166193;

        public static int soundstripe_playlist_grid_top_margin = 2131166194;

        public static int soundstripe_playlist_side_margin = 2131166195;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bg_audio_browser = 2131230903;

        public static int bg_audio_browser_search_cursor = 2131230904;

        public static int bg_category_item = 2131230918;

        public static int bg_connection_retry_btn = 2131230925;

        public static int bg_music_library = 2131230958;

        public static int bg_music_library_collection_placeholder = 2131230959;

        public static int bg_music_library_genre_placeholder = 2131230960;

        public static int bg_music_library_search_cursor = 2131230961;

        public static int bg_music_library_tabs_separator = 2131230962;

        public static int bg_music_library_track_placeholder = 2131230963;

        public static int bg_music_library_try_again = 2131230964;

        public static int bg_selector_track_search = 2131230998;

        public static int bg_soundstripe_genres = 2131230999;

        public static int bg_soundstripe_instruments = 2131231000;

        public static int bg_soundstripe_moods = 2131231001;

        public static int bg_soundstripe_search_cursor = 2131231002;

        public static int bg_soundstripe_styles = 2131231003;

        public static int bg_soundstripe_tag = 2131231004;

        public static int bg_track_item = 2131231012;

        public static int bg_track_item_divider = 2131231013;

        public static int btn_playback = 2131231034;

        public static int ic_audio_browser_back = 2131231189;

        public static int ic_audio_browser_close = 2131231190;

        public static int ic_audio_browser_library = 2131231191;

        public static int ic_audio_browser_navigate = 2131231192;

        public static int ic_cancel_loading = 2131231229;

        public static int ic_category_placeholder = 2131231257;

        public static int ic_icon1 = 2131231328;

        public static int ic_icon10 = 2131231329;

        public static int ic_icon11 = 2131231330;

        public static int ic_icon12 = 2131231331;

        public static int ic_icon13 = 2131231332;

        public static int ic_icon14 = 2131231333;

        public static int ic_icon15 = 2131231334;

        public static int ic_icon16 = 2131231335;

        public static int ic_icon17 = 2131231336;

        public static int ic_icon18 = 2131231337;

        public static int ic_icon19 = 2131231338;

        public static int ic_icon2 = 2131231339;

        public static int ic_icon20 = 2131231340;

        public static int ic_icon3 = 2131231341;

        public static int ic_icon4 = 2131231342;

        public static int ic_icon5 = 2131231343;

        public static int ic_icon6 = 2131231344;

        public static int ic_icon7 = 2131231345;

        public static int ic_icon8 = 2131231346;

        public static int ic_icon9 = 2131231347;

        public static int ic_music_error_empty_list = 2131231383;

        public static int ic_music_error_loading = 2131231384;

        public static int ic_music_library_accept = 2131231385;

        public static int ic_music_library_arrow = 2131231386;

        public static int ic_music_library_audio_unavailable = 2131231387;

        public static int ic_music_library_back = 2131231388;

        public static int ic_music_library_bookmark = 2131231389;

        public static int ic_music_library_bookmark_selected = 2131231390;

        public static int ic_music_library_bookmark_unselected = 2131231391;

        public static int ic_music_library_cancel_download = 2131231392;

        public static int ic_music_library_close = 2131231393;

        public static int ic_music_library_collection_default = 2131231394;

        public static int ic_music_library_genre_default = 2131231395;

        public static int ic_music_library_search = 2131231397;

        public static int ic_music_library_search_delete = 2131231398;

        public static int ic_music_library_subcollection = 2131231400;

        public static int ic_music_library_tab_indicator = 2131231401;

        public static int ic_music_library_track_default = 2131231402;

        public static int ic_music_library_try_again_ripple = 2131231403;

        public static int ic_music_on = 2131231406;

        public static int ic_pause_track = 2131231438;

        public static int ic_play_track = 2131231451;

        public static int ic_search_no_matches = 2131231485;

        public static int ic_selector_track_search = 2131231487;

        public static int ic_soundstripe_accept = 2131231493;

        public static int ic_soundstripe_cancel_download = 2131231494;

        public static int ic_soundstripe_characteristics = 2131231495;

        public static int ic_soundstripe_genres = 2131231496;

        public static int ic_soundstripe_instruments = 2131231497;

        public static int ic_soundstripe_moods = 2131231498;

        public static int ic_track_cut_apply = 2131231520;

        public static int ic_track_cut_close = 2131231521;

        public static int ic_track_error = 2131231522;

        public static int ic_track_search = 2131231523;

        public static int ic_track_search_a50 = 2131231524;

        public static int ic_triangle = 2131231571;

        public static int music_library_home_divider_drawable = 2131231782;

        public static int search_field_background = 2131231814;
    }

    public static final class id {
        private id() {
        }

        public static int appBarLayout = 2131361931;

        public static int audioBrowserCameraTrackContainer = 2131361939;

        public static int audioBrowserCameraTrackIconView = 2131361940;

        public static int audioBrowserCameraTrackName = 2131361941;

        public static int audioBrowserCameraTrackResetBtn = 2131361942;

        public static int audioBrowserCloseView = 2131361943;

        public static int audioBrowserConnectionErrorBtn = 2131361944;

        public static int audioBrowserConnectionErrorProgressBar = 2131361945;

        public static int audioBrowserConnectionErrorView = 2131361946;

        public static int audioBrowserLibraryView = 2131361947;

        public static int audioBrowserTitleView = 2131361948;

        public static int audioBrowserTrackList = 2131361949;

        public static int audioBrowserTrackSearch = 2131361950;

        public static int audio_unavailable_image = 2131361963;

        public static int audio_unavailable_text = 2131361964;

        public static int background = 2131362000;

        public static int buttonsContainer = 2131362029;

        public static int categoriesRecycler = 2131362088;

        public static int categoryImage = 2131362089;

        public static int categoryImageView = 2131362090;

        public static int categoryName = 2131362091;

        public static int choosePart = 2131362105;

        public static int collapsingLayout = 2131362117;

        public static int collectionCover = 2131362118;

        public static int collectionName = 2131362119;

        public static int concat_recycler = 2131362124;

        public static int contentRecycler = 2131362131;

        public static int controlsBackground = 2131362133;

        public static int divider = 2131362171;

        public static int downloadProgress = 2131362176;

        public static int editorSearchCancelButton = 2131362267;

        public static int editorSearchTextView = 2131362269;

        public static int errorView = 2131362328;

        public static int favoritesRecycler = 2131362408;

        public static int featuredRecycler = 2131362411;

        public static int fragment_container = 2131362439;

        public static int genreCover = 2131362456;

        public static int genreTitle = 2131362457;

        public static int gridHolderLayout = 2131362465;

        public static int gridLayout = 2131362466;

        public static int header = 2131362484;

        public static int headerText = 2131362485;

        public static int loadMore = 2131362550;

        public static int mainRecycler = 2131362565;

        public static int musicLibraryCloseView = 2131362638;

        public static int musicLibraryHeader = 2131362639;

        public static int musicLibraryProgress = 2131362640;

        public static int musicLibraryTabs = 2131362641;

        public static int musicLibraryViewPager = 2131362642;

        public static int noFavoriteTracks = 2131362657;

        public static int noFavoritesHeader = 2131362658;

        public static int noFavoritesMessage = 2131362659;

        public static int noMatchesText = 2131362661;

        public static int noMatchesView = 2131362662;

        public static int noRecentHeader = 2131362663;

        public static int noRecentMessage = 2131362664;

        public static int noRecentTracks = 2131362665;

        public static int no_connection_background = 2131362668;

        public static int no_connection_group = 2131362669;

        public static int no_connection_header = 2131362670;

        public static int no_connection_message = 2131362671;

        public static int playStopView = 2131362722;

        public static int playlistCover = 2131362729;

        public static int playlistName = 2131362730;

        public static int progress = 2131362750;

        public static int progressBar = 2131362751;

        public static int progressBarBackground = 2131362752;

        public static int recentRecycler = 2131362762;

        public static int rootLayout = 2131362794;

        public static int searchButton = 2131362812;

        public static int searchDeleteButton = 2131362813;

        public static int searchNoMatches = 2131362814;

        public static int searchProgress = 2131362815;

        public static int searchRecycler = 2131362816;

        public static int searchView = 2131362817;

        public static int snackbarAnchor = 2131362855;

        public static int subtitle = 2131362894;

        public static int timeStart = 2131362952;

        public static int title = 2131362981;

        public static int topErrorViewBarrier = 2131362992;

        public static int trackAccept = 2131362995;

        public static int trackBackground = 2131362996;

        public static int trackBookmark = 2131362997;

        public static int trackCancel = 2131362998;

        public static int trackCover = 2131362999;

        public static int trackCutApply = 2131363000;

        public static int trackCutBackground = 2131363001;

        public static int trackCutClose = 2131363002;

        public static int trackCutView = 2131363003;

        public static int trackDes = 2131363004;

        public static int trackDownloadingAnimationView = 2131363005;

        public static int trackDownloadingCancelButton = 2131363006;

        public static int trackDuration = 2131363007;

        public static int trackEndBarrier = 2131363008;

        public static int trackErrorImage = 2131363009;

        public static int trackItemParentView = 2131363010;

        public static int trackLength = 2131363011;

        public static int trackName = 2131363012;

        public static int trackPlaybackBtn = 2131363013;

        public static int trackProgress = 2131363014;

        public static int trackSeekBar = 2131363015;

        public static int trackSubtitle = 2131363016;

        public static int trackTapArea = 2131363017;

        public static int trackTitle = 2131363018;

        public static int trackUseBtn = 2131363019;

        public static int tracksHeader = 2131363021;

        public static int tracksLayout = 2131363022;

        public static int try_again = 2131363063;

        public static int viewAllButton = 2131363087;
    }

    public static final class layout {
        private layout() {
        }

        public static int fragment_audio_browser = 2131558479;

        public static int fragment_content_music_library = 2131558483;

        public static int fragment_error_music_library = 2131558494;

        public static int fragment_favorite_music_library = 2131558496;

        public static int fragment_featured_music_library = 2131558497;

        public static int fragment_music_library_bottom_sheet = 2131558502;

        public static int fragment_music_library_main = 2131558503;

        public static int fragment_music_library_search = 2131558504;

        public static int fragment_recent_music_library = 2131558508;

        public static int fragment_soundstripe_bottom_sheet = 2131558509;

        public static int fragment_soundstripe_main = 2131558510;

        public static int fragment_soundstripe_playlists = 2131558511;

        public static int fragment_soundstripe_popular = 2131558512;

        public static int fragment_soundstripe_search = 2131558513;

        public static int fragment_track_cut_bottom_sheet = 2131558515;

        public static int item_category = 2131558531;

        public static int item_concat_recycler = 2131558533;

        public static int item_load_more = 2131558544;

        public static int item_music_category = 2131558545;

        public static int item_music_library_collection_cell = 2131558546;

        public static int item_music_library_genre_cell = 2131558547;

        public static int item_music_library_grid_holder = 2131558548;

        public static int item_music_library_load_more = 2131558549;

        public static int item_music_library_track = 2131558550;

        public static int item_music_library_tracks_holder = 2131558551;

        public static int item_music_playlist = 2131558552;

        public static int item_music_playlist_grid = 2131558553;

        public static int item_subcategory = 2131558560;

        public static int item_tag = 2131558561;

        public static int item_track = 2131558568;

        public static int view_music_library_list_header = 2131558694;

        public static int view_music_library_search = 2131558695;
    }

    public static final class string {
        private string() {
        }

        public static int apply_track = 2131951714;

        public static int audio_browser_connection_error_btn = 2131951715;

        public static int audio_browser_connection_error_message = 2131951716;

        public static int audio_browser_connection_error_title = 2131951717;

        public static int audio_browser_connection_error_toast = 2131951718;

        public static int audio_browser_error_categories_not_found = 2131951719;

        public static int audio_browser_error_dialog_close = 2131951720;

        public static int audio_browser_error_dialog_description = 2131951721;

        public static int audio_browser_error_dialog_retry = 2131951722;

        public static int audio_browser_error_dialog_title = 2131951723;

        public static int audio_browser_error_empty_library = 2131951724;

        public static int audio_browser_error_license_access = 2131951725;

        public static int audio_browser_error_license_api_version = 2131951726;

        public static int audio_browser_error_license_expired = 2131951727;

        public static int audio_browser_error_license_not_active = 2131951728;

        public static int audio_browser_error_license_wrong_key = 2131951729;

        public static int audio_browser_error_tracks_not_found = 2131951730;

        public static int audio_browser_error_unknown_client = 2131951731;

        public static int audio_browser_error_unknown_server = 2131951732;

        public static int audio_browser_hint_search_categories = 2131951733;

        public static int audio_browser_hint_search_sub_categories = 2131951734;

        public static int audio_browser_hint_search_tracks = 2131951735;

        public static int audio_browser_load_more = 2131951736;

        public static int audio_browser_title_category = 2131951737;

        public static int audio_browser_title_empty_category = 2131951738;

        public static int audio_browser_title_library = 2131951739;

        public static int music_library_all_tracks = 2131952346;

        public static int music_library_collections = 2131952347;

        public static int music_library_content_unavailable = 2131952348;

        public static int music_library_favorites_header = 2131952349;

        public static int music_library_favorites_message = 2131952350;

        public static int music_library_genres = 2131952351;

        public static int music_library_header_music = 2131952352;

        public static int music_library_no_connection = 2131952353;

        public static int music_library_no_connection_check = 2131952354;

        public static int music_library_no_connection_try_again = 2131952355;

        public static int music_library_popular = 2131952356;

        public static int music_library_recents_header = 2131952357;

        public static int music_library_recents_message = 2131952358;

        public static int music_library_search_cancel = 2131952359;

        public static int music_library_search_hint = 2131952360;

        public static int music_library_search_no_matches = 2131952361;

        public static int music_library_show_more = 2131952362;

        public static int music_library_tab_favorites = 2131952364;

        public static int music_library_tab_featured = 2131952365;

        public static int music_library_tab_recents = 2131952366;

        public static int music_library_view_all = 2131952367;

        public static int permission_library_description_message = 2131952393;

        public static int remove_track = 2131952418;

        public static int soundstripe_categoties_header = 2131952440;

        public static int soundstripe_genres = 2131952441;

        public static int soundstripe_instruments = 2131952442;

        public static int soundstripe_moods = 2131952443;

        public static int soundstripe_playlists_header = 2131952444;

        public static int soundstripe_search_hint = 2131952445;

        public static int soundstripe_styles = 2131952446;

        public static int soundtripe_trending_songs = 2131952447;

        public static int track_cut_choose = 2131952493;

        public static int track_loading_failed = 2131952495;

        public static int track_search_cancel = 2131952496;
    }

    public static final class style {
        private style() {
        }

        public static int AudioBrowserBottomSheetStyle = 2132017183;

        public static int AudioBrowserCameraTrackContainerStyle = 2132017184;

        public static int AudioBrowserCameraTrackIconViewStyle = 2132017185;

        public static int AudioBrowserCameraTrackResetBtnStyle = 2132017186;

        public static int AudioBrowserCameraTrackTitleViewStyle = 2132017187;

        public static int AudioBrowserCategoryImageStyle = 2132017188;

        public static int AudioBrowserCategoryItemStyle = 2132017189;

        public static int AudioBrowserCategoryNameStyle = 2132017190;

        public static int AudioBrowserCloseViewStyle = 2132017191;

        public static int AudioBrowserConnectionErrorBtnStyle = 2132017192;

        public static int AudioBrowserConnectionErrorMessageStyle = 2132017193;

        public static int AudioBrowserConnectionErrorSpinner = 2132017194;

        public static int AudioBrowserConnectionErrorTitleStyle = 2132017195;

        public static int AudioBrowserDownloadAnimationViewStyle = 2132017196;

        public static int AudioBrowserDownloadCancelViewStyle = 2132017197;

        public static int AudioBrowserErrorViewStyle = 2132017198;

        public static int AudioBrowserLibraryViewStyle = 2132017199;

        public static int AudioBrowserRecyclerViewStyle = 2132017200;

        public static int AudioBrowserSearchCancelTextStyle = 2132017201;

        public static int AudioBrowserSearchViewStyle = 2132017202;

        public static int AudioBrowserSubCategoryImageStyle = 2132017203;

        public static int AudioBrowserSubCategoryItemStyle = 2132017204;

        public static int AudioBrowserThrobberViewStyle = 2132017205;

        public static int AudioBrowserTitleViewStyle = 2132017206;

        public static int AudioBrowserTrackApplyBtnStyle = 2132017207;

        public static int AudioBrowserTrackDurationStyle = 2132017208;

        public static int AudioBrowserTrackErrorImageStyle = 2132017209;

        public static int AudioBrowserTrackItemStyle = 2132017210;

        public static int AudioBrowserTrackLoadMoreItemStyle = 2132017211;

        public static int AudioBrowserTrackLoadMoreStyle = 2132017212;

        public static int AudioBrowserTrackNameStyle = 2132017213;

        public static int AudioBrowserTrackPlaybackBtnStyle = 2132017214;

        public static int AudioBrowserTrackSeekBarStyle = 2132017215;

        public static int MusicLibrarySearchButtonStyle = 2132017755;

        public static int MusicLibrarySearchCancelStyle = 2132017756;

        public static int MusicLibrarySearchViewStyle = 2132017757;

        public static int MusicLibraryTabText = 2132017758;

        public static int SoundstripeSearchButtonStyle = 2132017890;

        public static int SoundstripeSearchCancelStyle = 2132017891;

        public static int SoundstripeSearchViewStyle = 2132017892;

        public static int Theme_MusicLibraryBottomSheetTheme = 2132018149;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] AudioBrowserStyle = {
                2130772078, 2130772079, 2130772080, 2130772081, 2130772082,
                2130772083, 2130772084, 2130772085, 2130772086, 2130772087,
                2130772088, 2130772089, 2130772090, 2130772091, 2130772092,
                2130772093, 2130772094, 2130772095, 2130772096, 2130772097,
                2130772098, 2130772099, 2130772100, 2130772101, 2130772102,
                2130772103, 2130772104, 2130772105, 2130772106, 2130772107,
                2130772108, 2130772109, 2130772110, 2130772111, 2130772112,
                2130772113
        };

        public static int AudioBrowserStyle_audioBrowserBottomSheetStyle = 0;

        public static int AudioBrowserStyle_audioBrowserCameraTrackContainerStyle = 1;

        public static int AudioBrowserStyle_audioBrowserCameraTrackIconViewStyle = 2;

        public static int AudioBrowserStyle_audioBrowserCameraTrackResetBtnStyle = 3;

        public static int AudioBrowserStyle_audioBrowserCameraTrackTitleViewStyle = 4;

        public static int AudioBrowserStyle_audioBrowserCategoryImageStyle = 5;

        public static int AudioBrowserStyle_audioBrowserCategoryItemDividerDrawable = 6;

        public static int AudioBrowserStyle_audioBrowserCategoryItemStyle = 7;

        public static int AudioBrowserStyle_audioBrowserCategoryNameStyle = 8;

        public static int AudioBrowserStyle_audioBrowserCloseViewStyle = 9;

        public static int AudioBrowserStyle_audioBrowserConnectionErrorBtn = 10;

        public static int AudioBrowserStyle_audioBrowserConnectionErrorMessage = 11;

        public static int AudioBrowserStyle_audioBrowserConnectionErrorSpinner = 12;

        public static int AudioBrowserStyle_audioBrowserConnectionErrorTitle = 13;

        public static int AudioBrowserStyle_audioBrowserDownloadAnimationViewStyle = 14;

        public static int AudioBrowserStyle_audioBrowserDownloadCancelViewStyle = 15;

        public static int AudioBrowserStyle_audioBrowserErrorViewStyle = 16;

        public static int AudioBrowserStyle_audioBrowserLibraryViewStyle = 17;

        public static int AudioBrowserStyle_audioBrowserRecyclerViewStyle = 18;

        public static int AudioBrowserStyle_audioBrowserSearchViewStyle = 19;

        public static int AudioBrowserStyle_audioBrowserSubCategoryImageStyle = 20;

        public static int AudioBrowserStyle_audioBrowserSubCategoryItemDividerDrawable = 21;

        public static int AudioBrowserStyle_audioBrowserSubCategoryItemStyle = 22;

        public static int AudioBrowserStyle_audioBrowserSubCategoryNameStyle = 23;

        public static int AudioBrowserStyle_audioBrowserThrobberViewStyle = 24;

        public static int AudioBrowserStyle_audioBrowserTitleViewStyle = 25;

        public static int AudioBrowserStyle_audioBrowserTrackApplyBtnStyle = 26;

        public static int AudioBrowserStyle_audioBrowserTrackDurationStyle = 27;

        public static int AudioBrowserStyle_audioBrowserTrackErrorImageStyle = 28;

        public static int AudioBrowserStyle_audioBrowserTrackItemDividerDrawable = 29;

        public static int AudioBrowserStyle_audioBrowserTrackItemStyle = 30;

        public static int AudioBrowserStyle_audioBrowserTrackLoadMoreItemStyle = 31;

        public static int AudioBrowserStyle_audioBrowserTrackLoadMoreStyle = 32;

        public static int AudioBrowserStyle_audioBrowserTrackNameStyle = 33;

        public static int AudioBrowserStyle_audioBrowserTrackPlaybackBtnStyle = 34;

        public static int AudioBrowserStyle_audioBrowserTrackSeekBarStyle = 35;
    }
}
