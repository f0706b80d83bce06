package com.zenvorio.common.ui.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.common.util.trace.node.TraceSource;

/**
 * Base of the app's activities: gives the context under the fragment's name and the trace the
 * activity was opened with (the "TRACE" extra).
 */
public class BaseActivity extends AppCompatActivity implements TraceSource {

    private String fromTrace;

    public Context getContext() {
        return this;
    }

    @Override
    public String getFromTrace() {
        if (TextUtils.isEmpty(fromTrace) && getIntent() != null) {
            fromTrace = getIntent().getStringExtra("TRACE");
        }
        return fromTrace == null ? "" : fromTrace;
    }
}
