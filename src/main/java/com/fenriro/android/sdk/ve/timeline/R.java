package com.fenriro.android.sdk.ve.timeline;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int editTrackFadeInSeekBarStyle = 2130772567;
        public static int editTrackFadeInTitleStyle = 2130772568;
        public static int editTrackFadeInValueStyle = 2130772569;
        public static int editTrackFadeOutSeekBarStyle = 2130772570;
        public static int editTrackFadeOutTitleStyle = 2130772571;
        public static int editTrackFadeOutValueStyle = 2130772572;
        public static int video_volume_icon_done = 2130773956;
        public static int video_volume_progress_background_tint = 2130773957;
        public static int video_volume_progress_tint = 2130773958;
        public static int video_volume_title_color = 2130773959;
        public static int video_volume_title_text_font = 2130773960;
        public static int video_volume_title_text_size = 2130773961;
        public static int video_volume_value_color = 2130773962;
        public static int video_volume_value_text_font = 2130773963;
        public static int video_volume_value_text_size = 2130773964;
        public static int video_volume_volume_thumb_tint = 2130773965;
        public static int voice_recording_btn_bg_start = 2130773970;
        public static int voice_recording_btn_bg_stop = 2130773971;
        public static int voice_recording_btn_icon_start = 2130773972;
        public static int voice_recording_btn_icon_stop = 2130773973;
        public static int voice_recording_controller_icons_chain = 2130773974;
        public static int voice_recording_icon_height = 2130773975;
        public static int voice_recording_icon_width = 2130773976;

        private attr() {
        }
    }

    public static final class color {
        public static int color_selector_me_action_button = 2131099735;
        public static int music_editor_sound_wave = 2131100524;
        public static int torch_red40 = 2131100615;

        private color() {
        }
    }

    public static final class dimen {
        public static int action_button_height = 2131165265;
        public static int action_button_width = 2131165266;
        public static int blur_effect_size = 2131165279;
        public static int blur_square_size = 2131165281;
        public static int music_editor_action_icon_size = 2131166132;
        public static int music_editor_center_icon_margin = 2131166133;
        public static int music_editor_center_icon_size = 2131166134;
        public static int music_editor_icon_padding = 2131166135;
        public static int music_editor_left_icon_size = 2131166136;
        public static int music_editor_playback_icon_size = 2131166137;
        public static int music_editor_right_icon_size = 2131166138;
        public static int music_editor_video_volume_text_size = 2131166139;
        public static int voice_record_button_animation_size = 2131166285;
        public static int voice_recording_icon_size = 2131166290;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_equalizer_effect_item = 2131230936;
        public static int bg_selectable_object_effect = 2131230988;
        public static int bg_selected_object_effect = 2131230994;
        public static int bg_timeline_music = 2131231007;
        public static int bg_timeline_voice = 2131231008;
        public static int bg_unselected_timed_effect = 2131231025;
        public static int bg_video_volume_seekbar_thumb = 2131231028;
        public static int ic_timeline_left_pointer = 2131231516;
        public static int ic_timeline_right_pointer = 2131231517;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionBtnIconView = 2131361874;
        public static int actionBtnTextView = 2131361875;
        public static int audioDurationTextView = 2131361951;
        public static int audioDurationTitleTextView = 2131361952;
        public static int audioFadeInSeekBar = 2131361953;
        public static int audioFadeInTitleView = 2131361954;
        public static int audioFadeInValueView = 2131361955;
        public static int audioFadeOutSeekBar = 2131361956;
        public static int audioFadeOutTitleView = 2131361957;
        public static int audioFadeOutValueView = 2131361958;
        public static int audioPositionTextView = 2131361959;
        public static int audioSoundWaveView = 2131361960;
        public static int audioTrimmerPositionTextView = 2131361961;
        public static int audioVolumeSeekBar = 2131361962;
        public static int background = 2131362000;
        public static int bottomControlsBarrier = 2131362018;
        public static int closeButton = 2131362114;
        public static int container = 2131362127;
        public static int doneButton = 2131362174;
        public static int editTrackCloseBtn = 2131362209;
        public static int editTrackDoneBtn = 2131362210;
        public static int editTrackEqualizerRecyclerView = 2131362211;
        public static int editTrackName = 2131362212;
        public static int editTrackVolumeLabelView = 2131362213;
        public static int editTrackVolumePercentView = 2131362214;
        public static int effectEditorParentView = 2131362309;
        public static int equalizerItemEffectView = 2131362326;
        public static int groupOfFades = 2131362467;
        public static int mediaTrimmerView = 2131362590;
        public static int midGuideline = 2131362599;
        public static int packed = 2131362701;
        public static int playbackView = 2131362728;
        public static int spread = 2131362867;
        public static int spread_inside = 2131362868;
        public static int textStyleGroupList = 2131362929;
        public static int textStyleList = 2131362930;
        public static int timelineEffectEditorActionButtonsContainer = 2131362964;
        public static int timelineEffectEditorActionButtonsRecyclerView = 2131362965;
        public static int timelineEffectEditorBoardView = 2131362966;
        public static int timelineEffectEditorParentView = 2131362967;
        public static int timelineEffectEditorSurfaceParentView = 2131362968;
        public static int timelineEffectEditorSurfaceView = 2131362969;
        public static int timelineEffectEditorVideoTimelineParentView = 2131362970;
        public static int timelineEffectEditorVideoTimelineView = 2131362971;
        public static int timelineEffectEditorVoiceRecordingBtn = 2131362972;
        public static int timelineEffectEditorVoiceRecordingContainer = 2131362973;
        public static int trimmerView = 2131363060;
        public static int videoVolumeSeekBar = 2131363080;
        public static int videoVolumeTitle = 2131363082;
        public static int videoVolumeValue = 2131363083;
        public static int view = 2131363086;
        public static int voiceRecordingControllerUndoButton = 2131363103;
        public static int voiceRecordingIcon = 2131363104;
        public static int volumeCloseButton = 2131363105;
        public static int volumeDoneButton = 2131363106;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_edit_equalizer_effects = 2131558463;
        public static int dialog_edit_track = 2131558464;
        public static int fragment_edit_volume = 2131558487;
        public static int fragment_timeline_editor = 2131558514;
        public static int item_equalizer_effect = 2131558540;
        public static int text_style_bottom_sheet = 2131558665;
        public static int view_holder_action_button = 2131558686;
        public static int view_holder_track = 2131558687;
        public static int view_media_trimmer_container = 2131558693;
        public static int view_voice_recording_button = 2131558703;

        private layout() {
        }
    }

    public static final class string {
        public static int action_add_blur_effect_circle = 2131951662;
        public static int action_add_blur_effect_square = 2131951663;
        public static int action_add_music_effect = 2131951664;
        public static int action_add_music_track = 2131951665;
        public static int action_add_sticker_effect = 2131951666;
        public static int action_add_text_effect = 2131951667;
        public static int action_add_voice_recording = 2131951668;
        public static int action_blur_effect_title = 2131951669;
        public static int action_captions = 2131951670;
        public static int action_delete = 2131951671;
        public static int action_edit = 2131951672;
        public static int action_effects = 2131951673;
        public static int action_style = 2131951674;
        public static int action_volume = 2131951675;
        public static int captions_editing = 2131951794;
        public static int check_your_connection_and_try_again = 2131951828;
        public static int creating_auto_captions = 2131951886;
        public static int edit_track_audio_duration = 2131951919;
        public static int edit_track_audio_duration_init_value = 2131951920;
        public static int edit_track_duration_error = 2131951921;
        public static int edit_track_fade_in_title = 2131951922;
        public static int edit_track_fade_out_title = 2131951923;
        public static int edit_track_fade_value = 2131951924;
        public static int edit_track_original_sound_title = 2131951925;
        public static int edit_track_volume_percent = 2131951926;
        public static int edit_track_volume_title = 2131951927;
        public static int error_invalid_duration_music_track = 2131952009;
        public static int error_invalid_duration_object_effect = 2131952010;
        public static int error_invalid_duration_voice_recording = 2131952011;
        public static int error_no_space = 2131952031;
        public static int error_track_limit = 2131952034;
        public static int error_voice_recording_delete_file = 2131952035;
        public static int error_voice_recording_start = 2131952036;
        public static int music_internal_error = 2131952345;
        public static int select_language = 2131952426;

        private string() {
        }
    }

    public static final class style {
        public static int CaptionCircularProgress = 2132017541;
        public static int CaptionLanguageItemBg = 2132017542;
        public static int EditTrackFadeInSeekBarStyle = 2132017570;
        public static int EditTrackFadeInTitleStyle = 2132017571;
        public static int EditTrackFadeInValueStyle = 2132017572;
        public static int EditTrackFadeOutSeekBarStyle = 2132017573;
        public static int EditTrackFadeOutTitleStyle = 2132017574;
        public static int EditTrackFadeOutValueStyle = 2132017575;
        public static int EditTrackParamTitleStyle = 2132017576;
        public static int EditTrackParamValueStyle = 2132017577;
        public static int EditTrackSeekBarStyle = 2132017578;
        public static int MusicEditorActionButtonParentStyle = 2132017737;
        public static int MusicEditorActionButtonStyle = 2132017738;
        public static int MusicEditorActionButtonTextStyle = 2132017739;
        public static int MusicEditorAdvancedVolumeProgressBarStyle = 2132017740;
        public static int MusicEditorEqualizerItemStyle = 2132017741;
        public static int MusicEditorEqualizerRecyclerStyle = 2132017742;
        public static int MusicEditorPlaybackControllerParentStyle = 2132017743;
        public static int MusicEditorRecordedVolumeTitleStyle = 2132017744;
        public static int MusicEditorRecordingButtonStyle = 2132017745;
        public static int MusicEditorTimelineSoundWaveStyle = 2132017746;
        public static int MusicEditorTimelineStyle = 2132017747;
        public static int MusicEditorTrimViewStyle = 2132017748;
        public static int MusicEditorTrimmerSoundWaveStyle = 2132017749;
        public static int MusicEditorTrimmerStyle = 2132017750;
        public static int MusicEditorVideoVolumeContainerStyle = 2132017751;
        public static int MusicEditorVideoVolumeProgressBarStyle = 2132017752;
        public static int MusicEditorVideoVolumeTitleStyle = 2132017753;
        public static int MusicEditorVideoVolumeValueStyle = 2132017754;
        public static int MusicTimelineAddVideoStyle = 2132017759;
        public static int MusicTimelineBottomIncrementStyle = 2132017760;
        public static int MusicTimelineBottomShadowStyle = 2132017761;
        public static int MusicTimelineContentParentStyle = 2132017762;
        public static int MusicTimelineCurrentTimeTextStyle = 2132017763;
        public static int MusicTimelineEffectsContainerViewStyle = 2132017764;
        public static int MusicTimelinePlayerLineStyle = 2132017765;
        public static int MusicTimelineSingleViewStyle = 2132017766;
        public static int MusicTimelineTopIncrementStyle = 2132017767;
        public static int MusicTimelineTopShadowStyle = 2132017768;
        public static int MusicTimelineTotalTimeTextStyle = 2132017769;
        public static int MusicTimelineVideoContainerViewStyle = 2132017770;
        public static int MusicTimelineVideoTimeLabelStyle = 2132017771;
        public static int MusicTimelineVolumeStyle = 2132017772;
        public static int TestBlurEditorStyle = 2132017901;
        public static int TestMusicFragmentTheme = 2132017902;
        public static int TestObjectEditorStyle = 2132017903;
        public static int TimelineEditorBoardStyle = 2132018269;
        public static int TimelineTextViewStyle = 2132018271;
        public static int VoiceRecordingControllerCancelStyle = 2132018331;
        public static int VoiceRecordingControllerDoneStyle = 2132018332;
        public static int VoiceRecordingControllerParentStyle = 2132018333;
        public static int VoiceRecordingControllerResetStyle = 2132018334;
        public static int VoiceRecordingTimerAnimationStyle = 2132018335;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] EditTrackAttributes = {2130772567, 2130772568, 2130772569, 2130772570, 2130772571, 2130772572};
        public static int EditTrackAttributes_editTrackFadeInSeekBarStyle = 0;
        public static int EditTrackAttributes_editTrackFadeInTitleStyle = 1;
        public static int EditTrackAttributes_editTrackFadeInValueStyle = 2;
        public static int EditTrackAttributes_editTrackFadeOutSeekBarStyle = 3;
        public static int EditTrackAttributes_editTrackFadeOutTitleStyle = 4;
        public static int EditTrackAttributes_editTrackFadeOutValueStyle = 5;
        public static int[] VideoVolumeControllerView = {2130773956, 2130773957, 2130773958, 2130773959, 2130773960, 2130773961, 2130773962, 2130773963, 2130773964, 2130773965};
        public static int VideoVolumeControllerView_video_volume_icon_done = 0;
        public static int VideoVolumeControllerView_video_volume_progress_background_tint = 1;
        public static int VideoVolumeControllerView_video_volume_progress_tint = 2;
        public static int VideoVolumeControllerView_video_volume_title_color = 3;
        public static int VideoVolumeControllerView_video_volume_title_text_font = 4;
        public static int VideoVolumeControllerView_video_volume_title_text_size = 5;
        public static int VideoVolumeControllerView_video_volume_value_color = 6;
        public static int VideoVolumeControllerView_video_volume_value_text_font = 7;
        public static int VideoVolumeControllerView_video_volume_value_text_size = 8;
        public static int VideoVolumeControllerView_video_volume_volume_thumb_tint = 9;
        public static int[] VoiceRecordingButton = {2130773970, 2130773971, 2130773972, 2130773973, 2130773975, 2130773976};
        public static int VoiceRecordingButton_voice_recording_btn_bg_start = 0;
        public static int VoiceRecordingButton_voice_recording_btn_bg_stop = 1;
        public static int VoiceRecordingButton_voice_recording_btn_icon_start = 2;
        public static int VoiceRecordingButton_voice_recording_btn_icon_stop = 3;
        public static int VoiceRecordingButton_voice_recording_icon_height = 4;
        public static int VoiceRecordingButton_voice_recording_icon_width = 5;
        public static int[] VoiceRecordingControllerView = {2130773974};
        public static int VoiceRecordingControllerView_voice_recording_controller_icons_chain = 0;

        private styleable() {
        }
    }
}
