/*
 * Shows one web page, passed in the launching Intent, inside a WebView, with a loading overlay, an
 * error panel with back and retry buttons, and a title bar filled from the page title. onCreate
 * runs initView, initData2 and initEvent2 in that order because the later two use the views found
 * by the first, and a failure in any of them closes the screen. The shared webViewClient routes
 * each navigation. Links ending in .apk go to AdEventReporter, http and https links load in place,
 * and any other scheme goes to an external app, through a chooser when dpSwitch is set. finish()
 * tears down the WebView and clears url.
 */
package com.bririvan.sdk.ads.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bririvan.sdk.ads.R;
import com.zenvorio.common.ui.base.BaseActivity;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewClickListener;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.helper.AdEventReporter;

/**
 * WebView页面
 */
public class WebViewActivity extends BaseActivity {

    // URL
    public String url;
    // dp优化开关
    public boolean dpSwitch = false;

    // 根布局
    public LinearLayout webViewLayout;
    // 返回按钮
    public ImageView backButton;
    // 标题显示
    public TextView titleView;
    // WebView对象
    public WebView webView;
    // Loading根布局
    public LinearLayout loadingLayout;
    // Loading显示的图片
    public ImageView loadingImage;
    // Error根布局
    public LinearLayout errorLayout;
    // 加载错误显示的图片
    public ImageView errorImage;
    // 加载错误的文字
    public TextView errorText;
    // 加载错误时 返回按钮
    public Button errorBackButton;
    // 加载错误时 重试按钮
    public Button retryButton;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each init method catches its own Throwables, calls finish() and then returns normally,
        // so the next step still runs after one fails. This outer catch covers anything that
        // escapes them.
        try {
            initView();
            initData2();
            initEvent2();

        } catch (Throwable e) {
            Logger.e("WebViewActivity 页面打开异常,直接关闭: " + e);
            finish();
        }
    }


    @Override
    public void finish() {
        // The WebView is released after super.finish(). It is stopped and JavaScript is turned off
        // before destroy(), and the field is nulled so that the retry listener's null check skips
        // a destroyed view.
        super.finish();

        try {
            if (webView != null) {
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                webView = null;
            }

            // Clearing url also makes the retry listener's isEmpty check fail, so a late retry tap
            // does nothing.
            if (!TextUtils.isEmpty(url)) {
                url = null;
            }
        } catch (Throwable e) {
            Logger.e("WebViewActivity finish() 异常: " + e);
        }
    }

    /**
     * Back always closes the screen; it never steps back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        // 按返回,直接关闭自己
        finish();
    }


    /**
     * 初始化控件
     */
    public final void initView() {
        try {
            // The layout must be set before any findViewById. Every view field below stays null
            // until this runs, and initData2 and initEvent2 rely on them.
            setContentView(R.layout.dm_ads_webview);

            webViewLayout = findViewById(R.id.dm_ads_webveiw_layout);
            backButton = findViewById(R.id.dm_ads_webveiw_back);
            ViewUtils.setupBackView(backButton);
            titleView = findViewById(R.id.dm_ads_webveiw_title);
            webView = findViewById(R.id.dm_ads_web_view);

            loadingLayout = findViewById(R.id.dm_ads_webview_loading_layout);
            loadingImage = findViewById(R.id.dm_ads_webview_loading_img);
            // The animated loading image goes into the overlay that onPageStarted shows.
            ImageLoader.load(mContext, R.drawable.dm_ads_gif_loading, loadingImage);

            errorLayout = findViewById(R.id.dm_ads_webview_error_layout);
            errorImage = findViewById(R.id.dm_ads_webview_error_img);
            errorText = findViewById(R.id.dm_ads_webview_error_text);
            errorBackButton = findViewById(R.id.dm_ads_webview_error_back);
            retryButton = findViewById(R.id.dm_ads_webview_error_retry);

        } catch (Throwable e) {
            Logger.e("WebViewActivity initView 异常: " + e);
            finish();
        }
    }

    /**
     * 初始化数据
     */
    public final void initData2() {
        try {
            Intent intent = getIntent();
            // Without a web_url extra there is nothing to show, so the screen closes at once.
            if (intent != null && intent.hasExtra("web_url")) {
                url = intent.getStringExtra("web_url");
                Logger.d("WebViewActivity收到的Url : " + url);
                // 收到的 dp优化开关 状态
                if (intent.hasExtra("dp_switch")) {
                    // dp_switch is optional. When it is absent, dpSwitch keeps its false default
                    // and external links open directly instead of through a chooser.
                    dpSwitch = intent.getBooleanExtra("dp_switch", false);
                }

                // 移除系统默认注入的JS接口
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                // These removals, together with the one above, happen before JavaScript is enabled
                // and before the first loadUrl.
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");

                // 开启JS
                WebSettings settings = webView.getSettings();
                // JavaScript, DOM storage and database storage are enabled for loaded pages.
                // LOAD_DEFAULT uses cached responses while they are valid.
                settings.setJavaScriptEnabled(true);
                // 隐藏横向滚动条
                webView.setHorizontalScrollBarEnabled(false);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
                settings.setDomStorageEnabled(true);//保存对应的数据
                settings.setDatabaseEnabled(true);
                // 设置Text缩放大小
                settings.setTextZoom(100);
                // 网页自适应屏幕
                settings.setLoadWithOverviewMode(true);
                // A wide viewport with overview mode fits pages laid out wider than the screen to
                // its width. A text zoom of 100 keeps font size from following the system setting.
                settings.setUseWideViewPort(true);

                // 使用WebViewClient拦截页面加载回调
                webView.setWebViewClient(webViewClient);
                // The client must be attached before loadUrl so that its routing and page
                // callbacks also apply to the first load.
                webView.loadUrl(url);
            } else {
                finish();
            }
        } catch (Throwable e) {
            Logger.e("WebViewActivity initData() 出现异常: " + e);
            finish();
        }
    }

    /**
     * 初始化事件
     */
    public final void initEvent2() {
        try {
            // 返回按钮
            backButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Both back buttons only close the screen, the same as the system back key.
                    finish();
                }
            });

            // 错误提示后的 返回按钮
            errorBackButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });

            // Retry reloads the stored url in place, and onPageStarted then hides the error panel
            // and shows the page and loading overlay again. It does nothing once finish() has
            // nulled webView or url.
            retryButton.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if (webView != null && !TextUtils.isEmpty(url)) {
                            webView.loadUrl(url);
                        }
                    } catch (Throwable e) {
                        Logger.e("WebViewActivity 重试 异常: " + e);
                        finish();
                    }
                }
            });

        } catch (Throwable e) {
            Logger.e("WebViewActivity initEvent() 出现异常: " + e);
            finish();
        }
    }


    /**
     * 用于拦截页面链接
     */
    public WebViewClient webViewClient = new WebViewClient() {

        /**
         * 监听 打开新的URL
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String shouldUrl) {
            // Every navigation is handled here and the WebView never loads a URL by itself. The
            // branches below decide what happens, and an exception in them is only logged.
            try {
                if (shouldUrl.endsWith(".apk")) {
                    //表示是下载APK的链接
                    String appName = "";
                    String[] split = shouldUrl.split("/");
                    if (split != null && split.length > 0) {
                        String title1 = split[split.length - 1];
                        if (!TextUtils.isEmpty(title1)) {
                            appName = title1.replace(".apk", "");
                        }
                    }
                    AdEventReporter.handleApkUrl(mActivity, appName, shouldUrl);
                } else if (shouldUrl.startsWith("http://") || shouldUrl.startsWith("https://")) {
                    //网页链接，直接打开
                    if (view != null) {
                        // http and https links load again in the same WebView, so they stay inside
                        // this screen.
                        view.loadUrl(shouldUrl);
                    }
                } else {
                    // Outside more app
                    Logger.d("WebView打开三方应用 : " + shouldUrl);
                    Uri uri = Uri.parse(shouldUrl);
                    // Any other scheme becomes a browsable VIEW intent. Clearing the component and
                    // selector leaves only the URI and category to pick the target app.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Verify it resolves
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        //淘宝和天猫配置Flag
                        String host = uri.getHost();
                        // For hosts ending in either listed domain, CLEAR_TASK together with
                        // NEW_TASK starts the target in a fresh task, clearing any existing task
                        // of that app.
                        if (!TextUtils.isEmpty(host) && (host.endsWith("taobao.com") || host.endsWith("tmall.com"))) {
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                            );
                        }
                        // Start the intent
                        Logger.d("WebView打开K应用,优化是否开启 : " + dpSwitch);
                        // With dpSwitch set, a chooser with an empty title lets the user pick the
                        // handling app. Otherwise the intent starts directly and the system
                        // resolves it.
                        if (dpSwitch) {
                            // 优化 选择三方应用,弹框问下哪个应用完成这次跳转
                            Intent wrapperIntent = Intent.createChooser(intent, "");
                            startActivity(wrapperIntent);
                        } else {
                            // 非优化 直接打开第一个应用完成跳转
                            startActivity(intent);
                        }
                    } else {
                        // When no installed activity resolves the intent, the link is only logged
                        // and the page stays as it was.
                        Logger.e("WebView打开三方应用失败,该APP手机未安装");
                    }
                }
            } catch (Throwable e) {
                Logger.e("WebView-重定向异常,url: " + shouldUrl + " ,Exception: " + e);
            }
            // Returning true, even after an exception, leaves the navigation entirely to the code
            // above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start resets the view state: the error panel is hidden and the page and
            // loading overlay are shown. This is what brings the page back after a retry.
            ViewUtils.hide(errorLayout);
            ViewUtils.show(loadingLayout);
            ViewUtils.show(webViewLayout);

        }

        // 页面加载完成
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // The title bar keeps its previous text when the page has no title. The loading
                // overlay is hidden in either case.
                if (view != null && titleView != null) {
                    // 更换页面的标题
                    String title = view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
                // 设置 加载页面的状态
                ViewUtils.hide(loadingLayout);

            } catch (Throwable e) {
                Logger.e("WebViewActivity onPageFinished() 出现异常: " + e);
            }
        }

        // 请求错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String msg, String failingUrl) {
            super.onReceivedError(view, errorCode, msg, failingUrl);

            // Only code -1 (ERROR_UNKNOWN) with that text in its message is skipped. The same text
            // under another code still shows the error panel.
            try {
                // 忽略被ORB拦截的资源错误
                if (errorCode == -1 && !TextUtils.isEmpty(msg) && msg.contains("ERR_BLOCKED_BY_ORB")) {
                    return;
                }

                Logger.e("WebViewActivity->加载页面出现错误: " + errorCode + " ,msg: " + (TextUtils.isEmpty(msg) ? "" : msg));

                // Only host lookup, connect and timeout failures swap in the network error image
                // and message. Other codes show the error panel with whatever image and text it
                // already holds.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                        errorCode == WebViewClient.ERROR_CONNECT ||
                        errorCode == WebViewClient.ERROR_TIMEOUT) {
                    // 加载错误
                    if (mContext != null && errorImage != null) {
                        ImageLoader.load(mContext, R.drawable.dm_ads_img_network_error, errorImage);
                    }

                    if (errorText != null) {
                        errorText.setText("网络连接失败，请检查网络后重试");
                    }
                }

                // 显示错误页面,隐藏网页布局
                ViewUtils.show(errorLayout);
                // Hiding webViewLayout takes the page out of view; the next onPageStarted shows it
                // again.
                ViewUtils.hide(webViewLayout);

            } catch (Throwable e) {
                Logger.e("WebViewActivity onReceivedError() 出现异常: " + e);
            }
        }
    };


}
