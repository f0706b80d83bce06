package com.qumeng.advlib.core;

import android.content.Context;

// Stand-in for the Qumeng ad SDK's init configuration (com.qumeng.advlib).
public class QMConfig {
    public final Context context;
    public final QMCustomControl customControl;

    private QMConfig(Context context, QMCustomControl customControl) {
        this.context = context;
        this.customControl = customControl;
    }

    public static class Builder {
        private QMCustomControl customControl;

        public Builder customControl(QMCustomControl control) {
            this.customControl = control;
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(context == null ? null : context.getApplicationContext(), customControl);
        }
    }
}
