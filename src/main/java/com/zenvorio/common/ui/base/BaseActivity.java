package com.zenvorio.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.trace.node.TraceSource;

/**
 * Base of the app's activities: gives the context under the fragment's name and the trace the
 * activity was opened with (the "TRACE" extra).
 */
public class BaseActivity extends AppCompatActivity implements TraceSource {

    private String fromTrace;
    /**
     * This activity, under the names subclasses read it by; set in onCreate.
     */
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored inside it already see both fields.
        mContext = this;
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public String getFromTrace() {
        // An empty cached value is looked up again each call; the result is never null, "" when
        // the extra is missing.
        if (TextUtils.isEmpty(fromTrace) && getIntent() != null) {
            fromTrace = getIntent().getStringExtra("TRACE");
        }
        return fromTrace == null ? "" : fromTrace;
    }
}
