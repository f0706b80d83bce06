package ad.callback;

import ad.request.AdRequest2;

public interface AdListener2 {
    void onAdSuccess(AdWrapper ad);

    void onError(final int error, final String msg, final AdRequest2 slot);

    void onAdFailed(final int error, final String msg, final AdRequest2 slot);
}
