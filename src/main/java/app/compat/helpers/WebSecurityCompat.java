/*
 * Applies third-party cookie acceptance for one WebView and the mixed content mode of a
 * WebSettings object, taking effect only on LOLLIPOP and later. A variant picked once at class
 * load holds the behaviour. Before LOLLIPOP both methods are empty, so the calls have no effect.
 * On LOLLIPOP and later, null arguments are skipped and exceptions from the platform calls are
 * printed and swallowed.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebSecurityCompat {
    /**
     * Assigned only in the static initializer below, so the choice holds for the life of the
     * process.
     */
    private static BaseWebSecurityImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new WebSecurityApi21Impl();
        } else {
            impl = new BaseWebSecurityImpl();
        }
    }

    public static void setAcceptThirdPartyCookies2(WebView webView, boolean accept) {
        impl.setAcceptThirdPartyCookies3(webView, accept);
    }

    /**
     * Configures the WebView's handling of mixed content. You should provide one of MIXED_CONTENT_* values.
     *
     * @param webSettings Web settings object for which to configure
     * @param mixedContentMode one of WebSettings.MIXED_CONTENT_ALWAYS_ALLOW,{@link WebSettings#MIXED_CONTENT_NEVER_ALLOW}
     *                        or {@link WebSettings#MIXED_CONTENT_COMPATIBILITY_MODE}
     */
    public static void setMixedContentMode(WebSettings webSettings, int mixedContentMode) {
        impl.setMixedContentMode(webSettings, mixedContentMode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class WebSecurityApi21Impl extends BaseWebSecurityImpl {
        private WebSecurityApi21Impl() {
        }

        @Override
        public void setAcceptThirdPartyCookies3(WebView webView, boolean accept) {
            if (webView != null) {
                try {
                    // CookieManager is a process-wide singleton, but the third-party setting
                    // applies to the WebView passed here.
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptThirdPartyCookies(webView, accept);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void setMixedContentMode(WebSettings webSettings, int mixedContentMode) {
            // A null settings object is skipped silently.
            if (webSettings != null) {
                try {
                    webSettings.setMixedContentMode(mixedContentMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class BaseWebSecurityImpl {
        private BaseWebSecurityImpl() {
        }

        /**
         * Has no effect before LOLLIPOP; the accept flag is dropped.
         */
        public void setAcceptThirdPartyCookies3(WebView webView, boolean accept) {
        }

        public void setMixedContentMode(WebSettings webSettings, int mixedContentMode) {
        }

    }
}
