package com.zenvorio.player.ylplayer.engine;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

import app.player.PlayerView;
import app.player.VideoItem2;
import app.player.event.PlayerEventListener;

/**
 * Player contract. Setters such as withController, setPage and videoLoop return the player so
 * calls can be chained.
 */
public interface IYLPlayer {

    /**
     * 播放器播放视频，不可预加载
     *
     * @param taskInfo
     * @param container
     */
    IYLPlayer play(VideoItem2 taskInfo, ViewGroup container);

    /**
     * 播放器预播放,请确保container没有VideoView并已Attached，只可预加载暂停
     *
     * @param taskInfo
     */
    void prePlay(VideoItem2 taskInfo);

    /**
     * 播放器开始播放
     */
    void resume();

    /**
     * 播放器开始播放
     */
    void resumeForce();

    /**
     * 播放器暂停播放
     */
    void pause();
    /**
     * 播放器暂停播放
     */
    void pauseForce();

    /**
     * 播放器停止播放
     */
    void stop();

    /**
     * 检测视频是否在暂停
     *
     * @param videoID
     */
    boolean checkPause(String videoID);

    /**
     * 检测视频是否在播放
     *
     * @param videoID
     */
    boolean checkPlay(String videoID);

    /**
     * 检测视频是否在准备播放
     *
     * @param videoID
     */
    boolean checkResume(String videoID);

    /**
     * 检测视频是否在停止播放
     *
     * @param videoID
     */
    boolean checkStop(String videoID);

    /**
     * 拖动视频到一定时间，只能在播放状态下执行，否则失败
     *
     * @param milliSeconds
     */
    boolean seekTo(long milliSeconds);

    /**
     * 播放器上层View，可以为空
     *
     * @param container
     */
    IYLPlayer withController(IYLPlayerUI container);

    IYLPlayer setPage(String page);

    /**
     * 视频是否循环播放
     *
     * @param isVideoLoop
     */
    IYLPlayer videoLoop(boolean isVideoLoop);

    /**
     * 设置是否静音
     *
     * @param isMute
     */
    void setMute(boolean isMute);

    boolean getMute();

    /**
     * 获取视频当前时长
     */
    long getCurrentPosition();

    /**
     * 获取视频时长
     */
    long getDuration();

    /**
     * 视频是否完全播放完成
     */
    boolean isComplete();

    /**
     * 获取当前播放视频ID
     */
    String getCurrentVideoID();

    /**
     * Whether the given video ID is the one this player currently holds.
     */
    boolean isCurrent(String videoID);

    /**
     * 重试播放上一个视频
     */
    boolean retry();

    /**
     * Gives up this player's hold on the underlying engine. In the cloud wrapper this only
     * decrements a reference count until the last holder releases.
     */
    void release();

    /**
     * 切换全屏和嵌入式全屏模式，最后转换成全屏或者嵌入式全屏
     *
     * @return 返回true说明操作成功了
     */
    boolean toFull();

    /**
     * Switches the screen orientation of the playing view.
     */
    void changeOrientation();

    /**
     * 退出设备或者应用的全屏
     *
     * @return 返回true说明操作成功了
     */
    boolean exitFull();

    /**
     * Whether the player is currently in full-screen mode.
     */
    boolean isFullScreen();

    /**
     * 更改视频所在的容器
     *
     * @param container
     */
    void changeContainer(ViewGroup container);

    /**
     * 设置音量，指绝对音量值
     *
     * @param volume
     */
    int setVolume(int volume);

    /**
     * 获取当前绝对音量
     */
    int getCurrentVolume();

    /**
     * 获取最大绝对音量
     */
    int getMaxVolume();

    /**
     * Sets the playback speed multiplier.
     */
    void setSpeed(float speed);

    float getSpeed();

    PlayerState getPlayerState();

    /**
     * 设置播放回调
     *
     * @param listener 监听方法
     */
    void setPlayerCallBack(final PlayerEventListener listener);

    /**
     * Returns the listener last given to setPlayerCallBack, or null.
     */
    PlayerEventListener getPlayerCallBack();

    boolean isLoop();

    ViewGroup getContainer();

    String getPage();

    /**
     * Sets the corner radius in dp and returns the player for chaining.
     */
    IYLPlayer setRadius(int radius);

    int getRadius();

    /**
     * 锚点View，就是影响View的布局属性
     *
     * @param anchor
     */
    void changeAnchorView(final ViewGroup anchor, final int containerIndex);

    ViewGroup getAnchorView();

    Bitmap getBitmap();

    /**
     * The controller UI attached through withController, or null.
     */
    IYLPlayerUI getController();

    /**
     * The view that currently renders the video, or null if there is none.
     */
    PlayerView getCurrentPlayerView();
}
