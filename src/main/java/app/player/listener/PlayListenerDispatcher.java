/*
 * Forwards each PlayListener callback, with the same PlayData and message, to every listener in
 * its list, in insertion order. The list is filled only in the constructor, from the static
 * factory if one is set, so each dispatcher holds at most one listener. setFactory must therefore
 * run before a dispatcher is built for it to take effect. With no factory, every callback does
 * nothing.
 */
package app.player.listener;

import com.zenvorio.player.core.PlayData;
import com.zenvorio.common.lambda.FunctionGet;

import java.util.ArrayList;

public class PlayListenerDispatcher implements PlayListener {
    /**
     * Shared by all dispatchers. Replacing it affects only dispatchers constructed afterwards, and
     * existing ones keep the listener they already hold.
     */
    public static  FunctionGet<PlayListener> factory;
    /**
     * Iterated by every callback below. Nothing adds to it after construction, so its contents
     * stay fixed for the dispatcher's lifetime.
     */
    private final ArrayList<PlayListener> listeners = new ArrayList<>();
    public PlayListenerDispatcher(){
        if (factory!= null){
            // The factory is called once per dispatcher and its result is added as is, so it must
            // return a non-null listener, since every callback invokes it directly.
            listeners.add(factory.get());
        }
    }
    /**
     * Sets the static factory used by later constructors, and passing null makes later dispatchers
     * empty.
     */
    public static void setFactory(FunctionGet<PlayListener> factory) {
        PlayListenerDispatcher.factory = factory;
    }

    @Override
    public void onProgress(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onProgress(playData);
        }
    }

    @Override
    public void onPrepare(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onPrepare(playData);
        }
    }

    @Override
    public void onStart(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onStart(playData);
        }
    }

    @Override
    public void onPause(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onPause(playData);
        }
    }

    @Override
    public void onResume(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onResume(playData);
        }
    }

    @Override
    public void onStop(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onStop(playData);
        }
    }

    @Override
    public void onComplete(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onComplete(playData);
        }
    }
    @Override
    public void onBuffering(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onBuffering(playData);
        }
    }
    /**
     * The error text is passed through unchanged, and each listener sees the same PlayData and
     * message.
     */
    @Override
    public void onError(PlayData playData, String e) {
        for (PlayListener listener : listeners) {
            listener.onError(playData, e);
        }
    }

    /**
     * Warnings are forwarded exactly like errors, with the same message to each listener.
     */
    @Override
    public void onWarning(PlayData playData, String e) {
        for (PlayListener listener : listeners) {
            listener.onWarning(playData, e);
        }
    }

    @Override
    public void onSeek(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onSeek(playData);
        }
    }
    @Override
    public void onRelease(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onRelease(playData);
        }
    }

    @Override
    public void onRetry(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onRetry(playData);
        }
    }

    @Override
    public void onFullscreen(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onFullscreen(playData);
        }
    }

    @Override
    public void onSpeedChange(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onSpeedChange(playData);
        }
    }

    @Override
    public void onVolumeChange(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onVolumeChange(playData);
        }
    }

    /**
     * Like every callback here, this one only forwards, so an exception thrown by a listener
     * propagates to the caller.
     */
    @Override
    public void onQualityChange(PlayData playData) {
        for (PlayListener listener : listeners) {
            listener.onQualityChange(playData);
        }
    }
}
