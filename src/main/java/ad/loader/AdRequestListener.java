/*
 * Receives the model's callbacks, which may come off the main thread, and relays each outcome to
 * the caller's listener by posting a task to the presenter's mainHandler. On success, every raw ad
 * is converted with the presenter's createExpressAd before posting, so conversion runs on the
 * callback thread.
 */
package ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告加载监听器实现，负责切回主线程并完成广告对象包装。
 */
public final class AdRequestListener implements ITanxRequestLoader.ITanxRequestListener {
    public final AdPresenter presenter;
    public final ITanxAdLoader.OnAdLoadListener listener;

    public AdRequestListener(AdPresenter adPresenter, ITanxAdLoader.OnAdLoadListener onAdLoadListener) {
        this.presenter = adPresenter;
        this.listener = onAdLoadListener;
    }

    @Override
    public final void onError(TanxError tanxError) {
        presenter.mainHandler.post(new LoadErrorTask(this, tanxError));
    }

    @Override
    public final void onSuccess(List list) {
        AdPresenter adPresenter = presenter;
        // Presized to the input count; iteration keeps list order, so the nth wrapped ad matches
        // the nth raw ad, and an empty list posts an empty result.
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each element must be an ITanxAd, or the cast throws ClassCastException.
            ITanxAd ad = (ITanxAd) it.next();
            arrayList.add(adPresenter.createExpressAd(ad));
        }
        presenter.mainHandler.post(new LoadSuccessTask(this, arrayList));
    }

    @Override
    public final void onTimeOut() {
        presenter.mainHandler.post(new LoadTimeoutTask(this));
    }
}
