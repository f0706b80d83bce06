package com.evveza.ad.reader.view.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The "remove ads" cover the screen ad views lay over their media; layouts declare it by class
 * name and the views size it to the media.
 */
public class AdRemoveCoverView extends FrameLayout {

    /**
     * Keep both constructors: the two-argument one is the one layout inflation calls when the
     * cover is declared by class name.
     */
    public AdRemoveCoverView(Context context) {
        super(context);
    }

    public AdRemoveCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
