package com.zenvorio.common.ui.mvp;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The content-view hook of a page goes by several names; the first that gives a view is used.
 */
final class ContentHooks {

    static View create(YLBaseActivity<?> page, LayoutInflater inflater) {
        View v = page.createContentView(inflater);
        if (v == null) v = page.inflateContentView(inflater);
        if (v == null) v = page.createRootView(inflater);
        if (v == null) v = page.onCreateContentView(inflater);
        if (v == null) v = page.createView(inflater);
        if (v == null) v = page.onCreateView(inflater);
        return v;
    }

    static View create(YLBaseFragment<?> page, LayoutInflater inflater) {
        View v = page.createContentView(inflater);
        if (v == null) v = page.inflateContentView(inflater);
        if (v == null) v = page.createRootView(inflater);
        if (v == null) v = page.onCreateContentView(inflater);
        if (v == null) v = page.createView(inflater);
        if (v == null) v = page.onCreateView(inflater);
        return v;
    }
}
