/*
 * Runs the touch config task twice on one AdInitManager against the local test backend, then
 * compares both results by identity.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvorio.ad.conf.TouchConf;
import com.zenvorio.qingcheng.TestBackend;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AdInitManagerTest {

    /** No cached touch config: it is fetched signed from the ad config endpoint, kept, and served from memory next. */
    @Test
    public void touchConfigComesFromTheServerThenFromMemory() throws Exception {
        TestBackend.start();
        AtomicReference<TouchConf.TouchData> got = new AtomicReference<>();
        AdInitManager manager = new AdInitManager();
        // onSuccess stores the result and execute starts the task. The task finishes
        // asynchronously, hence the wait that follows.
        manager.getTouchConfTask().onSuccess(got::set).execute();
        // The result of waitFor is asserted, so a timeout fails here instead of leaving got empty
        // for the next line.
        assertTrue(TestBackend.waitFor(() -> got.get() != null));
        List<TouchConf.TouchData.CpInfo> cps = got.get().cpList;
        assertEquals("toutiao", cps.get(0).cpId);

        AtomicReference<TouchConf.TouchData> again = new AtomicReference<>();
        manager.getTouchConfTask().onSuccess(again::set).execute();
        assertTrue(TestBackend.waitFor(() -> again.get() != null));
        // Reference equality, not equals: only the kept instance passes, because a second fetch
        // would produce a new object.
        assertTrue(again.get() == got.get());
    }
}
