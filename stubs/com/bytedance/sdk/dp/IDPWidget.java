package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** Stand-in for the ByteDance short-drama SDK's widget: a fragment the app places in its page. */
public interface IDPWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);
}
