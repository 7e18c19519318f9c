package com.netease.vikingard;

public final class R {
    private R() {
    }

    public static final class array {
        public static int com_google_firebase_crashlytics_build_ids_arch = 2130903053;
        public static int com_google_firebase_crashlytics_build_ids_build_id = 2130903054;
        public static int com_google_firebase_crashlytics_build_ids_lib = 2130903055;

        private array() {
        }
    }

    public static final class color {
        public static int dc_banner_tips_color = 2131099957;
        public static int dc_captcha_color = 2131099958;
        public static int dc_input_hint_color = 2131099961;
        public static int dc_input_text_color = 2131099962;
        public static int dc_main_button_text_color = 2131099963;
        public static int dc_main_color = 2131099964;
        public static int dc_normal_text_color = 2131099965;
        public static int dc_protocol_highlight_color = 2131099969;
        public static int dc_sub_button_text_color = 2131099970;
        public static int dc_text_pre = 2131099971;
        public static int dc_tips_background_color = 2131099972;
        public static int dc_tips_text_color = 2131099973;
        public static int dc_title_color = 2131099974;
        public static int dc_user_center_main_color = 2131099976;
        public static int dc_user_center_sub_color = 2131099977;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher = 2131231188;
        public static int ic_launcher_background = 2131231189;
        public static int ic_launcher_bk = 2131231190;
        public static int ic_launcher_fr = 2131231192;

        private drawable() {
        }
    }

    public static final class integer {
        public static int com_vk_sdk_AppId = 2131427333;

        private integer() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131689473;
        public static int app_icon_round = 2131689474;
        public static int dc_bg_account_info = 2131689475;
        public static int dc_bg_account_infos = 2131689476;
        public static int dc_bg_input = 2131689477;
        public static int dc_bg_login_big_interior = 2131689478;
        public static int dc_bg_login_big_outside = 2131689479;
        public static int dc_bg_login_mid_interior = 2131689480;
        public static int dc_bg_login_mid_outside = 2131689481;
        public static int dc_bg_login_s_interior = 2131689482;
        public static int dc_bg_login_s_outside = 2131689483;
        public static int dc_bg_main_long_button = 2131689484;
        public static int dc_bg_main_long_button_pre = 2131689485;
        public static int dc_bg_main_short_button = 2131689486;
        public static int dc_bg_main_short_pre_button = 2131689487;
        public static int dc_bg_sub_button = 2131689488;
        public static int dc_bg_sub_button_pre = 2131689489;
        public static int dc_box_nomol = 2131689490;
        public static int dc_box_select = 2131689491;
        public static int dc_float_ball = 2131689493;
        public static int dc_icon_add = 2131689494;
        public static int dc_icon_back = 2131689495;
        public static int dc_icon_captcha = 2131689496;
        public static int dc_icon_close = 2131689497;
        public static int dc_icon_delete = 2131689498;
        public static int dc_icon_down = 2131689499;
        public static int dc_icon_email = 2131689500;
        public static int dc_icon_email_tips = 2131689501;
        public static int dc_icon_help = 2131689502;
        public static int dc_icon_id_name = 2131689503;
        public static int dc_icon_id_num = 2131689504;
        public static int dc_icon_invisible = 2131689505;
        public static int dc_icon_password = 2131689506;
        public static int dc_icon_paswd = 2131689507;
        public static int dc_icon_phone = 2131689508;
        public static int dc_icon_tag = 2131689509;
        public static int dc_icon_time = 2131689510;
        public static int dc_icon_ui_close = 2131689511;
        public static int dc_icon_up = 2131689512;
        public static int dc_icon_username = 2131689513;
        public static int dc_icon_visible = 2131689514;
        public static int dc_logo = 2131689528;
        public static int dc_user_account = 2131689531;
        public static int dc_user_agreement = 2131689532;
        public static int dc_user_bind = 2131689533;
        public static int dc_user_consumption_order = 2131689534;
        public static int dc_user_delete = 2131689535;
        public static int dc_user_email = 2131689536;
        public static int dc_user_exit_login = 2131689537;
        public static int dc_user_help = 2131689538;
        public static int dc_user_idcard = 2131689539;
        public static int dc_user_more = 2131689540;
        public static int dc_user_password = 2131689541;
        public static int dc_user_phone = 2131689542;
        public static int dc_user_secrecy = 2131689543;
        public static int dc_user_social = 2131689544;
        public static int ic_launcher = 2131689547;
        public static int ic_launcher_background = 2131689548;
        public static int ic_launcher_foreground = 2131689549;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int splash = 2131886095;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131951715;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951799;
        public static int default_web_client_id = 2131951903;
        public static int facebook_app_id = 2131951933;
        public static int facebook_client_token = 2131951934;
        public static int firebase_database_url = 2131951940;
        public static int game_view_content_description = 2131951941;
        public static int gcm_defaultSenderId = 2131951942;
        public static int google_api_key = 2131951943;
        public static int google_app_id = 2131951944;
        public static int google_crash_reporting_api_key = 2131951945;
        public static int google_storage_bucket = 2131951946;
        public static int project_id = 2131952135;

        private string() {
        }
    }

    public static final class style {
        public static int BaseUnityTheme = 2132017386;
        public static int UnityThemeSelector = 2132017742;
        public static int UnityThemeSelector_Translucent = 2132017743;

        private style() {
        }
    }
}
