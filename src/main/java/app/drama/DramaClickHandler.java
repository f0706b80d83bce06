/*
 * Base for drama item click handlers: each throttled click hands the stored callback to the
 * subclass's handleClick. Callers fill the callback, movie item and position through the setters
 * before clicks arrive.
 */
package app.drama;

import android.view.View;

import com.bytedance.sdk.dp.IDPDramaListener;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.ui.recycle.event.ThrottledClickListener;

public abstract class DramaClickHandler extends ThrottledClickListener {


    public IDPDramaListener.Callback  callback;

    public MovieItem movieItem;

    public int position;

    @Override
    public void onThrottledClick(View view) {
        // callback is passed as stored, so it is null if setCallback was never called.
        handleClick(view,callback);
    }

    public abstract void handleClick(View view,IDPDramaListener.Callback callback);

    public  void  setCallback (IDPDramaListener.Callback callback){
        this.callback = callback;
    }

    public  void  setMovieItem (MovieItem movieItem){
        this.movieItem = movieItem;
    }

    public  void  setPosition (int position){
        this.position = position;
    }
}
