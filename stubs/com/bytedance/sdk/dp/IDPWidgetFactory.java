package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/** Stand-in for the ByteDance short-drama SDK's factory: widgets and drama look-ups. */
public interface IDPWidgetFactory {

    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DPDrama> list, Map<String, Object> extra);
    }

    interface DramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> list);
    }

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    void requestDrama(List<Long> ids, DramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void searchDrama(String keyword, boolean fuzzy, int page, int count, DramaCallback callback);
}
