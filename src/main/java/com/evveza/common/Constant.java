/*
 * Shared numeric constants: reading mode codes, touch mode codes, supplementary login scene codes
 * and a one-day span in milliseconds (86,400,000). INTERVAL_SPACE is the status bar height, read
 * once when this class is first initialized, so later changes to that height are not seen.
 */
package com.evveza.common;

import com.zenvorio.common.Util;

public class Constant {

	public static final float MI_SIZE_RATIO = 1.14f;

	/**
	 * Mode codes are the distinct ints 1 to 4, compared directly by callers.
	 */
	public static final int MODE_NORMAL = 1;
	public static final int MODE_BASE = 2;
	public static final int MODE_TEENAGER = 3;
	public static final int MODE_DYNAMIC_CHANGE = 4;

	/**
	 * 状态栏高度
	 */
	public static final float INTERVAL_SPACE = Util.App.getStatusBarHeight();


	/**
	 * Touch modes 1 to 4; the two move values mark the start and end of a slide in copy mode.
	 */
	public static final int TOUCH_MODE_NORMAL = 1;

	public static final int TOUCH_MODE_COPY = 2;

	/**
	 * 滑动开始
	 */
	public static final int TOUCH_MODE_COPY_MOVE_START = 3;

	/**
	 * 滑动结束
	 */
	public static final int TOUCH_MODE_COPY_MOVE_END = 4;


	public final static int SUPPLY_LOGIN_SCENE_BOOKSHELF = 1;

	/**
	 * 有效激活
	 */
	public final static int SUPPLY_LOGIN_SCENE_VALID= 2;

	public final static int SUPPLY_LOGIN_SCENE_READ= 3;

	/**
	 * 后台激活
	 */
	public final static int SUPPLY_LOGIN_SCENE_BACKGROUND = 4;

	/**
	 * 一天持续的毫秒数
	 */
	public final static long ONE_DAY = 1000 * 60 * 60 * 24L;

}
