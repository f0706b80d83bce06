package com.evveza.common;

public final class R {
    private R() {}
	public static final class color
	{
		private color() {}
		//0% black
		public static final int common_0_percent_black = 0x7f0500c2;
		//10% black
		public static final int common_10_percent_black = 0x7f0500c3;
		//10% white
		public static final int common_10_percent_white = 0x7f0500c4;
		//20% black
		public static final int common_20_percent_black = 0x7f0500c5;

		//30% black
		public static final int common_30_percent_black = 0x7f0500c7;
		//30% white
		public static final int common_30_percent_white = 0x7f0500c8;

		public static final int common_40_percent_white = 0x7f0500c9;
		//50% black
		public static final int common_50_percent_black = 0x7f0500ca;
		//50% white
		public static final int common_50_percent_white = 0x7f0500cb;
		//60% black
		public static final int common_60_percent_black = 0x7f0500cc;

		//62% black
		public static final int common_62_percent_black = 0x7f0500cd;
		//70% black
		public static final int common_70_percent_black = 0x7f0500ce;
		//80% black
		public static final int common_80_percent_black = 0x7f0500cf;
		//80% white
		public static final int common_80_percent_white = 0x7f0500d0;
		//90% black
		public static final int common_90_percent_black = 0x7f0500d1;
		//90% white
		public static final int common_90_percent_white = 0x7f0500d2;

		/**
		 * 夜间模式黑色
		 */
		public static final int yy_common_black_night = 0x7f0502d6;

		/**
		 * toast背景
		 */
		public static final int yy_common_toast = 0x7f0502d7;

		/**
		 * 白色
		 */
		public static final int yy_common_white = 0x7f0502d8;
	}

	/**
	 * 动画
	 */
	public static final class anim
	{
		private anim() {}
		public static final int push_left_in = 0x7f010055;
		public static final int push_left_out = 0x7f010056;
		public static final int push_right_in = 0x7f010057;
		public static final int push_right_out = 0x7f010058;
	}


	public static final class attr {

		private attr() {}

		// rounded attr
		public static final int radius = 0x7f0303d8;
		public static final int rightTopRadius = 0x7f0303eb;
		public static final int leftTopRadius = 0x7f03032c;
		public static final int rightBottomRadius = 0x7f0303ea;
		public static final int leftBottomRadius = 0x7f03032b;
		public static final int displayType = 0x7f030124;

		public static final int background_radius = 0x7f03005b;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int yy_common_background_toast = 0x7f07075f;
		public static final int yy_common_background_toast_night = 0x7f070760;
		public final static int yy_common_background_download = 0x7f07075d;
		public final static int yy_common_background_download_cancel = 0x7f07075e;
		public final static int yy_ic_launcher = 0x7f070761;
		public static final int default_cover = 0x7f07013c;
		public static final int bg_down_loading_progress = 0x7f07011d;
	}


	/**
	 * 资源id
	 */
	public static final class id
	{
		private id() {}
		public static final int normal = 0x7f080c86;
		public static final int circle = 0x7f0803ee;
		public static final int round_rect = 0x7f080d94;
		public static final int i_video_before = 0x7f080570;
		public static final int i_player_state = 0x7f08056f;
		public static final int wv_after = 0x7f08123a;
		public static final int i_video_default = 0x7f080571;
		public static final int i_after_default = 0x7f08056e;

		/**
		 * default key of recycler
		 */
		public static final int tag_recycler_holder = 0x7f080e70;


		public static final int tv_download_title = 0x7f081162;
		public static final int down_loading_progress_bar = 0x7f0804b8;
		public static final int tv_download_cancel = 0x7f08115c;

		public static final int icon_download = 0x7f080578;
		public static final int tv_download_state = 0x7f081161;
		public static final int tv_download_progress = 0x7f08115e;

		/**
		 * 加载中
		 */
		public static final int yy_common_reward_loading = 0x7f081248;

		public static final int module_view_toast_root = 0x7f080a17;
		public static final int module_view_toast_message = 0x7f080a16;
	}

	/**
	 * 布局文件
	 */
	public static final class layout
	{
		private layout() {}

		public static final int download_nofity_view = 0x7f0b00d5;
		/**
		 * 激励视频前的 loding
		 */
		public static final int yy_common_reward_loding = 0x7f0b047f;

		public static final int yy_common_video_cover = 0x7f0b0480;
		public static final int yy_common_view_toast = 0x7f0b0481;
	}


	/**
	 * 本地图片资源
	 */
	public static final class mipmap
	{
		private mipmap() {}

		public static final int logo_300 = 0x7f0c009e;

		public static final int yy_common_video_loading = 0x7f0c00b4;

		/**
		 * loading_l
		 */
		public static final int yy_common_video_loading_l = 0x7f0c00b5;

		/**
		 * loading_m
		 */
		public static final int yy_common_video_loading_m = 0x7f0c00b6;

		/**
		 * loading_s
		 */
		public static final int yy_common_video_loading_s = 0x7f0c00b7;

		public static final int yy_common_video_play = 0x7f0c00b8;

	}

	/**
	 * 样式
	 */
	public static final class style
	{
		private style() {}
		public static final int Dialog = 0x7f1000f8;
		public static final int DialogFloating = 0x7f1000fc;
		public final static int TransparentDialog = 0x7f10025c;
	}

	/**
	 * 由R资源生成，样式资源集合
	 */
	public static final class styleable {

		private styleable() {}
		public static final int[] RoundImageView = new int[]{R.attr.displayType, R.attr.leftBottomRadius,
				R.attr.leftTopRadius, R.attr.radius, R.attr.rightBottomRadius, R.attr.rightTopRadius};
		public static final int RoundImageView_radius 	= 3;
		public static final int RoundImageView_rightBottomRadius = 4;
		public static final int RoundImageView_leftBottomRadius = 1;
		public static final int RoundImageView_leftTopRadius 	= 2;
		public static final int RoundImageView_rightTopRadius 	= 5;
		public static final int RoundImageView_displayType 		= 0;

		public static final int[] RoundFrameLayout = new int[]{R.attr.background_radius};
		public static final int RoundFrameLayout_background_radius = 0;
	}

}
