package com.zenvorio.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward site (202) as the drama pages use one manager: a request preloads the ad and answers 1
 * without showing it; the show after it plays that ad and answers 5 once it was watched to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerRewardTest {

    @Test
    public void aPreloadedRewardAdShowsOnTheShowAfterIt() throws Exception {
        TestBackend.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        // One manager for both calls: the show plays the ad that this manager's request preloaded.
        AdManager manager = AdManager.create(screen, 202);
        ViewGroup content = host.findViewById(android.R.id.content);

        int[] code = {0};
        manager.request(new AdRequest(1, 1)).addResponseListener(response -> code[0] = response.code);
        assertTrue(TestBackend.waitFor(() -> code[0] == 1));
        // Code 1 arrived with nothing on screen, so the request only preloaded the ad.
        assertEquals(null, closeOf(content));

        manager.show(null).then(response -> code[0] = response.code);
        assertTrue(TestBackend.waitFor(() -> closeOf(content) != null));
        closeOf(content).performClick();
        // Closing after the ad played to its end answers 5.
        assertTrue(TestBackend.waitFor(() -> code[0] == 5));
    }

    /** The close button of the ad covering the screen, or null. */
    private static View closeOf(ViewGroup content) {
        // Looks only two levels down: each ViewGroup child of content and that child's direct
        // TextView children. The first "Close" found wins.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ViewGroup) {
                ViewGroup ad = (ViewGroup) content.getChildAt(i);
                for (int j = 0; j < ad.getChildCount(); j++) {
                    if (ad.getChildAt(j) instanceof TextView && "Close".contentEquals(((TextView) ad.getChildAt(j)).getText())) {
                        return ad.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }
}
