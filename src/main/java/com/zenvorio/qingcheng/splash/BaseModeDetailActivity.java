package com.zenvorio.qingcheng.splash;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvorio.qingcheng.R;

/**
 * Explains the basic mode: browsing without an account and without personalised recommendations,
 * for users who decline the privacy terms.
 */
public class BaseModeDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_mode_detail);
        // SplashActivity finishes itself when it opens this page, so back does not return to the
        // privacy dialogs.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
