/*
 * A view group that hosts one video player child and paints a cover image over it until playback
 * starts. Most public methods forward directly to that child, and measure and layout give it the
 * whole area. When the player reports that playback has ended, the cached cover bitmap is recycled
 * and a redraw is posted. The forwarding methods need the child to be non-null, so they belong
 * before releasePlayer.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;

import com.zk.adengine.lk_sdk.AdEngineConfig;
import com.zk.adengine.lk_sdk.interfaces.AdEventListener;

import org.xmlpull.v1.XmlPullParser;

public class AdLayoutView extends ViewGroup implements AdEventListener {

    private VideoPlayerView videoView;
    /**
     * Decoded lazily from imagePath on the first draw that needs it, and cleared when playback
     * ends.
     */
    private Bitmap bitmap;
    private AdEngineConfig config;
    private String imagePath;

    public AdLayoutView(AdEngineConfig _config) {
        super(_config.context);
        config = _config;
        videoView = new VideoPlayerView(_config, new PlaybackEndCallback());
        addView(videoView);
    }

    @Override
    public void onAdStart(String adUuid) {

    }

    @Override
    public void onAdStop(String adUuid) {

    }


    // Draws the cover image over the video until playback has started.
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The cover is drawn after super.dispatchDraw so it paints over the video child. It is
        // skipped once videoStarted is true or while no image path has been set.
        if (!videoView.videoStarted&&imagePath != null) {
            // Decoding happens only once. If decodeFile returns null, each later draw tries again.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }

            if (bitmap != null) {
                // A null source rect with this destination stretches the whole bitmap to the view,
                // so a 400x300 image fills a 1080x608 view.
                canvas.drawBitmap(bitmap, null,
                        new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()),
                        null);
            }
        }
    }


    @Override
    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public MediaPlayer getCurMediaplay() {
        return videoView.getmMediaPlayer();
    }

    public int getCurPlayCount() {
        return videoView.getCurPlayCount();
    }

    public float getCurProcess() {
        return videoView.getCurProcess();
    }

    public float getHeightValue() {
        return videoView.getHeightValue();
    }


    @Override
    public String getName() {
        return videoView.getName();
    }

    public float getWidthValue() {
        return videoView.getWidthValue();
    }

    public float getXValue() {
        return videoView.getXValue();
    }

    public float getYValue() {
        return videoView.getYValue();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child always fills this view, whatever bounds this view was given.
        videoView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        videoView.measure(widthMeasureSpec, heightMeasureSpec);
        // This view takes exactly the size its child measured.
        setMeasuredDimension(videoView.getMeasuredWidth(), videoView.getMeasuredHeight());
    }

    public void setSound(float volume) {
        videoView.setSound(volume);
    }

    public void setVideoMute(boolean muted) {
        videoView.setVideoMute(muted);
    }

    public class PlaybackEndCallback implements VideoPlayerView.PlayerCallback {
    	
        @Override
        public void onPlaybackEnded() {
            // Recycling frees the pixels, and nulling the field lets a later draw decode the image
            // again.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            // The handler is null when the view is not attached, and then no redraw is queued.
            Handler handler = getHandler();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 0);
            }
        }

    }

    public void releasePlayer() {
        // The null check makes a second call do nothing.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }


    public void startPlayback(String videoPath, int providerId, String providerName, String budgetId, String layer) {
        videoView.startPlayback(videoPath, providerId, providerName, budgetId, layer);
    }

    public void setPlayOptions(boolean newCanSkip, boolean newRepeat) {
    	videoView.setPlayOptions(newCanSkip, newRepeat);
    }


    public boolean parseVideoTag(XmlPullParser parser, String tag) {
       return videoView.parseXml(parser);
    }

    public void pausePlayback() {
    	videoView.pause();
    }

    public void setImagePath(String curAdImgPath) {
        // The two parts are joined by plain concatenation, so "ads/" and "a.png" give "ads/a.png".
        // A bitmap that is already cached stays in use until playback ends.
        imagePath = config.resourcePath + curAdImgPath;
    }

    public void resumePlayback() {
        videoView.resume();
    }

}
