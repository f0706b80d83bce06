/*
 * Source-only IntDef for three speed states: 0 idle, 1 active, 2 locked. Lint checks annotated
 * ints; run time does not.
 */
package app.ui.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        SpeedState.STATE_IDLE,
        SpeedState.STATE_ACTIVE,
        SpeedState.STATE_LOCKED
})
public @interface SpeedState {
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;
    int STATE_LOCKED = 2;
}
