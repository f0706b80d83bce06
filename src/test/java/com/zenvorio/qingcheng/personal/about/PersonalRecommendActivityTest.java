package com.zenvorio.qingcheng.personal.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.zenvorio.qingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserSetting;
import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class PersonalRecommendActivityTest {

    /** 关于我们 -> 个性化推荐: a tap on the switch flips it, shows the other state and stores it. */
    @Test
    public void theSwitchFlipsAndStoresThePersonalRecommendation() {
        // The test starts from whatever value is stored and puts it back in finally, so it works
        // with either state.
        boolean before = CacheManager.INSTANCE.get(UserSetting.class).isPersonalRec();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.fl_personal_recommend).performClick();
        PersonalRecommendActivity page = Robolectric.buildActivity(PersonalRecommendActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().visible().get();
        // Idle the looper so layout finishes; the size check below needs a measured button.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView button = page.findViewById(R.id.iv_btn);
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        assertEquals(before, button.isSelected());
        // The shown colour has to change too, not only the selected flag.
        int shownBefore = colorOf(button);

        button.performClick();
        try {
            assertEquals(!before, button.isSelected());
            assertEquals(!before, CacheManager.INSTANCE.get(UserSetting.class).isPersonalRec());
            assertNotEquals(shownBefore, colorOf(button));
        } finally {
            CacheManager.INSTANCE.get(UserSetting.class).setPersonalRec(before);
        }
    }

    private static int colorOf(ImageView view) {
        // The drawable's current state must be a GradientDrawable; any other drawable makes this
        // cast throw.
        return ((GradientDrawable) view.getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}
