package ad.core;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each ad request: the url is rebuilt by {@link SignedUrlBuilder#buildRequestUrl} with the
 * app, device and user fields, over the form parameters the request posts.
 */
public class AdRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only form bodies contribute parameters; any other body is signed with an empty map. A
        // repeated form name keeps only its last value.
        Map<String, String> params = new HashMap<>();
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
        }
        String url = SignedUrlBuilder.buildRequestUrl(request.url().toString(), params);
        // The body and headers are kept; only the url is replaced.
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
