// Stand-in for the CSJ/Pangle plugin framework's activity wrapper (com.bytedance.pangle), which cannot be had.
package com.bytedance.pangle.wrapper;

import android.app.Activity;

/** The activity a plugin ad runs in, wrapping the host activity it was started from. */
public class PluginActivityWrapper extends Activity {
    public Activity mOriginActivity;

    public PluginActivityWrapper(Activity originActivity) {
        mOriginActivity = originActivity;
    }
}
