package com.netease.ntunisdk.dtexchangead;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int ad_identifier = 2131624461;
        public static final int ia_str_video_error = 2131624462;
        public static final int ia_video_app_info_text = 2131624463;
        public static final int ia_video_before_skip_format = 2131624464;
        public static final int ia_video_install_now_text = 2131624465;
        public static final int ia_video_instant_install_text = 2131624466;
        public static final int ia_video_skip_text = 2131624467;
        public static final int skip_rewarded_dialog_close_button = 2131624468;
        public static final int skip_rewarded_dialog_keep_watching = 2131624469;
        public static final int skip_rewarded_dialog_sub_title = 2131624470;
        public static final int skip_rewarded_dialog_title = 2131624471;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_circle_overlay = 2131165909;
        public static final int bg_green = 2131165910;
        public static final int bg_green_medium = 2131165911;
        public static final int bg_green_playstore = 2131165912;
        public static final int bg_text_overlay = 2131165913;
        public static final int circular_progress = 2131165914;
        public static final int circular_progress_background = 2131165915;
        public static final int fyber_clip_drawable = 2131165916;
        public static final int ia_circle_overlay_bg = 2131165917;
        public static final int ia_progress_bar_drawable = 2131165918;
        public static final int ia_round_overlay_bg = 2131165919;
        public static final int ia_round_overlay_bg_fyber = 2131165920;
        public static final int ia_round_overlay_bg_with_close = 2131165921;
        public static final int ia_sel_expand_collapse = 2131165922;
        public static final int ia_sel_mute = 2131165923;
        public static final int ia_sel_mute_w = 2131165924;
        public static final int ia_close = 2131165926;
        public static final int ia_collapse = 2131165927;
        public static final int ia_expand = 2131165928;
        public static final int ia_mute = 2131165929;
        public static final int ia_play = 2131165930;
        public static final int ia_unmute = 2131165931;
        public static final int outline_skip_next_white_18dp = 2131165932;
        public static final int outline_volume_off_white_18dp = 2131165933;
        public static final int outline_volume_up_white_18dp = 2131165934;
        public static final int fyber_info_button = 2131165936;
        public static final int fyber_logo_green = 2131165937;
        public static final int fyber_logo_white = 2131165938;
        public static final int ia_ib_background = 2131165939;
        public static final int ia_ib_close = 2131165940;
        public static final int ia_ib_left_arrow = 2131165941;
        public static final int ia_ib_refresh = 2131165942;
        public static final int ia_ib_right_arrow = 2131165943;
        public static final int ia_ib_unleft_arrow = 2131165944;
        public static final int ia_ib_unright_arrow = 2131165945;
        public static final int white_hand = 2131165925;
        public static final int digital_turbine_logo = 2131165935;
    }

    public static final class color {
        private color() {
        }

        public static final int blank_background = 2131034455;
        public static final int close_rewarded_button_background_color = 2131034456;
        public static final int close_rewarded_button_color = 2131034457;
        public static final int close_rewarded_dialog_background = 2131034458;
        public static final int close_rewarded_sub_title_color = 2131034459;
        public static final int close_rewarded_title_color = 2131034460;
        public static final int fyber_accent = 2131034461;
        public static final int fyber_identifier_bg_color = 2131034462;
        public static final int fyber_white = 2131034463;
        public static final int ia_endcard_background = 2131034464;
        public static final int ia_endcard_gray = 2131034465;
        public static final int ia_fullscreen_background = 2131034466;
        public static final int ia_mraid_expanded_dimmed_bk = 2131034467;
        public static final int ia_overlay_bg_color = 2131034468;
        public static final int ia_overlay_stroke_color = 2131034469;
        public static final int ia_video_background_color = 2131034470;
        public static final int ia_video_overlay_stroke = 2131034471;
        public static final int ia_video_overlay_text = 2131034472;
        public static final int ia_video_overlay_text_background = 2131034473;
        public static final int ia_video_overlay_text_background_pressed = 2131034474;
        public static final int ia_video_overlay_text_shadow = 2131034475;
        public static final int ia_video_progressbar = 2131034476;
        public static final int ia_video_progressbar_background = 2131034477;
        public static final int ia_video_progressbar_green = 2131034478;
        public static final int ia_video_transparent_overlay = 2131034479;
        public static final int transparent_background = 2131034480;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int ia_bg_corner_radius = 2131100329;
        public static final int ia_button_padding_lateral = 2131100330;
        public static final int ia_endcard_button_margin_bottom = 2131100331;
        public static final int ia_endcard_button_padding_vertical = 2131100332;
        public static final int ia_endcard_hand_margin_button = 2131100333;
        public static final int ia_endcard_overlay_button_height_large = 2131100334;
        public static final int ia_endcard_overlay_button_height_medium = 2131100335;
        public static final int ia_endcard_overlay_button_width_large = 2131100336;
        public static final int ia_endcard_overlay_button_width_medium = 2131100337;
        public static final int ia_identifier_overlay_margin_bottom = 2131100338;
        public static final int ia_identifier_overlay_margin_left = 2131100339;
        public static final int ia_image_control_padding = 2131100340;
        public static final int ia_image_control_size = 2131100341;
        public static final int ia_inner_drawable_padding = 2131100342;
        public static final int ia_overlay_control_margin = 2131100343;
        public static final int ia_overlay_stroke_width = 2131100344;
        public static final int ia_play_button_size = 2131100345;
        public static final int ia_progress_bar_height = 2131100346;
        public static final int ia_round_control_padding = 2131100347;
        public static final int ia_round_control_size = 2131100348;
        public static final int ia_round_control_size_clickable = 2131100349;
        public static final int ia_round_overlay_radius = 2131100350;
        public static final int ia_video_control_margin = 2131100351;
        public static final int ia_video_overlay_button_width = 2131100352;
        public static final int ia_video_overlay_cta_button_height = 2131100353;
        public static final int ia_video_overlay_cta_button_margin = 2131100354;
        public static final int ia_video_overlay_cta_button_padding = 2131100355;
        public static final int ia_video_overlay_cta_button_width = 2131100356;
        public static final int ia_video_overlay_margin_bottom = 2131100357;
        public static final int ia_video_overlay_text_large = 2131100358;
        public static final int ia_video_overlay_text_large_for_cta = 2131100359;
        public static final int ia_video_overlay_text_large_plus = 2131100360;
        public static final int ia_video_overlay_text_small = 2131100361;
        public static final int ia_video_text_padding = 2131100362;
        public static final int identifier_image_height = 2131100363;
        public static final int identifier_image_width = 2131100364;
        public static final int identifier_layout_height = 2131100365;
        public static final int identifier_layout_width = 2131100366;
        public static final int identifier_padding = 2131100367;
        public static final int identifier_text_height = 2131100368;
        public static final int identifier_text_text_size = 2131100369;
        public static final int identifier_text_width = 2131100370;
    }

    public static final class id {
        private id() {
        }

        public static final int close_button = 2131231461;
        public static final int close_button_container = 2131231462;
        public static final int container_click_progress = 2131231463;
        public static final int fyber_identifier_image = 2131231464;
        public static final int fyber_identifier_text = 2131231465;
        public static final int hand_animation = 2131231466;
        public static final int ia_ad_content = 2131231467;
        public static final int ia_b_end_card_call_to_action = 2131231468;
        public static final int ia_buffering_overlay = 2131231469;
        public static final int ia_click_overlay = 2131231470;
        public static final int ia_clickable_close_button = 2131231471;
        public static final int ia_close_button_background_item = 2131231472;
        public static final int ia_cta_container = 2131231473;
        public static final int ia_default_endcard_video_overlay = 2131231474;
        public static final int ia_endcard_tv_app_info_button = 2131231475;
        public static final int ia_endcard_video_overlay = 2131231476;
        public static final int ia_fl_close_button = 2131231477;
        public static final int ia_identifier_overlay = 2131231478;
        public static final int ia_iv_close_button = 2131231479;
        public static final int ia_iv_expand_collapse_button = 2131231480;
        public static final int ia_iv_last_frame = 2131231481;
        public static final int ia_iv_mute_button = 2131231482;
        public static final int ia_iv_mute_button_new = 2131231483;
        public static final int ia_iv_play_button = 2131231484;
        public static final int ia_iv_skip = 2131231485;
        public static final int ia_paused_video_overlay = 2131231486;
        public static final int ia_texture_view_host = 2131231487;
        public static final int ia_tv_app_info_button = 2131231488;
        public static final int ia_tv_call_to_action = 2131231489;
        public static final int ia_tv_close_button = 2131231490;
        public static final int ia_tv_remaining_time = 2131231491;
        public static final int ia_tv_skip = 2131231492;
        public static final int ia_tv_skip_left = 2131231493;
        public static final int ia_video_controls_overlay = 2131231494;
        public static final int ia_video_progressbar = 2131231495;
        public static final int ia_video_progressbar_new = 2131231496;
        public static final int inn_texture_view = 2131231497;
        public static final int inneractive_vast_endcard_gif = 2131231498;
        public static final int inneractive_vast_endcard_html = 2131231499;
        public static final int inneractive_vast_endcard_iframe = 2131231500;
        public static final int inneractive_vast_endcard_static = 2131231501;
        public static final int inneractive_webview_internal_browser = 2131231502;
        public static final int inneractive_webview_mraid = 2131231503;
        public static final int inneractive_webview_report_ad = 2131231504;
        public static final int inneractive_webview_vast_endcard = 2131231505;
        public static final int inneractive_webview_vast_vpaid = 2131231506;
        public static final int internal_store_content = 2131231507;
        public static final int keep_watching_button = 2131231508;
        public static final int mraid_video_view = 2131231509;
        public static final int skip_dialog_sub_title_textview = 2131231510;
        public static final int skip_dialog_title_textview = 2131231511;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_internal_store_webpage = 2131427574;
        public static final int fyber_ad_identifier_layout = 2131427575;
        public static final int fyber_ad_identifier_relative_layout = 2131427576;
        public static final int ia_buffering_overlay = 2131427577;
        public static final int ia_click_overlay = 2131427578;
        public static final int ia_default_video_end_card = 2131427579;
        public static final int ia_fullscreen_activity = 2131427580;
        public static final int ia_rich_media_video = 2131427581;
        public static final int ia_video_view = 2131427582;
        public static final int ia_video_view_new_design = 2131427583;
        public static final int skip_rewarded_dialog = 2131427584;
        public static final int video_overlay = 2131427585;
    }

    public static final class style {
        private style() {
        }

        public static final int InneractiveAppTheme_Home = 2131690310;
        public static final int ia_bottom_left_overlay = 2131690311;
        public static final int ia_bottom_right_overlay = 2131690312;
        public static final int ia_expand_collapse_button_style = 2131690313;
        public static final int ia_identifier_banner_overlay_style = 2131690314;
        public static final int ia_identifier_overlay_style = 2131690315;
        public static final int ia_mute_button_style = 2131690316;
        public static final int ia_play_button_style = 2131690317;
        public static final int ia_top_left_overlay = 2131690318;
        public static final int ia_top_right_overlay = 2131690319;
        public static final int ia_tv_app_info_btn_style = 2131690320;
        public static final int ia_tv_call_to_action_style = 2131690321;
        public static final int ia_tv_remaining_time_style = 2131690322;
        public static final int ia_tv_skip_style = 2131690323;
        public static final int ia_video_overlay_text_view = 2131690324;
        public static final int ia_video_progressbar_style = 2131690325;
        public static final int ia_video_progressbar_style_new = 2131690326;
    }

    public static final class integer {
        private integer() {
        }

        public static final int ia_ib_button_size_dp = 2131296281;
        public static final int ia_ib_toolbar_height_dp = 2131296282;
    }
}
