/*
 * Base for ad presenters. request passes the slot to the model along with a new AdRequestListener.
 * That listener calls the subclass's createExpressAd for each raw ad and delivers the outcome to
 * the caller's listener through mainHandler. Subclasses only supply the conversion from raw ad to
 * express ad.
 */
package ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.presenter.IPresenter;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.listener.model.IModel;
import com.alimm.tanx.core.ad.model.BaseModel;
import com.alimm.tanx.core.request.TanxAdSlot;

/**
 * 广告加载展现基类，实现 {@link IPresenter#request} 的具体逻辑
 */
public abstract class AdPresenter implements IPresenter {
    public final IModel model;
    public final Context context;
    /**
     * Bound to the main looper, so tasks posted by AdRequestListener run on the UI thread
     * whichever thread the model reports from.
     */
    public final Handler mainHandler;

    public AdPresenter(Context context, BaseModel baseModel) {
        this.context = context;
        this.model = baseModel;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载指定类型广告，并指定回调及超时时间；回调为空时不发起请求
     *
     * @param timeOutMs 超时时间
     * @return 当前对象
     */
    @Override
    public final IPresenter request(TanxAdSlot tanxAdSlot, ITanxAdLoader.OnAdLoadListener onAdLoadListener, long timeOutMs) {
        if (onAdLoadListener == null) {
            return this;
        }
        // A fresh AdRequestListener per call ties this request's results to its own caller
        // listener, so overlapping requests do not share callbacks.
        model.sendRequest(tanxAdSlot, new AdRequestListener(this, onAdLoadListener), timeOutMs);
        return this;
    }

    /**
     * 加载指定类型广告，超时时间传 0
     */
    @Override
    public final IPresenter request(TanxAdSlot tanxAdSlot, ITanxAdLoader.OnAdLoadListener onAdLoadListener) {
        return request(tanxAdSlot, onAdLoadListener, 0L);
    }

    /**
     * Releases nothing and returns this; subclasses may override it to free resources.
     */
    @Override
    public IPresenter destroy() {
        return this;
    }

    /**
     * 将广告数据包装为具体广告对象
     *
     * @param ad 广告数据
     * @return 广告对象
     */
    public abstract INewTanxExpressAd createExpressAd(ITanxAd ad);
}
