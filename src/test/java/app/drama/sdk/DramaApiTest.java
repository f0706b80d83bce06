package app.drama.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.sdk.dp.DPDrama;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HostRewrite;

/** A partner drama is fetched by its third-party id through the drama SDK once the SDK has started. */
@RunWith(RobolectricTestRunner.class)
public class DramaApiTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void partnerDramaIsFetchedByItsThirdPartyId() throws Exception {
        AtomicReference<List<? extends DPDrama>> got = new AtomicReference<>();
        Task<List<? extends DPDrama>> task = DramaApi.requestDramas(null, new ArrayList<>(Collections.singletonList(1002L)));
        task.onSuccess(got::set);
        long end = System.currentTimeMillis() + 5000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(got.get());
        assertEquals(1, got.get().size());
        DPDrama drama = got.get().get(0);
        assertEquals(1002L, drama.id);
        assertEquals("千金归来", drama.title);
        assertEquals(6, drama.total);
        assertEquals(2, SdkInitializer.getInstance().state);
    }
}
