package ad.wall.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.screen.multi.strategy.AdPoolManager;
import ad.wall.nativead.NativeWallAd;
import app.ad.manager.AdLoaderRegistry;

/**
 * The wall's pool (site 666's AdPoolManager session) walking down its levels, with this test's own
 * placements on the CSJ stand-in (an empty code id fails).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPoolLoaderTest {

    private Activity host;
    private AdPoolManager session;
    private NativeWallAd wall;
    /**
     * errorCode stays null until onError, so the wait below tells a failure apart from no answer
     * yet.
     */
    private Integer errorCode;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ((com.evveza.ad.partner.SDKController) ad.sdk.AdSdk.getSdkController()).adapterCache.clear();
    }

    @After
    public void tearDown() {
        // Site 666 is added to the shared backend table; removing it under the same lock keeps it
        // out of later tests.
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.remove(666);
        }
    }

    /** Site 666 by level (mode 2), native placements {placeId, priority, ecpm}; the pool is usable from 1 ad. */
    private void placements(Object[]... items) {
        // Copying site 90 keeps its other settings; only the mode, pool and placements are
        // replaced.
        JsonObject conf = backend.Data.AD_SITES.get(90).deepCopy();
        conf.addProperty("mode", 2);
        JsonObject pool = new JsonObject();
        pool.addProperty("cap", 2);
        // lowerCap 1 is what makes the pool usable from a single ad.
        pool.addProperty("lowerCap", 1);
        conf.add("poolConfig", pool);
        JsonArray list = new JsonArray();
        for (Object[] item : items) {
            // Each placement starts from site 90's first one so the fields not set here stay
            // valid.
            JsonObject placement = conf.getAsJsonArray("adContentList").get(0).getAsJsonObject().deepCopy();
            placement.addProperty("placeId", (String) item[0]);
            placement.addProperty("priority", (Integer) item[1]);
            placement.addProperty("ecpmLevel", (Integer) item[2]);
            placement.addProperty("adType", 61);
            list.add(placement);
        }
        conf.add("adContentList", list);
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.put(666, conf);
        }
        // The loader is shared through the registry, so its configs, state and both pools are
        // cleared of earlier tests' leftovers.
        session = (AdPoolManager) AdLoaderRegistry.getInstance().getOrCreateLoader(666, AdPoolManager.class);
        session.clearConfigs();
        session.reset();
        session.clearSharedPool();
        session.clearBiddingPool();
    }

    private void load() {
        AdPoolLoader.loadAdPool(host, 666, 667, 5, 30, new WallAdLoadListener() {
            @Override
            public void onLoad(@NonNull NativeWallAd reward) {
                wall = reward;
            }

            @Override
            public void onError(int code, String msg) {
                errorCode = code;
            }
        });
    }

    @Test
    public void aPoolWhoseNetworksAllFailEndsItsRoundAndTellsTheCallerNoAd() throws Exception {
        // Both placements have empty code ids, so every network fails; the differing priorities
        // make the pool walk two levels.
        placements(new Object[]{"", 10, 500}, new Object[]{"", 20, 100});
        load();
        assertTrue(TestBackend.waitFor(() -> errorCode != null, 3000));
        // The round must finish, not just report the error.
        assertTrue(TestBackend.waitFor(() -> !session.loadingAd, 3000));
        // and starts no new round by itself
        TestBackend.waitFor(() -> false, 1000);
        assertFalse(session.loadingAd);
        assertEquals(0, session.getTotalPoolSize());
    }
}
