package com.zenvorio.common;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int activity_enter_alpha = 2130837516;
        public static final int activity_out_alpha = 2130837517;

        private anim() {
        }
    }

    public static final class attr {
        public static final int autoStart = 2130772045;
        public static final int reportClickEnable = 2130772966;
        public static final int reportShowEnable = 2130772967;
        public static final int traceCode = 2130773214;
        public static final int uiStyle = 2130773341;

        private attr() {
        }
    }

    public static final class color {
        public static final int color_splash_background = 2131034296;
        public static final int color_theme = 2131034298;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_toast = 2131165475;
        public static final int icon_splash_bottom = 2131165673;
        public static final int icon_splash_center = 2131165674;
        public static final int shape_white_8dp = 2131166618;
        public static final int splash_window_bg = 2131166648;

        private drawable() {
        }
    }

    public static final class id {
        public static final int loading = 2131233081;
        public static final int module_view_toast_message = 2131233302;
        public static final int module_view_toast_root = 2131233303;
        public static final int root_layout = 2131234187;
        public static final int tv_cancle = 2131235147;
        public static final int tv_confirm = 2131235154;
        public static final int tv_content = 2131235155;
        public static final int tv_title = 2131235257;
        public static final int trace_extra = 2131234543;
        public static final int trace_int_id = 2131234544;
        public static final int trace_params = 2131234545;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_confirm = 2131427499;
        public static final int refresh_head_layout = 2131428222;
        public static final int view_toast = 2131428452;

        private layout() {
        }
    }

    public static final class style {
        public static final int Dialog = 2131755256;
        public static final int DialogFloating = 2131755260;
        public static final int TransparentDialog = 2131755612;

        private style() {
        }
    }

    public static final class styleable {
        public static final int JellyLayout_uiStyle = 0;
        public static final int LoadingView_autoStart = 0;
        public static final int[] JellyLayout = new int[]{2130904413};
        public static final int[] LoadingView = new int[]{2130903117};
        public static final int[] Trace_View = new int[]{2130904038, 2130904039, 2130904286};
        public static final int Trace_View_reportClickEnable = 0;
        public static final int Trace_View_reportShowEnable = 1;
        public static final int Trace_View_traceCode = 2;

        private styleable() {
        }
    }
}
