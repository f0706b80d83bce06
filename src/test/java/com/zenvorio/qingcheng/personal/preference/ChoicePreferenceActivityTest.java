package com.zenvorio.qingcheng.personal.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.preference.PreferenceTag;

@RunWith(RobolectricTestRunner.class)
public class ChoicePreferenceActivityTest {

    /**
     * This needs a running backend; the tags load asynchronously and the page is returned only
     * once some have arrived.
     */
    private static ChoicePreferenceActivity open() throws InterruptedException {
        ChoicePreferenceActivity activity = Robolectric.buildActivity(ChoicePreferenceActivity.class).setup().get();
        assertTrue(TestBackend.waitFor(() -> !activity.presenter.getTags().isEmpty()));
        return activity;
    }

    @Test
    public void savesTheChosenTags() throws Exception {
        TestBackend.start();
        // An empty tagIds clears the saved choice, so the page starts with nothing chosen.
        TestBackend.call("/app/user/prefer/save?tagIds=");
        ChoicePreferenceActivity activity = open();
        assertEquals(View.VISIBLE, activity.confirmButton.getVisibility());
        // Positions 0 and 2 hold tag ids 1 and 3, which the reopened page must report.
        activity.presenter.toggleTag(0);
        activity.presenter.toggleTag(2);
        activity.confirmButton.performClick();
        assertTrue(TestBackend.waitFor(activity::isFinishing));

        ChoicePreferenceActivity again = open();
        StringBuilder chosen = new StringBuilder();
        for (PreferenceTag tag : again.presenter.getTags()) {
            if (tag.getPrefer() == 1) {
                chosen.append(tag.getTagId()).append(' ');
            }
        }
        // Each id is followed by a space, hence the trailing one.
        assertEquals("1 3 ", chosen.toString());
    }
}
