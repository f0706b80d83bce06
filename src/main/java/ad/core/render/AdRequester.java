/*
 * Wraps one ad request task and keeps its latest response code, so later show calls can choose
 * what to do. The constructor chains logCode onto the task, and addResponseListener keeps chaining
 * consumers onto that same responseObservable. requestAd and requestAdWithRetry either show the
 * loaded ad into a FrameLayout through AdManager.showAd, or submit a fresh AdContent to the
 * AdManager and complete it with a fixed code. responseCode starts at 0 until a response arrives.
 */
package ad.core.render;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;

import java.lang.ref.WeakReference;

import lib.app.ad.render.emit.AdContent;
import coroutine.task.Logger;
import coroutine.task.flow.Consumer;
import coroutine.task.flow.Task;

public class AdRequester {
    private final String TAG = "AD_REQUESTER";
    public final AdRequest request;
    public AdManager adManager;
    public int responseCode;
    public Task<AdResponse> responseObservable;

    public AdRequester(Task<AdResponse> task, AdManager adManager2, @NonNull AdRequest adRequest) {
        responseObservable = task.onNext(this::logCode);
        adManager = adManager2;
        request = adRequest;
    }

    private void logCode(AdResponse adResponse) {

        // Once responseCode is 65535, later responses never overwrite it.
        if (responseCode != 65535) {
            responseCode = adResponse.code;
        }

        Logger.info(TAG, "code=" + responseCode);

    }

    private void logShowCode(AdResponse adResponse) {

        if (responseCode != 65535) {
            responseCode = adResponse.code;
        }

        Logger.info(TAG, "2code=" + responseCode);

    }

    private void logRequestError(Throwable th) {

        Logger.error(TAG, th.getMessage(), th);

    }

    private void logRetryRequestError(Throwable th) {

        Logger.error(TAG, th.getMessage(), th);

    }

    private void onLoadResponse(WeakReference<FrameLayout> weakReference, AdContent bcAdRequestAction, AdResponse adResponse) {

        // Only a code-1 load result triggers showing, and only if the view has not been collected;
        // the show result then completes the waiting AdContent.
        if (adResponse.code != 1) {
            return;
        }
        if (weakReference.get() == null) {
            return;
        }

        requestInto(weakReference.get()).onNext(bcAdRequestAction::complete);

    }

    private Task<AdResponse> requestInto(FrameLayout frameLayout) {
        return adManager.showAd(frameLayout).onNext(this::logShowCode);
    }

    public int getType() {
        AdRequest adRequest = request;
        return adRequest == null ? 0 : adRequest.type;
    }

    public int getEpisodeId() {
        AdRequest adRequest = request;
        return adRequest == null ? 0 : adRequest.getEpisodeId();
    }

    public boolean isCodeValid() {
        int code = responseCode;
        // Valid codes are 1, 2 and the sticky 65535.
        return code == 1 || code == 2 || code == 65535;
    }

    public int getMovieId() {
        AdRequest adRequest = request;
        return adRequest == null ? 0 : adRequest.getMovieId();
    }

    //广告请求
    public Task<AdResponse> requestAd(FrameLayout container) {
        // Without a successful load the caller still gets a task: a fresh AdContent is submitted
        // and completed at once with code 6, and errors are logged on the main dispatcher.
        if (responseCode != 1) {

            AdContent action = new AdContent();
            Task<AdResponse> task = adManager.submit(action).on(Dispatcher.MAIN).onError(Dispatcher.MAIN, this::logRequestError);
            action.complete(new AdResponse(6));
            return task;

        }
        return requestInto(container);
    }

    public Task<AdResponse> requestAdWithRetry(FrameLayout view) {
        WeakReference<FrameLayout> weakReference = new WeakReference<>(view);
        int code = responseCode;
        // Code 1 shows the ad now, and any other positive code submits an AdContent completed with
        // code 7. Lower codes, including the initial 0, wait for a response.
        if (code >= 1) {
            if (code == 1) {
                return requestInto(view);
            }
            AdContent action = new AdContent();
            Task<AdResponse> task = adManager.submit(action).on(Dispatcher.MAIN);
            action.complete(new AdResponse(7));
            return task;
        }
        // A listener shows the ad once a code-1 response arrives and completes this AdContent with
        // the show result. The view is held weakly so the pending listener does not keep it alive.
        final AdContent action = new AdContent();
        Task<AdResponse> task = adManager.submit(action)
                .on(Dispatcher.MAIN)
                .onError(Dispatcher.MAIN, this::logRetryRequestError);
        addResponseListener(adResponse -> onLoadResponse(weakReference, action, adResponse));
        return task;
    }

    public synchronized Task<AdResponse> addResponseListener(Consumer<AdResponse> consumer) {
        // Synchronized so that concurrent callers reassigning the chain cannot drop each other's
        // listeners; each consumer is appended to the chain built so far.
        responseObservable = responseObservable.onNext(consumer);
        return responseObservable;
    }
}
