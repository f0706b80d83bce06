package coroutine.task.flow.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.sun.net.httpserver.HttpServer;
import com.zenvorio.common.BaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import coroutine.task.flow.http.ApiCallback;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is read before answering, so it can be recorded.
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getPath();
            // Method, path and form body are kept as one string and compared whole below.
            seen.set(exchange.getRequestMethod() + " " + path + " " + body.toString("UTF-8"));
            boolean known = path.equals("/app/movie/getMovieImgList");
            byte[] answer = (known ? "{\"code\":0,\"msg\":\"\",\"data\":[\"a.png\",\"b.png\"]}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            // Any other path answers 500 with "{}", which drives the error test.
            exchange.sendResponseHeaders(known ? 200 : 500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // While this property is set, requests to any host reach this server, whatever host their
        // URL names.
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so later tests in the same JVM don't send to a stopped port.
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    @Test
    public void aRequestGoesToTheSetServerWithItsPathAndIsParsedIntoBaseEntity() throws Exception {
        AtomicReference<BaseEntity<List<String>>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The anonymous subclass's initializer block sets the URL and params.
        ApiCallback<BaseEntity<List<String>>> call = HttpClient.request(new RequestBuilder2<BaseEntity<List<String>>>() {
            {
                url("https://api.example/app/movie/getMovieImgList");
                param("movieId", 12);
            }
        });
        call.onSuccess(Dispatcher.IO, r -> {
            result.set(r);
            done.countDown();
        }).start();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The request goes out as a POST with its params as a form body, and the host is rewritten
        // away.
        assertEquals("POST /app/movie/getMovieImgList movieId=12", seen.get());
        assertEquals(0, result.get().code);
        assertEquals(Arrays.asList("a.png", "b.png"), result.get().getData());
    }

    @Test
    public void aServerErrorFailsTheRequestWithTheHttpStatus() throws Exception {
        AtomicReference<RequestException> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.get(new RequestBuilder2<BaseEntity<String>>() {
            {
                url("https://api.example/app/missing");
            }
        }).onError(Dispatcher.IO, (ErrorCallback) e -> {
            error.set(e);
            done.countDown();
        }).start();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The HTTP status becomes the exception's code, since the "{}" body carries none.
        assertEquals(500, error.get().getCode());
    }
}
