/*
 * Tests HlsParser.parsePlaylist against a local JDK HttpServer that serves fixed bodies: a master
 * playlist with two variants, the same kind of playlist ending without a newline, and a text
 * without the #EXTM3U header. The parser answers through a callback, which the helper turns into a
 * CompletableFuture read with a 10 s limit. The result maps each variant's height, as a string, to
 * its ResolutionInfo.
 */
package app.hls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HlsParserTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/v/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\nhttp://cdn.test/hd.m3u8\n#EXTINF:10,\nseg0.ts\n");
        serve("/v/plain.txt", "not a playlist\n");
        // No newline follows the last URL, so the parser must still read a final line that never
        // ends.
        serve("/v/unended.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sending the exact length gives the client a fixed-length body instead of a chunked
            // one.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private HashMap<String, ResolutionInfo> parse(String path) throws Exception {
        CompletableFuture<HashMap<String, ResolutionInfo>> result = new CompletableFuture<>();
        // result::complete serves as the callback; if the parser never calls it, get times out
        // after 10 s and the test fails with a TimeoutException.
        HlsParser.getInstance().parsePlaylist(base + path, result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void variantsAreKeyedByHeightWithRelativeUrlsResolved() throws Exception {
        HashMap<String, ResolutionInfo> map = parse("/v/master.m3u8");
        assertEquals(2, map.size());
        assertEquals(640, map.get("360").getWidth());
        // The relative low/index.m3u8 resolves against the playlist's own directory /v/, while the
        // absolute URL is kept as served.
        assertEquals(base + "/v/low/index.m3u8", map.get("360").getUrl());
        assertEquals("http://cdn.test/hd.m3u8", map.get("720").getUrl());
    }

    @Test
    public void aLastVariantWithoutAClosingNewlineKeepsItsUrl() throws Exception {
        assertEquals(base + "/v/low/index.m3u8", parse("/v/unended.m3u8").get("360").getUrl());
    }

    @Test
    public void aBodyWithoutTheHeaderGivesAnEmptyMap() throws Exception {
        assertTrue(parse("/v/plain.txt").isEmpty());
    }
}
