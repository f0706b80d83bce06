/*
 * Base class for one loaded ad with a payload of type T, tied to its AdConfig2 configuration.
 * render clears the given container, lets the subclass draw the payload through onRender, and
 * reports the outcome once through the ResponseEmitter. On success it also tags the container with
 * the item's hash. onRelease later runs the destroy hook and drops the container, payload and
 * emitter. Subclasses supply the cp, ad type, price and drawing.
 */
package ad.core.render;

import android.os.SystemClock;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zenvorio.ad.base.AdRequest;
import com.evveza.ad.R;

import app.core.ad.render.response.AdResponse2;
import app.stream.core.internal.emitter.ResponseEmitter;
import app.ad.config.AdConfig2;
import coroutine.task.Logger;

public abstract class AdItem<T> implements AdLifecycle {
    private final AdConfig2 content;
    /**
     * Taken from SystemClock.uptimeMillis, which does not advance in deep sleep, so age checks
     * measure uptime rather than wall time.
     */
    public final long createTime;
    public FrameLayout container;
    private T data;
    public ResponseEmitter emitter;
    private String materialId = "";
    private int stateFlags;
    private String requestId;
    private RenderParam renderParam;
    public AdRequest request;


    public AdItem(T t, AdConfig2 ad) {
        this.data = t;
        this.content = ad;
        this.createTime = SystemClock.uptimeMillis();
    }

    public void onRelease(int i, float f, AdConfig2 adContent) {

        // The onReleased hook runs only for release codes of 3 or more with a valid priority; the
        // destroy and cleanup below run for every code.
        if (i >= 3 && isContentValid()) {
            onReleased(i, f, adContent);
        }
        Logger.warn("AD_MANAGER_" + adContent.getRealSiteId(),
                "广告销毁,cp=" + getCp()
                        + ",placeId=" + getContent().getPlaceId()
                        + ",releaseCode=" + i
        );

        onDestroy();
        if (container != null) {
            // removeAllViewsInLayout detaches the children without requesting a new layout pass.
            container.removeAllViewsInLayout();
            container = null;
        }
        this.data = null;
        emitter = null;
    }

    public abstract String getCp();

    public AdConfig2 getContent() {
        return content;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public String getMaterialId() {
        return materialId;
    }

    public abstract int getAdType();

    public AdRequest getRequest() {
        return request;
    }

    public String getRequestId() {
        return requestId;
    }

    public ResponseEmitter getEmitter() {
        return emitter;
    }

    public int getStateFlags() {
        return stateFlags;
    }

    public RenderParam getRenderParam() {
        return renderParam;
    }


    public boolean hasState(int i) {
        // Every bit of i must be set, so hasState(0) is always true. Example: with flags 5,
        // hasState(4) and hasState(5) are true, and hasState(2) is false.
        return (stateFlags & i) == i;
    }

    public boolean isNotExpired() {
        // Valid for 1,797,000 ms of uptime after construction, just under 30 minutes.
        return SystemClock.uptimeMillis() - createTime < 1797000;
    }

    public boolean isSwipeable() {
        return true;
    }

    public void onReleased(int i, float f, AdConfig2 adContent) {

    }

    public void onPrepare() {

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public abstract boolean onRender(FrameLayout frameLayout, T t);

    public final void render(FrameLayout frameLayout, ResponseEmitter responseEmitter) {
        this.emitter = responseEmitter;
        this.container = frameLayout;
        // onPrepare runs only for content with priority 0 to 9, and before the container is
        // cleared.
        if (isContentValid()) {
            onPrepare();
        }
        frameLayout.removeAllViewsInLayout();
        if (data == null) {
            // A missing payload is reported with code 128 without calling onRender.
            responseEmitter.complete(new AdResponse2(this, 128, "code=null,msg=data is null"));
            return;
        }
        // onRender returning true gives code 4 and false gives 128; either way the emitter is
        // completed exactly once.
        int i = data == null || !onRender(frameLayout, data) ? 128 : 4;
        if (i == 4) {
            responseEmitter.complete(new AdResponse2(this, 4));
            frameLayout.setTag(R.id.ad_response_hash, hashCode());
        } else {
            responseEmitter.complete(new AdResponse2(this, i, "code=null,msg=onRender false"));
        }
    }

    public void setData(T t) {
        this.data = t;
    }

    public void setMaterialId(String str) {
        this.materialId = str;
    }

    public void setRequest(AdRequest adRequest) {
        this.request = adRequest;
    }

    public void setRequestId(String str) {
        this.requestId = str;
    }

    public void addState(int i) {
        // Any flag above 1 also sets bit 1. Example: from 0, addState(4) leaves 5, and addState(1)
        // leaves 1.
        if (i > 1) {
            this.stateFlags = 1 | this.stateFlags;
        }
        this.stateFlags = i | this.stateFlags;
    }

    public void setRenderParam(RenderParam renderParam) {
        this.renderParam = renderParam;
    }

    public boolean isContentValid() {
        AdConfig2 bcAdContent = this.content;
        // Priority must lie in [0, 10), and a null config is never valid.
        return bcAdContent != null && bcAdContent.getPriority() < 10 && this.content.getPriority() >= 0;
    }

    public abstract float getPrice();


}
