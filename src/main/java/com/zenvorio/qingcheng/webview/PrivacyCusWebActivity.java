package com.zenvorio.qingcheng.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.qingcheng.R;

import app.data.UserSetting;
import app.lib.cache.CacheManager;

/**
 * Shows one of the app's agreement pages (a url, usually under file:///android_asset/html) with
 * its title. The privacy page opened from About carries a right button that withdraws the
 * privacy consent and closes the app.
 */
public class PrivacyCusWebActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        // A null right text means no right button.
        startWithRightButton(context, url, title, null);
    }

    public static void startWithRightButton(Context context, String url, String title, String rightText) {
        Intent intent = new Intent(context, PrivacyCusWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("rightText", rightText);
        // A non-Activity context has no task to join; without NEW_TASK, startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public CustomWebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        webView = findViewById(R.id.web_view);
        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        TextView right = findViewById(R.id.title_right_tv);
        String rightText = getIntent().getStringExtra("rightText");
        if (!TextUtils.isEmpty(rightText)) {
            right.setVisibility(View.VISIBLE);
            right.setText(rightText);
            right.setOnClickListener(v -> {
                // Consent is stored as withdrawn before closing, so the next launch asks again.
                CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
                // Closes every activity below this one in the task that shares its affinity, not
                // only this page.
                finishAffinity();
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the page only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
