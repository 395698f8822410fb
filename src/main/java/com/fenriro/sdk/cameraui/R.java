package com.fenriro.sdk.cameraui;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static int alert_camera_delete_video = 2130772042;
        public static int alert_camera_reset_all = 2130772043;
        public static int alert_camera_save = 2130772044;
        public static int alert_pip_use_headphones = 2130772057;
        public static int alert_use_mask = 2130772058;
        public static int backgroundEffectContainerStyle = 2130772133;
        public static int backgroundEffectEmptyViewStyle = 2130772134;
        public static int backgroundEffectGalleryBorderedImageViewStyle = 2130772135;
        public static int backgroundEffectGalleryBtnStyle = 2130772136;
        public static int backgroundEffectGalleryListStyle = 2130772137;
        public static int backgroundEffectGalleryMainProgressStyle = 2130772138;
        public static int backgroundEffectGalleryThumbProgressStyle = 2130772139;
        public static int backgroundEffectGalleryThumbStyle = 2130772140;
        public static int backgroundEffectGalleryThumbTextStyle = 2130772141;
        public static int backgroundEffectHintStyle = 2130772142;
        public static int backgroundEffectPermissionsBtnStyle = 2130772143;
        public static int background_color = 2130772156;
        public static int background_radius = 2130772157;
        public static int cameraActionButtonStyle = 2130772243;
        public static int cameraBackButtonStyle = 2130772244;
        public static int cameraCloseEffectBtnStyle = 2130772245;
        public static int cameraEffectsItemStyle = 2130772246;
        public static int cameraEffectsLabelStyle = 2130772247;
        public static int cameraEffectsRecyclerStyle = 2130772248;
        public static int cameraHideActionsControlStyle = 2130772249;
        public static int cameraLutIntensitySeekBarStyle = 2130772250;
        public static int cameraLutIntensityValueStyle = 2130772251;
        public static int cameraMusicDeleteIconStyle = 2130772252;
        public static int cameraMusicTitleStyle = 2130772253;
        public static int cameraMusicTopIconStyle = 2130772254;
        public static int cameraNextButtonStyle = 2130772255;
        public static int cameraOverlayStyle = 2130772256;
        public static int cameraRecordModeTabLayoutStyle = 2130772257;
        public static int cameraRecorderTimelineStyle = 2130772258;
        public static int cameraRecordingTimeStyle = 2130772259;
        public static int cameraRemoveLastPieceButtonStyle = 2130772260;
        public static int cameraSpeedPickerItemStyle = 2130772261;
        public static int cameraSpeedPickerLabelStyle = 2130772262;
        public static int cameraSpeedPickerViewStyle = 2130772263;
        public static int cameraTimeIntervalButtonStyle = 2130772264;
        public static int camera_effects_list_background = 2130772266;
        public static int camera_gradient_bottom = 2130772267;
        public static int camera_gradient_top = 2130772268;
        public static int camera_speed_picker_background = 2130772270;
        public static int corner_radius = 2130772456;
        public static int delete_color = 2130772490;
        public static int divider_color = 2130772525;
        public static int divider_width = 2130772526;
        public static int galleryImageViewStyle = 2130772798;
        public static int handsFreeBottomSheetStyle = 2130772817;
        public static int handsFreeRecordButtonStyle = 2130772818;
        public static int handsFreeTimelineCurrentDurationStyle = 2130772819;
        public static int handsFreeTimelineHintStyle = 2130772820;
        public static int handsFreeTimelineRangeDurationStyle = 2130772821;
        public static int handsFreeTimelineStyle = 2130772822;
        public static int handsFreeTimerItemStyle = 2130772823;
        public static int handsFreeTimerPickerStyle = 2130772824;
        public static int icon_back = 2130772857;
        public static int icon_beauty_off = 2130772858;
        public static int icon_beauty_on = 2130772859;
        public static int icon_camera_switch_animate = 2130772860;
        public static int icon_camera_switch_off = 2130772861;
        public static int icon_camera_switch_on = 2130772862;
        public static int icon_color_off = 2130772863;
        public static int icon_color_on = 2130772864;
        public static int icon_empty_gallery = 2130772867;
        public static int icon_flashlight_off = 2130772870;
        public static int icon_flashlight_on = 2130772871;
        public static int icon_gallery_background = 2130772872;
        public static int icon_gallery_radius = 2130772873;
        public static int icon_mask_off = 2130772874;
        public static int icon_mask_on = 2130772875;
        public static int icon_music_off = 2130772876;
        public static int icon_music_on = 2130772877;
        public static int icon_music_screen_position = 2130772878;
        public static int icon_music_show_track_name = 2130772879;
        public static int icon_mute_mic_off = 2130772880;
        public static int icon_mute_mic_on = 2130772881;
        public static int icon_pip_off = 2130772882;
        public static int icon_pip_on = 2130772883;
        public static int icon_recording_speed_x0_5 = 2130772884;
        public static int icon_recording_speed_x0_5_selected = 2130772885;
        public static int icon_recording_speed_x1 = 2130772886;
        public static int icon_recording_speed_x1_selected = 2130772887;
        public static int icon_recording_speed_x2 = 2130772888;
        public static int icon_recording_speed_x2_selected = 2130772889;
        public static int icon_recording_speed_x3 = 2130772890;
        public static int icon_recording_speed_x3_selected = 2130772891;
        public static int icon_remove_last_piece = 2130772892;
        public static int icon_timer = 2130772893;
        public static int normal_color = 2130773279;
        public static int pipActionItemStyle = 2130773354;
        public static int pipActionRecyclerStyle = 2130773355;
        public static int pipHeadphonesAlertConfirmationButtonStyle = 2130773356;
        public static int pipHeadphonesAlertDescriptionTextStyle = 2130773357;
        public static int pipHeadphonesAlertParentStyle = 2130773358;
        public static int pipHeadphonesAlertTitleTextStyle = 2130773359;
        public static int pipLayoutItemImageStyle = 2130773360;
        public static int pipLayoutItemParentStyle = 2130773361;
        public static int pipLayoutItemTextStyle = 2130773362;
        public static int pipLayoutRecyclerStyle = 2130773363;
        public static int pipParentStyle = 2130773364;
        public static int pipTitleStyle = 2130773365;
        public static int recording_speed_first_background = 2130773416;
        public static int resetDialogDescriptionTextStyle = 2130773427;
        public static int resetDialogTitleTextStyle = 2130773428;
        public static int video_duration_timeline_corner_radius = 2130773943;
        public static int video_duration_timeline_cursor_color = 2130773944;
        public static int video_duration_timeline_cursor_width = 2130773945;
        public static int video_duration_timeline_default_background_color = 2130773946;
        public static int video_duration_timeline_default_lines_color = 2130773947;
        public static int video_duration_timeline_disabled_alpha = 2130773948;
        public static int video_duration_timeline_lines_height_percent = 2130773949;
        public static int video_duration_timeline_lines_interval_ms = 2130773950;
        public static int video_duration_timeline_lines_width = 2130773951;
        public static int video_duration_timeline_recorded_background_color = 2130773952;
        public static int video_duration_timeline_recorded_lines_color = 2130773953;
    }

    public static final class color {

        private color() {
        }

        public static int black = 2131099694;
        public static int black30 = 2131099695;
        public static int black40 = 2131099696;
        public static int black50 = 2131099697;
        public static int blue = 2131099705;
        public static int camera_mode_tab_text_color = 2131099722;
        public static int color_selector_item_speed_picker_text = 2131099733;
        public static int color_selector_timer_entry_text_new = 2131099738;
        public static int greenNeon = 2131099818;
        public static int pip_mode_text_color = 2131100544;
        public static int transparent_black = 2131100620;
        public static int white50 = 2131100666;
        public static int white56 = 2131100667;
        public static int white90 = 2131100669;
    }

    public static final class dimen {

        private dimen() {
        }

        public static int action_button_height = 2131165265;
        public static int background_effect_gallery_thumb_radius = 2131165277;
        public static int camera_action_btn_margin_vertical = 2131165287;
        public static int camera_action_icon_bottom_margin = 2131165288;
        public static int camera_exposure_view_size = 2131165290;
        public static int camera_single_record_mode_bottom_margin = 2131165292;
        public static int exit_shift_animation = 2131165387;
        public static int pip_action_recycler_margin = 2131166164;
        public static int pip_floating_bottom_offset = 2131166165;
        public static int pip_floating_camera_radius = 2131166166;
        public static int pip_floating_center_offset = 2131166167;
        public static int pip_floating_top_offset = 2131166168;
        public static int pip_react_start_offset = 2131166169;
        public static int pip_react_top_offset = 2131166170;
        public static int pip_react_video_radius = 2131166171;
        public static int video_duration_timeline_corner_radius = 2131166281;
        public static int video_duration_timeline_line_width = 2131166282;
        public static int video_duration_timeline_pointer_width = 2131166283;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int bg_beauty_bottom_sheet = 2131230907;
        public static int bg_camera_effect_item = 2131230914;
        public static int bg_camera_effects = 2131230915;
        public static int bg_camera_time_interval = 2131230916;
        public static int bg_close_button = 2131230921;
        public static int bg_container_music_top = 2131230926;
        public static int bg_empty_gallery_thumb = 2131230935;
        public static int bg_gallery = 2131230937;
        public static int bg_hands_free_dialog_new = 2131230946;
        public static int bg_hands_free_record_button = 2131230947;
        public static int bg_hands_free_timer_parent_new = 2131230948;
        public static int bg_item_timer_entry_new = 2131230955;
        public static int bg_permission_btn = 2131230968;
        public static int bg_pip_action_new = 2131230970;
        public static int bg_pip_headphones_dialog = 2131230971;
        public static int bg_pip_headphones_positive_button = 2131230972;
        public static int bg_pip_item_layout = 2131230973;
        public static int bg_rounded_speed_option = 2131230985;
        public static int ic_beauty_off_new = 2131231206;
        public static int ic_beauty_on_new = 2131231207;
        public static int ic_btn_gallery_sticky = 2131231217;
        public static int ic_camera_close = 2131231224;
        public static int ic_camera_close_effects = 2131231225;
        public static int ic_camera_hide_control_arrow = 2131231226;
        public static int ic_camera_switch_off_new = 2131231227;
        public static int ic_camera_switch_on_new = 2131231228;
        public static int ic_chevron_back_white = 2131231263;
        public static int ic_color_off_new = 2131231268;
        public static int ic_color_on_new = 2131231269;
        public static int ic_control_load = 2131231270;
        public static int ic_empty_gallery_new = 2131231304;
        public static int ic_empty_thumb = 2131231305;
        public static int ic_flashlight_off_new = 2131231316;
        public static int ic_flashlight_on_new = 2131231317;
        public static int ic_mask_off_new = 2131231359;
        public static int ic_mask_on_new = 2131231361;
        public static int ic_music_on_white = 2131231407;
        public static int ic_music_remove_track = 2131231408;
        public static int ic_mute_mic_off_new = 2131231412;
        public static int ic_mute_mic_on_new = 2131231413;
        public static int ic_pip_action_centered = 2131231439;
        public static int ic_pip_action_original = 2131231440;
        public static int ic_pip_action_round = 2131231441;
        public static int ic_pip_action_square = 2131231442;
        public static int ic_pip_action_swap_horizontal = 2131231443;
        public static int ic_pip_action_swap_vertical = 2131231444;
        public static int ic_pip_layout_floating = 2131231445;
        public static int ic_pip_layout_left_right = 2131231446;
        public static int ic_pip_layout_react = 2131231447;
        public static int ic_pip_layout_top_bottom = 2131231448;
        public static int ic_pip_off_new = 2131231449;
        public static int ic_pip_on_new = 2131231450;
        public static int ic_recording_speed_x0_5_new = 2131231467;
        public static int ic_recording_speed_x0_5_selected_new = 2131231468;
        public static int ic_recording_speed_x1_new = 2131231469;
        public static int ic_recording_speed_x1_selected_new = 2131231470;
        public static int ic_recording_speed_x2_new = 2131231471;
        public static int ic_recording_speed_x2_selected_new = 2131231472;
        public static int ic_recording_speed_x3_new = 2131231473;
        public static int ic_recording_speed_x3_selected_new = 2131231474;
        public static int ic_remove_video_part = 2131231475;
        public static int ic_timer_new = 2131231518;
    }

    public static final class id {

        private id() {
        }

        public static int alertCancelButton = 2131361905;
        public static int alertDescriptionText = 2131361908;
        public static int alertDiscardButton = 2131361909;
        public static int alertParentView = 2131361912;
        public static int alertResetButton = 2131361914;
        public static int alertStartOverButton = 2131361915;
        public static int alertTitleText = 2131361917;
        public static int beautyIntensityParentView = 2131362004;
        public static int bgEffectEmptyTextView = 2131362008;
        public static int bgEffectGalleryListView = 2131362009;
        public static int bgEffectGalleryPermissionBtn = 2131362010;
        public static int bgEffectHintView = 2131362011;
        public static int bgEffectOpenGalleryBtn = 2131362012;
        public static int bgEffectTrobber = 2131362013;
        public static int buttonsDivider = 2131362030;
        public static int cameraBottomFadeGradient = 2131362032;
        public static int cameraConfigViewerCloseView = 2131362033;
        public static int cameraConfigViewerParentView = 2131362034;
        public static int cameraConfigViewerText = 2131362035;
        public static int cameraEffectsLabel = 2131362036;
        public static int cameraEffectsListContainerView = 2131362037;
        public static int cameraEffectsParentView = 2131362038;
        public static int cameraEffectsRv = 2131362039;
        public static int cameraGesturesView = 2131362040;
        public static int cameraOverlayBeautyBtn = 2131362041;
        public static int cameraOverlayCameraFpsView = 2131362042;
        public static int cameraOverlayCloseView = 2131362043;
        public static int cameraOverlayColorEffectsBtn = 2131362044;
        public static int cameraOverlayDebugBtn = 2131362045;
        public static int cameraOverlayDeleteLastBtn = 2131362046;
        public static int cameraOverlayEffectBgContainer = 2131362047;
        public static int cameraOverlayExposureInfo = 2131362048;
        public static int cameraOverlayFlashlightBtn = 2131362049;
        public static int cameraOverlayGalleryBtn = 2131362050;
        public static int cameraOverlayGalleryTv = 2131362051;
        public static int cameraOverlayLeftBottomIconsContainer = 2131362052;
        public static int cameraOverlayMasksBtn = 2131362053;
        public static int cameraOverlayMusicBottomBtn = 2131362054;
        public static int cameraOverlayMusicDeleteBtn = 2131362055;
        public static int cameraOverlayMusicTopBtn = 2131362056;
        public static int cameraOverlayMusicTopBtnBackground = 2131362057;
        public static int cameraOverlayMuteMicBtn = 2131362058;
        public static int cameraOverlayNextBtn = 2131362059;
        public static int cameraOverlayPipBtn = 2131362060;
        public static int cameraOverlayRecordButtonContainer = 2131362061;
        public static int cameraOverlayRemainingTime = 2131362062;
        public static int cameraOverlayRenderFpsView = 2131362063;
        public static int cameraOverlaySpeedBtn = 2131362064;
        public static int cameraOverlaySpeedPickerParentView = 2131362065;
        public static int cameraOverlaySpeedPickerView = 2131362066;
        public static int cameraOverlaySwitchBtn = 2131362067;
        public static int cameraOverlayTimeLineRecorderView = 2131362068;
        public static int cameraOverlayTimerBtn = 2131362069;
        public static int cameraOverlayTimerContainer = 2131362070;
        public static int cameraOverlayTopRightIconsContainer = 2131362071;
        public static int cameraOverlayView = 2131362072;
        public static int cameraParentView = 2131362073;
        public static int cameraTopFadeGradient = 2131362074;
        public static int cameraWaitDialog = 2131362075;
        public static int checkableThumbTrobber = 2131362101;
        public static int checkableThumbView = 2131362102;
        public static int durationView = 2131362198;
        public static int guidelineLeft = 2131362472;
        public static int guidelineRight = 2131362473;
        public static int handsFreeParentView = 2131362474;
        public static int handsFreeRecordButton = 2131362475;
        public static int handsFreeTimeline = 2131362476;
        public static int handsFreeTimelineCurrentDuration = 2131362477;
        public static int handsFreeTimelineGroup = 2131362478;
        public static int handsFreeTimelineHint = 2131362479;
        public static int handsFreeTimelineMaxDuration = 2131362480;
        public static int handsFreeTimelineMinDuration = 2131362481;
        public static int handsFreeTimerItemsParent = 2131362482;
        public static int intensityContainer = 2131362515;
        public static int intensityName = 2131362516;
        public static int intensitySeekBar = 2131362517;
        public static int intensityValue = 2131362518;
        public static int layoutBgEffect = 2131362534;
        public static int left = 2131362538;
        public static int leftGuideline = 2131362539;
        public static int lutIntensityContainer = 2131362561;
        public static int lutIntensitySeekBar = 2131362562;
        public static int lutIntensityValue = 2131362563;
        public static int pipLayoutSettingDescription = 2131362714;
        public static int pipLayoutSettingImage = 2131362715;
        public static int pipLayoutSettingParent = 2131362716;
        public static int pipSettingActionsRecyclerView = 2131362717;
        public static int pipSettingLayoutRecyclerView = 2131362718;
        public static int pipSettingParentView = 2131362719;
        public static int pipSettingTitleText = 2131362720;
        public static int recordModeTabLayout = 2131362764;
        public static int rightGuideline = 2131362779;
        public static int rootConstraint = 2131362793;
        public static int snackbarAnchor = 2131362855;
        public static int splitView = 2131362865;
        public static int surfaceView = 2131362895;
        public static int thumbImageView = 2131362948;
        public static int timeIntervalBtn = 2131362951;
        public static int top = 2131362991;
        public static int verticalDivider = 2131363074;
        public static int viewCameraConfigViewer = 2131363088;
    }

    public static final class layout {

        private layout() {
        }

        public static int camera_reset_dialog = 2131558437;
        public static int camera_reset_gallery_dialog = 2131558438;
        public static int fragment_camera = 2131558482;
        public static int fragment_hands_free = 2131558500;
        public static int fragment_pip_settings = 2131558506;
        public static int item_camera_effect = 2131558529;
        public static int item_pip_action = 2131558554;
        public static int item_pip_layout = 2131558555;
        public static int item_simple_gallery_thumb = 2131558558;
        public static int item_speed_picker = 2131558559;
        public static int item_timer_entry = 2131558567;
        public static int layout_bg_effect = 2131558572;
        public static int view_camera_config_viewer = 2131558676;
        public static int view_camera_overlay = 2131558677;
        public static int view_checkable_gallery_item = 2131558679;
        public static int view_time_line_split = 2131558699;
    }

    public static final class string {

        private string() {
        }

        public static int alert_delete_video_desc = 2131951681;
        public static int alert_delete_video_message = 2131951682;
        public static int alert_delete_video_negative = 2131951683;
        public static int alert_delete_video_positive = 2131951684;
        public static int alert_no_button = 2131951688;
        public static int alert_pip_headphones_desc = 2131951689;
        public static int alert_pip_headphones_message = 2131951690;
        public static int alert_pip_headphones_positive = 2131951691;
        public static int alert_reset_all_desc = 2131951693;
        public static int alert_reset_all_message = 2131951694;
        public static int alert_reset_all_negative = 2131951696;
        public static int alert_reset_all_positive = 2131951697;
        public static int alert_reset_all_start_over = 2131951698;
        public static int alert_reset_gallery_message = 2131951699;
        public static int alert_reset_gallery_negative = 2131951700;
        public static int alert_reset_gallery_positive = 2131951701;
        public static int alert_save_video_chunk_desc = 2131951702;
        public static int alert_save_video_chunk_message = 2131951703;
        public static int alert_save_video_negative = 2131951704;
        public static int alert_save_video_positive = 2131951705;
        public static int alert_use_mask_desc = 2131951707;
        public static int alert_use_mask_message = 2131951708;
        public static int alert_use_mask_positive = 2131951709;
        public static int background_effect_empty_view = 2131951753;
        public static int background_effect_invalid_file = 2131951754;
        public static int background_effect_list_hint = 2131951755;
        public static int background_effect_list_permission = 2131951756;
        public static int background_effect_permission_btn = 2131951757;
        public static int background_effect_unsupported_video = 2131951758;
        public static int beauty_intensity = 2131951759;
        public static int camera_alert_negative = 2131951775;
        public static int camera_alert_positive = 2131951776;
        public static int camera_mode_back = 2131951777;
        public static int camera_mode_front = 2131951778;
        public static int camera_next = 2131951779;
        public static int camera_overlay_gallery = 2131951780;
        public static int camera_record_mode_photo = 2131951781;
        public static int camera_record_mode_video = 2131951782;
        public static int control_description_beauty = 2131951858;
        public static int control_description_camera_normal_close = 2131951860;
        public static int control_description_color = 2131951862;
        public static int control_description_flashlight = 2131951864;
        public static int control_description_mask = 2131951866;
        public static int control_description_music = 2131951868;
        public static int control_description_mute = 2131951870;
        public static int control_description_pip = 2131951871;
        public static int control_description_speed = 2131951872;
        public static int control_description_switch = 2131951874;
        public static int control_description_timer = 2131951877;
        public static int err_apply_mask_to_record_video = 2131951984;
        public static int err_camera_recording = 2131951985;
        public static int err_no_space_left_recording = 2131951993;
        public static int err_no_time_left = 2131951994;
        public static int hands_free_record_button_text = 2131952142;
        public static int hands_free_timeline_duration_formater = 2131952143;
        public static int hands_free_timeline_hint = 2131952144;
        public static int hands_free_timer_duration_formater = 2131952145;
        public static int label_camera_effects_luts = 2131952174;
        public static int label_camera_effects_mask = 2131952175;
        public static int message_record_first_video = 2131952246;
        public static int message_record_video_duration = 2131952247;
        public static int notification_damage_music_file = 2131952376;
        public static int notification_mute_mic_off = 2131952377;
        public static int notification_mute_mic_on = 2131952378;
        public static int notification_speed_changed = 2131952379;
        public static int number_percent = 2131952380;
        public static int pip_action_centered = 2131952395;
        public static int pip_action_original = 2131952396;
        public static int pip_action_round = 2131952397;
        public static int pip_action_square = 2131952398;
        public static int pip_action_swap_horizontal = 2131952399;
        public static int pip_action_swap_vertical = 2131952400;
        public static int pip_mode_floating = 2131952401;
        public static int pip_mode_left_right = 2131952402;
        public static int pip_mode_react = 2131952403;
        public static int pip_mode_top_bottom = 2131952404;
        public static int pip_title = 2131952406;
        public static int speed_0_5 = 2131952448;
        public static int speed_1 = 2131952449;
        public static int speed_2 = 2131952450;
        public static int speed_3 = 2131952451;
        public static int video_time_interval_formatter_minutes = 2131952562;
        public static int video_time_interval_formatter_seconds = 2131952563;
    }

    public static final class style {

        private style() {
        }

        public static int BackgroundEffectContainerStyle = 2132017218;
        public static int BackgroundEffectEmptyViewStyle = 2132017219;
        public static int BackgroundEffectGalleryBorderedImageViewStyle = 2132017220;
        public static int BackgroundEffectGalleryBtnStyle = 2132017221;
        public static int BackgroundEffectGalleryListStyle = 2132017222;
        public static int BackgroundEffectGalleryMainProgressStyle = 2132017223;
        public static int BackgroundEffectGalleryThumbProgressStyle = 2132017224;
        public static int BackgroundEffectGalleryThumbStyle = 2132017225;
        public static int BackgroundEffectGalleryThumbTextStyle = 2132017226;
        public static int BackgroundEffectHintStyle = 2132017227;
        public static int BackgroundEffectPermissionsBtnStyle = 2132017228;
        public static int CameraActionButtonStyle = 2132017513;
        public static int CameraBackButtonStyle = 2132017514;
        public static int CameraCloseEffectBtnStyle = 2132017515;
        public static int CameraCustomGalleryPermanentIconTestTheme = 2132017516;
        public static int CameraCustomGalleryResourceIconTestTheme = 2132017517;
        public static int CameraDialogNegativeButton = 2132017518;
        public static int CameraDialogNormalButton = 2132017519;
        public static int CameraDialogPositiveButton = 2132017520;
        public static int CameraEffectLabelStyle = 2132017521;
        public static int CameraEffectsItemStyle = 2132017522;
        public static int CameraEffectsRecyclerStyle = 2132017523;
        public static int CameraHideActionsControlStyle = 2132017524;
        public static int CameraMusicDeleteIconStyle = 2132017525;
        public static int CameraMusicTitleStyle = 2132017526;
        public static int CameraMusicTopIconStyle = 2132017527;
        public static int CameraNextButtonStyle = 2132017528;
        public static int CameraOverlayStyle = 2132017529;
        public static int CameraRecordModeTabLayoutStyle = 2132017530;
        public static int CameraRecordingTimeStyle = 2132017531;
        public static int CameraRemoveLastPieceButtonStyle = 2132017532;
        public static int CameraSpeedPickerItemStyle = 2132017533;
        public static int CameraSpeedPickerLabelStyle = 2132017534;
        public static int CameraSpeedPickerViewStyle = 2132017535;
        public static int CameraTestTheme = 2132017536;
        public static int CameraTextEffectItemActive = 2132017537;
        public static int CameraTextEffectItemNormal = 2132017538;
        public static int CameraTimeIntervalButtonStyle = 2132017539;
        public static int CameraTimelineRecorderStyle = 2132017540;
        public static int CustomTextAppearance = 2132017550;
        public static int GalleryImageViewStyle = 2132017673;
        public static int GalleryImageViewWithPermanentIcon = 2132017674;
        public static int GalleryImageViewWithResourceIcon = 2132017675;
        public static int HandsFreeBottomSheetStyle = 2132017685;
        public static int HandsFreeRecordButtonStyle = 2132017686;
        public static int HandsFreeTimelineCurrentDurationStyle = 2132017687;
        public static int HandsFreeTimelineHintStyle = 2132017688;
        public static int HandsFreeTimelineRangeDurationStyle = 2132017689;
        public static int HandsFreeTimelineStyle = 2132017690;
        public static int HandsFreeTimerItemStyle = 2132017691;
        public static int HandsFreeTimerPickerStyle = 2132017692;
        public static int PipActionItemStyle = 2132017774;
        public static int PipActionRecyclerStyle = 2132017775;
        public static int PipHeadphonesAlertConfirmationButtonStyle = 2132017776;
        public static int PipHeadphonesAlertDescriptionTextStyle = 2132017777;
        public static int PipHeadphonesAlertParentStyle = 2132017778;
        public static int PipHeadphonesAlertTitleTextStyle = 2132017779;
        public static int PipLayoutItemImageStyle = 2132017780;
        public static int PipLayoutItemParentStyle = 2132017781;
        public static int PipLayoutItemTextStyle = 2132017782;
        public static int PipLayoutRecyclerStyle = 2132017783;
        public static int PipParentStyle = 2132017784;
        public static int PipTitleStyle = 2132017785;
        public static int Theme_IntensityBottomSheetTheme = 2132018071;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int BackgroundEffectStyle_backgroundEffectContainerStyle = 0;
        public static int BackgroundEffectStyle_backgroundEffectEmptyViewStyle = 1;
        public static int BackgroundEffectStyle_backgroundEffectGalleryBorderedImageViewStyle = 2;
        public static int BackgroundEffectStyle_backgroundEffectGalleryBtnStyle = 3;
        public static int BackgroundEffectStyle_backgroundEffectGalleryListStyle = 4;
        public static int BackgroundEffectStyle_backgroundEffectGalleryMainProgressStyle = 5;
        public static int BackgroundEffectStyle_backgroundEffectGalleryThumbProgressStyle = 6;
        public static int BackgroundEffectStyle_backgroundEffectGalleryThumbStyle = 7;
        public static int BackgroundEffectStyle_backgroundEffectGalleryThumbTextStyle = 8;
        public static int BackgroundEffectStyle_backgroundEffectHintStyle = 9;
        public static int BackgroundEffectStyle_backgroundEffectPermissionsBtnStyle = 10;
        public static int CameraOverlayView_camera_effects_list_background = 0;
        public static int CameraOverlayView_camera_gradient_bottom = 1;
        public static int CameraOverlayView_camera_gradient_top = 2;
        public static int CameraOverlayView_camera_speed_picker_background = 3;
        public static int CameraOverlayView_icon_back = 4;
        public static int CameraOverlayView_icon_beauty_off = 5;
        public static int CameraOverlayView_icon_beauty_on = 6;
        public static int CameraOverlayView_icon_camera_switch_animate = 7;
        public static int CameraOverlayView_icon_camera_switch_off = 8;
        public static int CameraOverlayView_icon_camera_switch_on = 9;
        public static int CameraOverlayView_icon_color_off = 10;
        public static int CameraOverlayView_icon_color_on = 11;
        public static int CameraOverlayView_icon_empty_gallery = 12;
        public static int CameraOverlayView_icon_flashlight_off = 13;
        public static int CameraOverlayView_icon_flashlight_on = 14;
        public static int CameraOverlayView_icon_gallery_background = 15;
        public static int CameraOverlayView_icon_gallery_radius = 16;
        public static int CameraOverlayView_icon_mask_off = 17;
        public static int CameraOverlayView_icon_mask_on = 18;
        public static int CameraOverlayView_icon_music_off = 19;
        public static int CameraOverlayView_icon_music_on = 20;
        public static int CameraOverlayView_icon_music_screen_position = 21;
        public static int CameraOverlayView_icon_music_show_track_name = 22;
        public static int CameraOverlayView_icon_mute_mic_off = 23;
        public static int CameraOverlayView_icon_mute_mic_on = 24;
        public static int CameraOverlayView_icon_pip_off = 25;
        public static int CameraOverlayView_icon_pip_on = 26;
        public static int CameraOverlayView_icon_recording_speed_x0_5 = 27;
        public static int CameraOverlayView_icon_recording_speed_x0_5_selected = 28;
        public static int CameraOverlayView_icon_recording_speed_x1 = 29;
        public static int CameraOverlayView_icon_recording_speed_x1_selected = 30;
        public static int CameraOverlayView_icon_recording_speed_x2 = 31;
        public static int CameraOverlayView_icon_recording_speed_x2_selected = 32;
        public static int CameraOverlayView_icon_recording_speed_x3 = 33;
        public static int CameraOverlayView_icon_recording_speed_x3_selected = 34;
        public static int CameraOverlayView_icon_remove_last_piece = 35;
        public static int CameraOverlayView_icon_timer = 36;
        public static int CameraOverlayView_recording_speed_first_background = 37;
        public static int CameraStyle_alert_camera_delete_video = 0;
        public static int CameraStyle_alert_camera_reset_all = 1;
        public static int CameraStyle_alert_camera_save = 2;
        public static int CameraStyle_alert_pip_use_headphones = 3;
        public static int CameraStyle_alert_use_mask = 4;
        public static int CameraStyle_cameraActionButtonStyle = 5;
        public static int CameraStyle_cameraBackButtonStyle = 6;
        public static int CameraStyle_cameraCloseEffectBtnStyle = 7;
        public static int CameraStyle_cameraEffectsItemStyle = 8;
        public static int CameraStyle_cameraEffectsLabelStyle = 9;
        public static int CameraStyle_cameraEffectsRecyclerStyle = 10;
        public static int CameraStyle_cameraHideActionsControlStyle = 11;
        public static int CameraStyle_cameraLutIntensitySeekBarStyle = 12;
        public static int CameraStyle_cameraLutIntensityValueStyle = 13;
        public static int CameraStyle_cameraMusicDeleteIconStyle = 14;
        public static int CameraStyle_cameraMusicTitleStyle = 15;
        public static int CameraStyle_cameraMusicTopIconStyle = 16;
        public static int CameraStyle_cameraNextButtonStyle = 17;
        public static int CameraStyle_cameraOverlayStyle = 18;
        public static int CameraStyle_cameraRecordModeTabLayoutStyle = 19;
        public static int CameraStyle_cameraRecorderTimelineStyle = 20;
        public static int CameraStyle_cameraRecordingTimeStyle = 21;
        public static int CameraStyle_cameraRemoveLastPieceButtonStyle = 22;
        public static int CameraStyle_cameraSpeedPickerItemStyle = 23;
        public static int CameraStyle_cameraSpeedPickerLabelStyle = 24;
        public static int CameraStyle_cameraSpeedPickerViewStyle = 25;
        public static int CameraStyle_cameraTimeIntervalButtonStyle = 26;
        public static int GalleryImageViewStyle_galleryImageViewStyle = 0;
        public static int HandsFreeStyle_handsFreeBottomSheetStyle = 0;
        public static int HandsFreeStyle_handsFreeRecordButtonStyle = 1;
        public static int HandsFreeStyle_handsFreeTimelineCurrentDurationStyle = 2;
        public static int HandsFreeStyle_handsFreeTimelineHintStyle = 3;
        public static int HandsFreeStyle_handsFreeTimelineRangeDurationStyle = 4;
        public static int HandsFreeStyle_handsFreeTimelineStyle = 5;
        public static int HandsFreeStyle_handsFreeTimerItemStyle = 6;
        public static int HandsFreeStyle_handsFreeTimerPickerStyle = 7;
        public static int PictureInPictureStyle_pipActionItemStyle = 0;
        public static int PictureInPictureStyle_pipActionRecyclerStyle = 1;
        public static int PictureInPictureStyle_pipLayoutItemImageStyle = 2;
        public static int PictureInPictureStyle_pipLayoutItemParentStyle = 3;
        public static int PictureInPictureStyle_pipLayoutItemTextStyle = 4;
        public static int PictureInPictureStyle_pipLayoutRecyclerStyle = 5;
        public static int PictureInPictureStyle_pipParentStyle = 6;
        public static int PictureInPictureStyle_pipTitleStyle = 7;
        public static int PipHeadphonesAlertStyle_pipHeadphonesAlertConfirmationButtonStyle = 0;
        public static int PipHeadphonesAlertStyle_pipHeadphonesAlertDescriptionTextStyle = 1;
        public static int PipHeadphonesAlertStyle_pipHeadphonesAlertParentStyle = 2;
        public static int PipHeadphonesAlertStyle_pipHeadphonesAlertTitleTextStyle = 3;
        public static int ResetDialogStyle_resetDialogDescriptionTextStyle = 0;
        public static int ResetDialogStyle_resetDialogTitleTextStyle = 1;
        public static int TimeLineRecorderView_background_color = 0;
        public static int TimeLineRecorderView_background_radius = 1;
        public static int TimeLineRecorderView_corner_radius = 2;
        public static int TimeLineRecorderView_delete_color = 3;
        public static int TimeLineRecorderView_divider_color = 4;
        public static int TimeLineRecorderView_divider_width = 5;
        public static int TimeLineRecorderView_normal_color = 6;
        public static int VideoDurationTimeline_video_duration_timeline_corner_radius = 0;
        public static int VideoDurationTimeline_video_duration_timeline_cursor_color = 1;
        public static int VideoDurationTimeline_video_duration_timeline_cursor_width = 2;
        public static int VideoDurationTimeline_video_duration_timeline_default_background_color = 3;
        public static int VideoDurationTimeline_video_duration_timeline_default_lines_color = 4;
        public static int VideoDurationTimeline_video_duration_timeline_disabled_alpha = 5;
        public static int VideoDurationTimeline_video_duration_timeline_lines_height_percent = 6;
        public static int VideoDurationTimeline_video_duration_timeline_lines_interval_ms = 7;
        public static int VideoDurationTimeline_video_duration_timeline_lines_width = 8;
        public static int VideoDurationTimeline_video_duration_timeline_recorded_background_color = 9;
        public static int VideoDurationTimeline_video_duration_timeline_recorded_lines_color = 10;
        public static int[] BackgroundEffectStyle = {
                2130772133, 2130772134, 2130772135, 2130772136,
                2130772137, 2130772138, 2130772139, 2130772140,
                2130772141, 2130772142, 2130772143
        };
        public static int[] CameraOverlayView = {
                2130772266, 2130772267, 2130772268, 2130772270,
                2130772857, 2130772858, 2130772859, 2130772860,
                2130772861, 2130772862, 2130772863, 2130772864,
                2130772867, 2130772870, 2130772871, 2130772872,
                2130772873, 2130772874, 2130772875, 2130772876,
                2130772877, 2130772878, 2130772879, 2130772880,
                2130772881, 2130772882, 2130772883, 2130772884,
                2130772885, 2130772886, 2130772887, 2130772888,
                2130772889, 2130772890, 2130772891, 2130772892,
                2130772893, 2130773416
        };
        public static int[] CameraStyle = {
                2130772042, 2130772043, 2130772044, 2130772057,
                2130772058, 2130772243, 2130772244, 2130772245,
                2130772246, 2130772247, 2130772248, 2130772249,
                2130772250, 2130772251, 2130772252, 2130772253,
                2130772254, 2130772255, 2130772256, 2130772257,
                2130772258, 2130772259, 2130772260, 2130772261,
                2130772262, 2130772263, 2130772264
        };
        public static int[] GalleryImageViewStyle = {
                2130772798
        };
        public static int[] HandsFreeStyle = {
                2130772817, 2130772818, 2130772819, 2130772820,
                2130772821, 2130772822, 2130772823, 2130772824
        };
        public static int[] PictureInPictureStyle = {
                2130773354, 2130773355, 2130773360, 2130773361,
                2130773362, 2130773363, 2130773364, 2130773365
        };
        public static int[] PipHeadphonesAlertStyle = {
                2130773356, 2130773357, 2130773358, 2130773359
        };
        public static int[] ResetDialogStyle = {
                2130773427, 2130773428
        };
        public static int[] TimeLineRecorderView = {
                2130772156, 2130772157, 2130772456, 2130772490,
                2130772525, 2130772526, 2130773279
        };
        public static int[] VideoDurationTimeline = {
                2130773943, 2130773944, 2130773945, 2130773946,
                2130773947, 2130773948, 2130773949, 2130773950,
                2130773951, 2130773952, 2130773953
        };
    }
}
