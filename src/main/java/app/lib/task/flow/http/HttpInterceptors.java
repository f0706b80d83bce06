package app.lib.task.flow.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.urlsign.UrlSigner;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Interceptors shared by the app's HTTP clients. */
public final class HttpInterceptors {
    /**
     * Holds only static types; never instantiated.
     */
    private HttpInterceptors() {
    }

    /**
     * Adds the app's common signed parameters (UrlSigner) to each request URL; a form post's
     * fields are part of what is signed.
     */
    public static class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String signed;
            if (request.body() instanceof FormBody) {
                FormBody form = (FormBody) request.body();
                // LinkedHashMap keeps the form's field order; a repeated name keeps its first
                // position but only its last value.
                Map<String, String> fields = new LinkedHashMap<>();
                for (int i = 0; i < form.size(); i++) {
                    fields.put(form.name(i), form.value(i));
                }
                signed = UrlSigner.signPostUrl(url, fields);
            } else {
                // Any body that is not a FormBody, including no body at all, is signed as a GET.
                signed = UrlSigner.signGetUrl(url);
            }
            // Only the URL is replaced; body, method and headers go on unchanged.
            return chain.proceed(request.newBuilder().url(signed).build());
        }
    }
}
