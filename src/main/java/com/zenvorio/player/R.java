package com.zenvorio.player;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int player_radius = 2130772921;
        public static final int video_loop = 2130773346;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int shape_bottom_shadow = 2131166522;

        public static final int ic_volume_close = 2131165667;
        public static final int icon_video_play = 2131165679;
        public static final int icon_video_stop = 2131165681;
        public static final int icon_video_fllow = 2131165675;
        public static final int icon_video_unfllow = 2131165682;
        public static final int icon_video_like = 2131165677;
        public static final int icon_video_unlike = 2131165683;
        public static final int ic_volume_open = 2131165668;
        public static final int pop_speed_select = 2131166452;
        public static final int icon_video_next = 2131165678;
        public static final int icon_video_speed = 2131165680;
        public static final int yl_mp_ic_center_play = 2131167051;
        public static final int yl_mp_ic_center_pause = 2131167050;
        public static final int yl_mp_bt_backgound = 2131167047;
        public static final int yl_mp_ic_back_left = 2131167049;
        public static final int yl_mp_ic_expand = 2131167052;
        public static final int yl_mp_footbar_background = 2131167048;

        public static final int yl_mp_ic_shrink = 2131167054;
        public static final int yl_mp_ic_progress_thumb = 2131167053;
        public static final int yl_mp_progress_seekbar_bg = 2131167055;

        public static final int yl_player_replay = 2131167056;
        public static final int yl_player_share = 2131167057;
        public static final int little_player_icon = 2131165969;
        public static final int yl_little_player_progress = 2131167046;
        public static final int yl_bg_volume = 2131167044;
        public static final int yl_hybrid_seekbar_bg = 2131167045;
        public static final int right_pop_background = 2131166475;
        public static final int p_icon_4g = 2131166446;
        public static final int p_icon_5g = 2131166447;
        public static final int p_icon_e = 2131166448;
        public static final int p_icon_no_net = 2131166449;
        public static final int p_icon_wifi = 2131166450;
        public static final int yl_ugc_seekbar_bg_normal = 2131167063;
        public static final int yl_thumb_normal = 2131167059;
        public static final int yl_ugc_seekbar_bg_dragging = 2131167061;
        public static final int yl_ugc_seekbar_bg_dragging2 = 2131167062;
        public static final int yl_ugc_seekbar_bg_small = 2131167064;
        public static final int yl_thumb_big = 2131167058;
        public static final int yl_thumb_small = 2131167060;

        private drawable() {
        }
    }

    public static final class id {
        public static final int play_icon = 2131234010;
        public static final int tv_video_series = 2131235272;
        public static final int play_time = 2131234012;
        public static final int tv_video_speed = 2131235273;
        public static final int iv_video_state = 2131232264;
        public static final int tv_user_fllow = 2131235267;
        public static final int tv_user_like = 2131235268;
        public static final int iv_video_next = 2131232263;
        public static final int play_done_ctrl_layout = 2131234007;
        public static final int play_done_re_layout = 2131234008;
        public static final int play_done_share = 2131234009;
        public static final int lay_video_control = 2131233005;
        public static final int image_mute = 2131232140;
        public static final int ic_back_done = 2131232115;
        public static final int ugc_seek_progress = 2131235283;
        public static final int ugc_seek_background = 2131235282;
        public static final int ugc_seek_total = 2131235284;
        public static final int play_loading = 2131234011;
        public static final int recycler_view = 2131234146;

        public static final int yl_full_container = 2131235395;
        public static final int yl_full_state = 2131235396;

        public static final int little_video_progress = 2131233029;
        public static final int little_seek_bar = 2131233028;
        public static final int item_text = 2131232205;
        public static final int controller_ugc = 2131231784;
        public static final int controller_hybrid = 2131231783;
        public static final int pgc_controller = 2131234004;

        public static final int video_hor_controll = 2131235319;
        public static final int volume_progress = 2131235369;
        public static final int volume_container = 2131235368;
        public static final int btn_expand = 2131231673;
        public static final int hor_progress_bar = 2131232104;
        public static final int hor_play_icon = 2131232103;
        public static final int ui_container = 2131235285;
        public static final int yl_engine_player = 2131235394;
        public static final int player_err_retry_text = 2131234014;
        public static final int v_battery_view = 2131235303;
        public static final int tv_time = 2131235249;
        public static final int iv_signal = 2131232253;
        public static final int sv_status_bar = 2131234398;
        public static final int tv_power = 2131235215;
        public static final int sound_view = 2131234344;
        public static final int yl_player_data = 2131235399;
        public static final int root_touch = 2131234189;
        public static final int video_progress = 2131235321;
        public static final int btn_video_rate = 2131231682;
        public static final int pro_video_progress = 2131234027;
        public static final int total_time = 2131234540;
        public static final int ic_back = 2131232114;
        public static final int sun_view = 2131234397;
        public static final int video_hor_group = 2131235320;
        public static final int time_now = 2131234521;
        public static final int time_total = 2131234522;
        public static final int time_container = 2131234520;
        public static final int video_title = 2131235322;
        public static final int container_done = 2131231754;
        public static final int rl_seek_hint = 2131234180;
        public static final int root_theater = 2131234188;
        public static final int container_error = 2131231755;
        public static final int btn_speed = 2131231681;
        public static final int buffer_container = 2131231683;
        public static final int buffer_progress = 2131231684;

        public static final int yl_little_like_single = 2131235398;
        public static final int yl_little_like_double = 2131235397;
        public static final int yl_controller = 2131235393;
        private id() {
        }
    }

    public static final class layout {
        public static final int yl_pgc_pop_selector = 2131428474;
        public static final int yl_mp_layout_play_done_share_view = 2131428472;
        public static final int yl_mp_layout_play_error_view = 2131428473;
        public static final int yl_touch_player_ui = 2131428477;
        public static final int yl_little_player_ui = 2131428471;
        public static final int yl_feed_player_ui = 2131428469;
        public static final int ui_player_theater = 2131428442;
        public static final int yl_pop_item = 2131428475;
        public static final int yl_ugc_player_seek = 2131428478;
        public static final int yl_hybrid_player_ui = 2131428470;
        public static final int yl_status_bar = 2131428476;

        private layout() {
        }
    }

    public static final class color {
        public static final int speed_select_color = 2131034729;
        public static final int color_navigatino = 2131034295;

        private color() {
        }
    }

    public static final class string {
        public static final int yl_mp_retry_text = 2131690336;
        public static final int yl_mp_wrong_url = 2131690341;
        public static final int yl_mp_use_mobile_play = 2131690338;
        public static final int yl_mp_tip = 2131690337;
        public static final int yl_mp_use_mobile_play_tip = 2131690339;
        public static final int yl_mp_continue_to_play = 2131690331;
        public static final int yl_mp_play_again = 2131690335;
        public static final int yl_mp_loading = 2131690334;
        public static final int yl_mp_volume = 2131690340;
        public static final int yl_mp_lightness = 2131690333;
        public static final int yl_mp_error_tip = 2131690332;

        private string() {
        }
    }

    public static final class style {
        public static final int yl_style_volume_progressBar = 2131755892;
        public static final int yl_style_little_progressBar = 2131755891;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] YLPlayer = new int[]{2130903993, 2130904418};
        public static final int YLPlayer_player_radius = 0;
        public static final int YLPlayer_video_loop = 1;

        private styleable() {
        }
    }
}
