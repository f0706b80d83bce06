package app.exitpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.evveza.scene.bean.inner.AppPopAdBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.store.AdLocalStore;

@RunWith(RobolectricTestRunner.class)
public class ExitReadPopAdTest {

    private ExitReadPopAd pop;

    @Before
    public void setUp() {
        pop = ExitReadPopAd.getInstance();
        AdLocalStore.saveDailyCountForKey("key_exit_read_pop_exposed_count", 0);
        YYKv.putStringValueWithID("yyad_kv_id", "exit_read_first_boot_time", "");
    }

    private static AppPopAdBean bean(int popCount, int start, int end, int popTime) {
        AppPopAdBean bean = new AppPopAdBean();
        bean.popCount = popCount;
        bean.popStartChapter = start;
        bean.popEndChapter = end;
        bean.popTime = popTime;
        return bean;
    }

    /** The pop shows after more chapters than the start and up to the end (-1: no end); 0/0 is off. */
    @Test
    public void chapterWindowExcludesTheStartAndIncludesTheEnd() {
        AppPopAdBean window = bean(-1, 2, 5, 2);
        pop.setReadChapterCount(2);
        assertFalse(pop.canShowPopAd(window));
        pop.setReadChapterCount(3);
        assertTrue(pop.canShowPopAd(window));
        pop.setReadChapterCount(5);
        assertTrue(pop.canShowPopAd(window));
        pop.setReadChapterCount(6);
        assertFalse(pop.canShowPopAd(window));

        pop.setReadChapterCount(100);
        assertTrue(pop.canShowPopAd(bean(-1, 2, -1, 2)));
        assertFalse(pop.canShowPopAd(bean(-1, 0, 0, 2)));
    }

    /** The day's cap counts exposures; the first-day rule passes only on the day first recorded. */
    @Test
    public void dailyCapAndFirstDayRuleBlockThePop() {
        pop.setReadChapterCount(3);
        AdLocalStore.saveDailyCountForKey("key_exit_read_pop_exposed_count", 3);
        assertFalse(pop.canShowPopAd(bean(3, 2, 5, 2)));
        AdLocalStore.saveDailyCountForKey("key_exit_read_pop_exposed_count", 2);
        assertTrue(pop.canShowPopAd(bean(3, 2, 5, 2)));

        YYKv.putStringValueWithID("yyad_kv_id", "exit_read_first_boot_time", "2000-01-01");
        assertFalse(pop.canShowPopAd(bean(-1, 2, 5, 1)));
        YYKv.putStringValueWithID("yyad_kv_id", "exit_read_first_boot_time", "");
        assertTrue(pop.canShowPopAd(bean(-1, 2, 5, 1)));
        assertEquals(YYUtils.getSimpleDate(), YYKv.getStringValueWithID("yyad_kv_id", "exit_read_first_boot_time", ""));
        assertFalse(pop.canShowPopAd(bean(-1, 2, 5, 0)));
    }
}
