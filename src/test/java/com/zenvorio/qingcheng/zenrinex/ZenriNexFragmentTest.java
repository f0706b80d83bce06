package com.zenvorio.qingcheng.zenrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

/** Job 16: the cash-task tab lists the task levels from the backend. */
@RunWith(RobolectricTestRunner.class)
public class ZenriNexFragmentTest {

    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        user.setIsBind(1);
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    /** The tab leaves the event bus with its screen. */
    @After
    public void tearDown() {
        host.destroy();
    }

    @Test
    public void listsTheLevels() throws Exception {
        ZenriNexFragment tasks = new ZenriNexFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();

        assertTrue(TestBackend.waitFor(() -> tasks.presenter.getLevelList().size() == 3));
        LevelListBean first = tasks.presenter.getLevelList().get(0);
        assertEquals("video_1", first.getKey());
        assertEquals(5, first.getCount());
    }
}
