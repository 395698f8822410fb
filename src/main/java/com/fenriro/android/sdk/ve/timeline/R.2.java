package com.fenriro.android.sdk.ve.timeline;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int editTrackFadeInSeekBarStyle = 2130969180;
        public static final int editTrackFadeInTitleStyle = 2130969181;
        public static final int editTrackFadeInValueStyle = 2130969182;
        public static final int editTrackFadeOutSeekBarStyle = 2130969183;
        public static final int editTrackFadeOutTitleStyle = 2130969184;
        public static final int editTrackFadeOutValueStyle = 2130969185;
        public static final int video_volume_icon_done = 2130970692;
        public static final int video_volume_progress_background_tint = 2130970693;
        public static final int video_volume_progress_tint = 2130970694;
        public static final int video_volume_title_color = 2130970695;
        public static final int video_volume_title_text_font = 2130970696;
        public static final int video_volume_title_text_size = 2130970697;
        public static final int video_volume_value_color = 2130970698;
        public static final int video_volume_value_text_font = 2130970699;
        public static final int video_volume_value_text_size = 2130970700;
        public static final int video_volume_volume_thumb_tint = 2130970701;
        public static final int voice_recording_btn_bg_start = 2130970710;
        public static final int voice_recording_btn_bg_stop = 2130970711;
        public static final int voice_recording_btn_icon_start = 2130970712;
        public static final int voice_recording_btn_icon_stop = 2130970713;
        public static final int voice_recording_controller_icons_chain = 2130970714;
        public static final int voice_recording_icon_height = 2130970715;
        public static final int voice_recording_icon_width = 2130970716;
    }

    public static final class color {
        private color() {
        }

        public static final int color_selector_me_action_button = 2131099735;
        public static final int music_editor_sound_wave = 2131100494;
        public static final int torch_red40 = 2131100633;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int action_button_height = 2131165265;
        public static final int action_button_width = 2131165266;
        public static final int blur_effect_size = 2131165279;
        public static final int blur_square_size = 2131165281;
        public static final int music_editor_action_icon_size = 2131166099;
        public static final int music_editor_center_icon_margin = 2131166100;
        public static final int music_editor_center_icon_size = 2131166101;
        public static final int music_editor_icon_padding = 2131166102;
        public static final int music_editor_left_icon_size = 2131166103;
        public static final int music_editor_playback_icon_size = 2131166104;
        public static final int music_editor_right_icon_size = 2131166105;
        public static final int music_editor_video_volume_text_size = 2131166106;
        public static final int voice_record_button_animation_size = 2131166282;
        public static final int voice_recording_icon_size = 2131166287;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_equalizer_effect_item = 2131230936;
        public static final int bg_selectable_object_effect = 2131230988;
        public static final int bg_selected_object_effect = 2131230994;
        public static final int bg_timeline_music = 2131231007;
        public static final int bg_timeline_voice = 2131231008;
        public static final int bg_unselected_timed_effect = 2131231025;
        public static final int bg_video_volume_seekbar_thumb = 2131231028;
        public static final int ic_timeline_left_pointer = 2131231514;
        public static final int ic_timeline_right_pointer = 2131231515;
    }

    public static final class id {
        private id() {
        }

        public static final int actionBtnIconView = 2131361851;
        public static final int actionBtnTextView = 2131361852;
        public static final int audioDurationTextView = 2131361931;
        public static final int audioDurationTitleTextView = 2131361932;
        public static final int audioFadeInSeekBar = 2131361933;
        public static final int audioFadeInTitleView = 2131361934;
        public static final int audioFadeInValueView = 2131361935;
        public static final int audioFadeOutSeekBar = 2131361936;
        public static final int audioFadeOutTitleView = 2131361937;
        public static final int audioFadeOutValueView = 2131361938;
        public static final int audioPositionTextView = 2131361939;
        public static final int audioSoundWaveView = 2131361940;
        public static final int audioTrimmerPositionTextView = 2131361941;
        public static final int audioVolumeSeekBar = 2131361942;
        public static final int background = 2131361980;
        public static final int bottomControlsBarrier = 2131361999;
        public static final int closeButton = 2131362097;
        public static final int container = 2131362111;
        public static final int doneButton = 2131362161;
        public static final int editTrackCloseBtn = 2131362199;
        public static final int editTrackDoneBtn = 2131362200;
        public static final int editTrackEqualizerRecyclerView = 2131362201;
        public static final int editTrackName = 2131362202;
        public static final int editTrackVolumeLabelView = 2131362203;
        public static final int editTrackVolumePercentView = 2131362204;
        public static final int effectEditorParentView = 2131362298;
        public static final int equalizerItemEffectView = 2131362315;
        public static final int groupOfFades = 2131362450;
        public static final int mediaTrimmerView = 2131362573;
        public static final int midGuideline = 2131362580;
        public static final int packed = 2131362670;
        public static final int playbackView = 2131362698;
        public static final int spread = 2131363003;
        public static final int spread_inside = 2131363004;
        public static final int textStyleGroupList = 2131363069;
        public static final int textStyleList = 2131363070;
        public static final int timelineEffectEditorActionButtonsContainer = 2131363104;
        public static final int timelineEffectEditorActionButtonsRecyclerView = 2131363105;
        public static final int timelineEffectEditorBoardView = 2131363106;
        public static final int timelineEffectEditorParentView = 2131363107;
        public static final int timelineEffectEditorSurfaceParentView = 2131363108;
        public static final int timelineEffectEditorSurfaceView = 2131363109;
        public static final int timelineEffectEditorVideoTimelineParentView = 2131363110;
        public static final int timelineEffectEditorVideoTimelineView = 2131363111;
        public static final int timelineEffectEditorVoiceRecordingBtn = 2131363112;
        public static final int timelineEffectEditorVoiceRecordingContainer = 2131363113;
        public static final int trimmerView = 2131363195;
        public static final int videoVolumeSeekBar = 2131363215;
        public static final int videoVolumeTitle = 2131363217;
        public static final int videoVolumeValue = 2131363218;
        public static final int view = 2131363221;
        public static final int voiceRecordingControllerUndoButton = 2131363239;
        public static final int voiceRecordingIcon = 2131363240;
        public static final int volumeCloseButton = 2131363241;
        public static final int volumeDoneButton = 2131363242;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_edit_equalizer_effects = 2131558462;
        public static final int dialog_edit_track = 2131558463;
        public static final int fragment_edit_volume = 2131558486;
        public static final int fragment_timeline_editor = 2131558513;
        public static final int item_equalizer_effect = 2131558537;
        public static final int text_style_bottom_sheet = 2131558718;
        public static final int view_holder_action_button = 2131558739;
        public static final int view_holder_track = 2131558740;
        public static final int view_media_trimmer_container = 2131558746;
        public static final int view_voice_recording_button = 2131558756;
    }

    public static final class string {
        private string() {
        }

        public static final int action_add_blur_effect_circle = 2131951660;
        public static final int action_add_blur_effect_square = 2131951661;
        public static final int action_add_music_effect = 2131951662;
        public static final int action_add_music_track = 2131951663;
        public static final int action_add_sticker_effect = 2131951664;
        public static final int action_add_text_effect = 2131951665;
        public static final int action_add_voice_recording = 2131951666;
        public static final int action_blur_effect_title = 2131951667;
        public static final int action_captions = 2131951668;
        public static final int action_delete = 2131951669;
        public static final int action_edit = 2131951670;
        public static final int action_effects = 2131951671;
        public static final int action_style = 2131951672;
        public static final int action_volume = 2131951673;
        public static final int captions_editing = 2131951790;
        public static final int check_your_connection_and_try_again = 2131951828;
        public static final int creating_auto_captions = 2131951883;
        public static final int edit_track_audio_duration = 2131951911;
        public static final int edit_track_audio_duration_init_value = 2131951912;
        public static final int edit_track_duration_error = 2131951913;
        public static final int edit_track_fade_in_title = 2131951914;
        public static final int edit_track_fade_out_title = 2131951915;
        public static final int edit_track_fade_value = 2131951916;
        public static final int edit_track_original_sound_title = 2131951917;
        public static final int edit_track_volume_percent = 2131951918;
        public static final int edit_track_volume_title = 2131951919;
        public static final int error_invalid_duration_music_track = 2131952001;
        public static final int error_invalid_duration_object_effect = 2131952002;
        public static final int error_invalid_duration_voice_recording = 2131952003;
        public static final int error_no_space = 2131952006;
        public static final int error_track_limit = 2131952009;
        public static final int error_voice_recording_delete_file = 2131952010;
        public static final int error_voice_recording_start = 2131952011;
        public static final int music_internal_error = 2131952295;
        public static final int select_language = 2131952370;
    }

    public static final class style {
        private style() {
        }

        public static final int CaptionCircularProgress = 2132017537;
        public static final int CaptionLanguageItemBg = 2132017538;
        public static final int EditTrackFadeInSeekBarStyle = 2132017565;
        public static final int EditTrackFadeInTitleStyle = 2132017566;
        public static final int EditTrackFadeInValueStyle = 2132017567;
        public static final int EditTrackFadeOutSeekBarStyle = 2132017568;
        public static final int EditTrackFadeOutTitleStyle = 2132017569;
        public static final int EditTrackFadeOutValueStyle = 2132017570;
        public static final int EditTrackParamTitleStyle = 2132017571;
        public static final int EditTrackParamValueStyle = 2132017572;
        public static final int EditTrackSeekBarStyle = 2132017573;
        public static final int MusicEditorActionButtonParentStyle = 2132017730;
        public static final int MusicEditorActionButtonStyle = 2132017731;
        public static final int MusicEditorActionButtonTextStyle = 2132017732;
        public static final int MusicEditorAdvancedVolumeProgressBarStyle = 2132017733;
        public static final int MusicEditorEqualizerItemStyle = 2132017734;
        public static final int MusicEditorEqualizerRecyclerStyle = 2132017735;
        public static final int MusicEditorPlaybackControllerParentStyle = 2132017736;
        public static final int MusicEditorRecordedVolumeTitleStyle = 2132017737;
        public static final int MusicEditorRecordingButtonStyle = 2132017738;
        public static final int MusicEditorTimelineSoundWaveStyle = 2132017739;
        public static final int MusicEditorTimelineStyle = 2132017740;
        public static final int MusicEditorTrimViewStyle = 2132017741;
        public static final int MusicEditorTrimmerSoundWaveStyle = 2132017742;
        public static final int MusicEditorTrimmerStyle = 2132017743;
        public static final int MusicEditorVideoVolumeContainerStyle = 2132017744;
        public static final int MusicEditorVideoVolumeProgressBarStyle = 2132017745;
        public static final int MusicEditorVideoVolumeTitleStyle = 2132017746;
        public static final int MusicEditorVideoVolumeValueStyle = 2132017747;
        public static final int MusicTimelineAddVideoStyle = 2132017752;
        public static final int MusicTimelineBottomIncrementStyle = 2132017753;
        public static final int MusicTimelineBottomShadowStyle = 2132017754;
        public static final int MusicTimelineContentParentStyle = 2132017755;
        public static final int MusicTimelineCurrentTimeTextStyle = 2132017756;
        public static final int MusicTimelineEffectsContainerViewStyle = 2132017757;
        public static final int MusicTimelinePlayerLineStyle = 2132017758;
        public static final int MusicTimelineSingleViewStyle = 2132017759;
        public static final int MusicTimelineTopIncrementStyle = 2132017760;
        public static final int MusicTimelineTopShadowStyle = 2132017761;
        public static final int MusicTimelineTotalTimeTextStyle = 2132017762;
        public static final int MusicTimelineVideoContainerViewStyle = 2132017763;
        public static final int MusicTimelineVideoTimeLabelStyle = 2132017764;
        public static final int MusicTimelineVolumeStyle = 2132017765;
        public static final int TestBlurEditorStyle = 2132017904;
        public static final int TestMusicFragmentTheme = 2132017905;
        public static final int TestObjectEditorStyle = 2132017906;
        public static final int TimelineEditorBoardStyle = 2132018282;
        public static final int TimelineTextViewStyle = 2132018284;
        public static final int VoiceRecordingControllerCancelStyle = 2132018344;
        public static final int VoiceRecordingControllerDoneStyle = 2132018345;
        public static final int VoiceRecordingControllerParentStyle = 2132018346;
        public static final int VoiceRecordingControllerResetStyle = 2132018347;
        public static final int VoiceRecordingTimerAnimationStyle = 2132018348;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int EditTrackAttributes_editTrackFadeInSeekBarStyle = 0;
        public static final int EditTrackAttributes_editTrackFadeInTitleStyle = 1;
        public static final int EditTrackAttributes_editTrackFadeInValueStyle = 2;
        public static final int EditTrackAttributes_editTrackFadeOutSeekBarStyle = 3;
        public static final int EditTrackAttributes_editTrackFadeOutTitleStyle = 4;
        public static final int EditTrackAttributes_editTrackFadeOutValueStyle = 5;
        public static final int[] EditTrackAttributes = {
                2130969180, 2130969181, 2130969182, 2130969183,
                2130969184, 2130969185
        };
        public static final int VideoVolumeControllerView_video_volume_icon_done = 0;
        public static final int VideoVolumeControllerView_video_volume_progress_background_tint = 1;
        public static final int VideoVolumeControllerView_video_volume_progress_tint = 2;
        public static final int VideoVolumeControllerView_video_volume_title_color = 3;
        public static final int VideoVolumeControllerView_video_volume_title_text_font = 4;
        public static final int VideoVolumeControllerView_video_volume_title_text_size = 5;
        public static final int VideoVolumeControllerView_video_volume_value_color = 6;
        public static final int VideoVolumeControllerView_video_volume_value_text_font = 7;
        public static final int VideoVolumeControllerView_video_volume_value_text_size = 8;
        public static final int VideoVolumeControllerView_video_volume_volume_thumb_tint = 9;
        public static final int[] VideoVolumeControllerView = {
                2130970692, 2130970693, 2130970694, 2130970695,
                2130970696, 2130970697, 2130970698, 2130970699,
                2130970700, 2130970701
        };
        public static final int VoiceRecordingButton_voice_recording_btn_bg_start = 0;
        public static final int VoiceRecordingButton_voice_recording_btn_bg_stop = 1;
        public static final int VoiceRecordingButton_voice_recording_btn_icon_start = 2;
        public static final int VoiceRecordingButton_voice_recording_btn_icon_stop = 3;
        public static final int VoiceRecordingButton_voice_recording_icon_height = 4;
        public static final int VoiceRecordingButton_voice_recording_icon_width = 5;
        public static final int[] VoiceRecordingButton = {
                2130970710, 2130970711, 2130970712, 2130970713,
                2130970715, 2130970716
        };
        public static final int VoiceRecordingControllerView_voice_recording_controller_icons_chain = 0;
        public static final int[] VoiceRecordingControllerView = {
                2130970714
        };
    }
}
