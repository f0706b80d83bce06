/*
 * Fetches an HLS master playlist over HTTP and maps each variant's resolution to its stream URL,
 * delivering the result asynchronously. A single shared instance lazily builds one OkHttpClient,
 * which parsePlaylist reuses for every request. The response is read byte by byte. The header must
 * occupy the first bytes, each #EXT-X-STREAM-INF line with a RESOLUTION attribute opens an entry
 * keyed by height, and the next non-tag line supplies that entry's URL. The callback receives the
 * map, which may be empty, or null when the request or parsing fails.
 */
package app.hls;

import com.evveza.common.Result;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HlsParser {
    private static HlsParser hlsParser;
    private static String emptyValue = "";
    private static String PRELOAD_TAG = "YL_PAYER_PRELOAD";
    private OkHttpClient okHttpClient;

    private HlsParser() {
    }

    /**
     * Double-checked locking creates the instance once, and later calls skip the lock.
     */
    public static HlsParser getInstance() {
        if (hlsParser == null) {
            synchronized (HlsParser.class) {
                if (hlsParser == null) {
                    hlsParser = new HlsParser();
                }
            }
        }
        return hlsParser;
    }

    /**
     * The method is synchronized, so concurrent first calls build only one client; it retries
     * failed connections, allows 15 s to connect and 10 s per read or write.
     */
    public synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
    //解析playlist
    public void parsePlaylist(String url, Result<HashMap<String, ResolutionInfo>> callback){
        // The base for relative entries is everything before the last '/', e.g. "a/b/master.m3u8"
        // gives "a/b". A url without '/' makes substring throw here, before any request is sent.
        String host = url.substring(0, url.lastIndexOf("/"));

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        // enqueue runs the request on OkHttp's worker threads, so the callback below is invoked
        // from there in both the failure and the success path.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                callback.callBack(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    HashMap<String, ResolutionInfo> infoHashMap = new HashMap<>();
                    // The header is compared as exactly these 8 bytes including '\n', so a
                    // playlist beginning "#EXTM3U\r\n" fails the check and the callback receives
                    // an empty map.
                    String flag = "#EXTM3U\n";
                    byte[] firstLine = new byte[flag.getBytes().length];
                    ResponseBody body = response.body();

                    InputStream is = body.byteStream();
                    StringBuffer sb = new StringBuffer();
                    //先读取第一行,是否为标准格式
                    if (is.read(firstLine) != -1) {
                        if (new String(firstLine).equals(flag)) {
                            //开始读第二行
                            String key = null;
                            byte[] buffer = new byte[1];
                            while (is.read(buffer) != -1) {
                                // Each byte is cast to a char, and lines are split on '\n' only.
                                char c = (char) buffer[0];
                                if (c != '\n') {
                                    sb.append(c);
                                } else {
                                    String line = sb.toString();
                                    //关键行
                                    if (line.startsWith("#EXT-X-STREAM-INF:")) {
                                        // Example:
                                        // "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720"
                                        // yields width 1280, height 720 and key "720". A variant
                                        // with the same height replaces the earlier entry, and a
                                        // tag without RESOLUTION leaves key unchanged.
                                        String[] parts = line.replace("#EXT-X-STREAM-INF:", emptyValue).split(",");
                                        for (String part: parts) {
                                            if (part.startsWith("RESOLUTION=")) {
                                                String[] parts1 = part.replace("RESOLUTION=", emptyValue).split("x");
                                                key = parts1[1];
                                                ResolutionInfo resolutionInfo = new ResolutionInfo();
                                                resolutionInfo.setHeight(Integer.parseInt(parts1[1]));
                                                resolutionInfo.setWidth(Integer.parseInt(parts1[0]));
                                                infoHashMap.put(key, resolutionInfo);
                                                break;
                                            }
                                        }
                                    } else if (line.startsWith("#EXTINF")) {
                                        //结束了, 已经是切片了
                                        response.close();
                                        break;
                                    } else if (!line.startsWith("#") && key != null) {
                                        if (line.startsWith("http")) {
                                            infoHashMap.get(key).setUrl(line);
                                        } else {
                                            infoHashMap.get(key).setUrl(host + "/" + line);
                                        }
                                        key = null;
                                    }
                                    sb = new StringBuffer();
                                }
                            }
                            // A final line with no trailing newline is still in sb after the loop,
                            // so it gets the same URI handling here.
                            String last = sb.toString();
                            if (key != null && last.length() > 0 && !last.startsWith("#")) {
                                infoHashMap.get(key).setUrl(last.startsWith("http") ? last : host + "/" + last);
                            }
                        }
                    }
                    callback.callBack(infoHashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callBack(null);
                }
            }
        });
    }

}
