package lib.ad.core.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.evveza.common.ui.YYWebView;

/**
 * The web view of the ad's privacy and permission pages; a YYWebView, so the sheets that take
 * either type share its layout.
 */
public class AdWebView extends YYWebView {

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** JavaScript and DOM storage on; links open inside the view. */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        // The constructors do not call this, so a view used without it keeps the default settings.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes clicked links load in this view instead of leaving it.
        setWebViewClient(new WebViewClient());
    }
}
