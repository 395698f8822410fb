package com.zalrefen.android;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int accent_color = 0x7f060019;
    public static int accent_dark = 0x7f06001a;
    public static int ic_launcher_background = 0x7f0600ad;
    public static int loading_animation_background = 0x7f0600ce;
    public static int notification_color = 0x7f06037b;
    public static int notification_text = 0x7f06037e;
    public static int white = 0x7f0603f8;
  }

  public static final class drawable {
    private drawable() {}

    public static int ken_white = 0x7f080393;
    public static int message_text_fast_outline = 0x7f0803f7;
    public static int node_modules_reactnavigation_drawer_src_views_assets_toggledrawericon = 0x7f080429;
    public static int node_modules_reactnavigation_elements_src_assets_backicon = 0x7f08042a;
    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 0x7f08042b;
    public static int node_modules_storybook_addonondevicecontrols_dist_components_colorpicker_resources_colorcircle = 0x7f08042c;
    public static int node_modules_storybook_addonondevicecontrols_dist_components_colorpicker_resources_hsv_triangle_mask = 0x7f08042d;
    public static int rn_edit_text_material = 0x7f080443;
    public static int splash_screen = 0x7f08044e;
    public static int src_presentation_assets_images_complete = 0x7f08044f;
    public static int src_presentation_assets_images_countryicons_albania = 0x7f080450;
    public static int src_presentation_assets_images_countryicons_algeria = 0x7f080451;
    public static int src_presentation_assets_images_countryicons_argentina = 0x7f080452;
    public static int src_presentation_assets_images_countryicons_armenia = 0x7f080453;
    public static int src_presentation_assets_images_countryicons_australia = 0x7f080454;
    public static int src_presentation_assets_images_countryicons_azerbaijan = 0x7f080455;
    public static int src_presentation_assets_images_countryicons_bahamas = 0x7f080456;
    public static int src_presentation_assets_images_countryicons_bahrain = 0x7f080457;
    public static int src_presentation_assets_images_countryicons_bangladesh = 0x7f080458;
    public static int src_presentation_assets_images_countryicons_barbados = 0x7f080459;
    public static int src_presentation_assets_images_countryicons_belize = 0x7f08045a;
    public static int src_presentation_assets_images_countryicons_bhutan = 0x7f08045b;
    public static int src_presentation_assets_images_countryicons_bolivia = 0x7f08045c;
    public static int src_presentation_assets_images_countryicons_botswana = 0x7f08045d;
    public static int src_presentation_assets_images_countryicons_brazil = 0x7f08045e;
    public static int src_presentation_assets_images_countryicons_brunei = 0x7f08045f;
    public static int src_presentation_assets_images_countryicons_bulgaria = 0x7f080460;
    public static int src_presentation_assets_images_countryicons_canada = 0x7f080461;
    public static int src_presentation_assets_images_countryicons_centralafricanrepublic = 0x7f080462;
    public static int src_presentation_assets_images_countryicons_chile = 0x7f080463;
    public static int src_presentation_assets_images_countryicons_colombia = 0x7f080464;
    public static int src_presentation_assets_images_countryicons_costarica = 0x7f080465;
    public static int src_presentation_assets_images_countryicons_cuba = 0x7f080466;
    public static int src_presentation_assets_images_countryicons_czech = 0x7f080467;
    public static int src_presentation_assets_images_countryicons_denmark = 0x7f080468;
    public static int src_presentation_assets_images_countryicons_dominica = 0x7f080469;
    public static int src_presentation_assets_images_countryicons_egypt = 0x7f08046a;
    public static int src_presentation_assets_images_countryicons_ethiopia = 0x7f08046b;
    public static int src_presentation_assets_images_countryicons_eu = 0x7f08046c;
    public static int src_presentation_assets_images_countryicons_gambia = 0x7f08046d;
    public static int src_presentation_assets_images_countryicons_ghana = 0x7f08046e;
    public static int src_presentation_assets_images_countryicons_guatemala = 0x7f08046f;
    public static int src_presentation_assets_images_countryicons_guyana = 0x7f080470;
    public static int src_presentation_assets_images_countryicons_haiti = 0x7f080471;
    public static int src_presentation_assets_images_countryicons_honduras = 0x7f080472;
    public static int src_presentation_assets_images_countryicons_hongkong = 0x7f080473;
    public static int src_presentation_assets_images_countryicons_hungary = 0x7f080474;
    public static int src_presentation_assets_images_countryicons_iceland = 0x7f080475;
    public static int src_presentation_assets_images_countryicons_india = 0x7f080476;
    public static int src_presentation_assets_images_countryicons_indonesia = 0x7f080477;
    public static int src_presentation_assets_images_countryicons_iraq = 0x7f080478;
    public static int src_presentation_assets_images_countryicons_israel = 0x7f080479;
    public static int src_presentation_assets_images_countryicons_jamaica = 0x7f08047a;
    public static int src_presentation_assets_images_countryicons_japan = 0x7f08047b;
    public static int src_presentation_assets_images_countryicons_jordan = 0x7f08047c;
    public static int src_presentation_assets_images_countryicons_kazakhstan = 0x7f08047d;
    public static int src_presentation_assets_images_countryicons_kenya = 0x7f08047e;
    public static int src_presentation_assets_images_countryicons_kuwait = 0x7f08047f;
    public static int src_presentation_assets_images_countryicons_kyrgyzstan = 0x7f080480;
    public static int src_presentation_assets_images_countryicons_laos = 0x7f080481;
    public static int src_presentation_assets_images_countryicons_lebanon = 0x7f080482;
    public static int src_presentation_assets_images_countryicons_lesotho = 0x7f080483;
    public static int src_presentation_assets_images_countryicons_liberia = 0x7f080484;
    public static int src_presentation_assets_images_countryicons_macao = 0x7f080485;
    public static int src_presentation_assets_images_countryicons_macedonia = 0x7f080486;
    public static int src_presentation_assets_images_countryicons_madagascar = 0x7f080487;
    public static int src_presentation_assets_images_countryicons_malawi = 0x7f080488;
    public static int src_presentation_assets_images_countryicons_malaysia = 0x7f080489;
    public static int src_presentation_assets_images_countryicons_maldives = 0x7f08048a;
    public static int src_presentation_assets_images_countryicons_mauritius = 0x7f08048b;
    public static int src_presentation_assets_images_countryicons_mexico = 0x7f08048c;
    public static int src_presentation_assets_images_countryicons_moldova = 0x7f08048d;
    public static int src_presentation_assets_images_countryicons_mongolia = 0x7f08048e;
    public static int src_presentation_assets_images_countryicons_morocco = 0x7f08048f;
    public static int src_presentation_assets_images_countryicons_mozambique = 0x7f080490;
    public static int src_presentation_assets_images_countryicons_nambia = 0x7f080491;
    public static int src_presentation_assets_images_countryicons_nepal = 0x7f080492;
    public static int src_presentation_assets_images_countryicons_newzealand = 0x7f080493;
    public static int src_presentation_assets_images_countryicons_nigeria = 0x7f080494;
    public static int src_presentation_assets_images_countryicons_norway = 0x7f080495;
    public static int src_presentation_assets_images_countryicons_oman = 0x7f080496;
    public static int src_presentation_assets_images_countryicons_pakistan = 0x7f080497;
    public static int src_presentation_assets_images_countryicons_panama = 0x7f080498;
    public static int src_presentation_assets_images_countryicons_papuanewguinea = 0x7f080499;
    public static int src_presentation_assets_images_countryicons_paraguay = 0x7f08049a;
    public static int src_presentation_assets_images_countryicons_peru = 0x7f08049b;
    public static int src_presentation_assets_images_countryicons_philippines = 0x7f08049c;
    public static int src_presentation_assets_images_countryicons_poland = 0x7f08049d;
    public static int src_presentation_assets_images_countryicons_qatar = 0x7f08049e;
    public static int src_presentation_assets_images_countryicons_romania = 0x7f08049f;
    public static int src_presentation_assets_images_countryicons_rwanda = 0x7f0804a0;
    public static int src_presentation_assets_images_countryicons_samoa = 0x7f0804a1;
    public static int src_presentation_assets_images_countryicons_saudiarabia = 0x7f0804a2;
    public static int src_presentation_assets_images_countryicons_serbia = 0x7f0804a3;
    public static int src_presentation_assets_images_countryicons_sierraleone = 0x7f0804a4;
    public static int src_presentation_assets_images_countryicons_singapore = 0x7f0804a5;
    public static int src_presentation_assets_images_countryicons_southafrica = 0x7f0804a6;
    public static int src_presentation_assets_images_countryicons_southkorea = 0x7f0804a7;
    public static int src_presentation_assets_images_countryicons_srilanka = 0x7f0804a8;
    public static int src_presentation_assets_images_countryicons_suriname = 0x7f0804a9;
    public static int src_presentation_assets_images_countryicons_sweden = 0x7f0804aa;
    public static int src_presentation_assets_images_countryicons_switzerland = 0x7f0804ab;
    public static int src_presentation_assets_images_countryicons_taiwan = 0x7f0804ac;
    public static int src_presentation_assets_images_countryicons_tajikistan = 0x7f0804ad;
    public static int src_presentation_assets_images_countryicons_tanzania = 0x7f0804ae;
    public static int src_presentation_assets_images_countryicons_thailand = 0x7f0804af;
    public static int src_presentation_assets_images_countryicons_tonga = 0x7f0804b0;
    public static int src_presentation_assets_images_countryicons_trinidadandtobago = 0x7f0804b1;
    public static int src_presentation_assets_images_countryicons_tunisia = 0x7f0804b2;
    public static int src_presentation_assets_images_countryicons_turkey = 0x7f0804b3;
    public static int src_presentation_assets_images_countryicons_turkmenistan = 0x7f0804b4;
    public static int src_presentation_assets_images_countryicons_uganda = 0x7f0804b5;
    public static int src_presentation_assets_images_countryicons_uk = 0x7f0804b6;
    public static int src_presentation_assets_images_countryicons_ukraine = 0x7f0804b7;
    public static int src_presentation_assets_images_countryicons_unitedarabemirates = 0x7f0804b8;
    public static int src_presentation_assets_images_countryicons_unitedstates = 0x7f0804b9;
    public static int src_presentation_assets_images_countryicons_uruguay = 0x7f0804ba;
    public static int src_presentation_assets_images_countryicons_uzbekistan = 0x7f0804bb;
    public static int src_presentation_assets_images_countryicons_venezuela = 0x7f0804bc;
    public static int src_presentation_assets_images_countryicons_vietnam = 0x7f0804bd;
    public static int src_presentation_assets_images_countryicons_zambia = 0x7f0804be;
    public static int src_presentation_assets_images_doge_meme = 0x7f0804bf;
    public static int src_presentation_assets_images_earnings_alien = 0x7f0804c0;
    public static int src_presentation_assets_images_gold_coins = 0x7f0804c1;
    public static int src_presentation_assets_images_handswipe = 0x7f0804c2;
    public static int src_presentation_assets_images_ken_coin_kitcoin = 0x7f0804c3;
    public static int src_presentation_assets_images_ken_football = 0x7f0804c4;
    public static int src_presentation_assets_images_ken_grey_profile_empty_placeholder = 0x7f0804c5;
    public static int src_presentation_assets_images_ken_laughing = 0x7f0804c6;
    public static int src_presentation_assets_images_maintenance = 0x7f0804c7;
    public static int src_presentation_assets_images_notifications = 0x7f0804c8;
    public static int src_presentation_assets_images_notifications_pt = 0x7f0804c9;
    public static int src_presentation_assets_images_onboarding_btc = 0x7f0804ca;
    public static int src_presentation_assets_images_onboarding_sol = 0x7f0804cb;
    public static int src_presentation_assets_images_rating_rating_1 = 0x7f0804cc;
    public static int src_presentation_assets_images_rating_rating_2 = 0x7f0804cd;
    public static int src_presentation_assets_images_rating_rating_3 = 0x7f0804ce;
    public static int src_presentation_assets_images_rating_rating_4 = 0x7f0804cf;
    public static int src_presentation_assets_images_rating_rating_5 = 0x7f0804d0;
    public static int src_presentation_assets_images_referral_faq = 0x7f0804d1;
    public static int src_presentation_assets_images_tokencard_gradient = 0x7f0804d2;
    public static int src_presentation_assets_images_tokenpoints_dogeparachute = 0x7f0804d3;
    public static int src_presentation_assets_images_tokenpoints_introbgwithgradient = 0x7f0804d4;
    public static int src_presentation_assets_images_tokenpoints_tokenrankingbg = 0x7f0804d5;
    public static int star_logo = 0x7f0804d6;
    public static int star_only = 0x7f0804d7;
    public static int token_logo = 0x7f0804f1;
    public static int video_placeholder_image = 0x7f080507;
  }

  public static final class id {
    private id() {}

    public static int lottie = 0x7f0a02fe;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b004d;
  }

  public static final class layout {
    private layout() {}

    public static int launch_screen = 0x7f0d00ab;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;
    public static int ic_launcher_foreground = 0x7f100001;
    public static int ic_launcher_round = 0x7f100002;
    public static int ic_notification = 0x7f100003;
  }

  public static final class raw {
    private raw() {}

    public static int loading_animation = 0x7f120003;
    public static int navbar_homeicon_1305 = 0x7f120004;
    public static int navbar_playicon_1305 = 0x7f120005;
    public static int navbar_profileicon_1305 = 0x7f120006;
    public static int navbar_referalsicon_2006 = 0x7f120007;
    public static int navbar_walleticon_2805 = 0x7f120008;
  }

  public static final class string {
    private string() {}

    public static int APPSFLYER_ID_ANDROID = 0x7f130000;
    public static int APPSFLYER_ID_IOS = 0x7f130001;
    public static int APPSFLYER_KEY = 0x7f130002;
    public static int AUTH0_AUDIENCE = 0x7f130003;
    public static int AUTH0_CLIENT_ID = 0x7f130004;
    public static int AUTH0_DOMAIN = 0x7f130005;
    public static int FENRIRO_LICENSE_CODE = 0x7f130006;
    public static int DATADOG_CLIENT_TOKEN = 0x7f130007;
    public static int DYNAMIC_ENVIRONMENT = 0x7f130008;
    public static int ENVIRONMENT = 0x7f130009;
    public static int GRAPHQL_ENDPOINT = 0x7f13000a;
    public static int LAUNCHDARKLY_MOBILE_KEY = 0x7f13000b;
    public static int MOENGAGE_APP_ID = 0x7f13000c;
    public static int MOONPAY_API_KEY = 0x7f13000d;
    public static int ON_RAMPER_KEY = 0x7f13000e;
    public static int SEGMENT_KEY = 0x7f13000f;
    public static int SERVER_PUBLIC_KEYS = 0x7f130010;
    public static int SMARTLOOK_KEY = 0x7f130011;
    public static int STATSIG_SDK_KEY = 0x7f130012;
    public static int alert_reset_all_message_desc = 0x7f13004f;
    public static int app_name = 0x7f130060;
    public static int default_web_client_id = 0x7f130115;
    public static int gcm_defaultSenderId = 0x7f130206;
    public static int google_api_key = 0x7f13020a;
    public static int google_app_id = 0x7f13020b;
    public static int google_crash_reporting_api_key = 0x7f13020c;
    public static int google_storage_bucket = 0x7f13020d;
    public static int music_library_snackbar_error = 0x7f1302eb;
    public static int project_id = 0x7f13031e;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f14001e;
    public static int CustomIntegrationAppTheme = 0x7f14018d;
  }

  public static final class xml {
    private xml() {}

    public static int com_moengage_data_extraction_rules = 0x7f160004;
    public static int filepaths = 0x7f160008;
    public static int network_security_config = 0x7f16000c;
  }
}
