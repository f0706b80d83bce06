package com.evveza.thirdparty.api.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.base.NativeAd2;
import ad.interstitial.InterstitialAdImpl;

/**
 * Interstitial page of an API (exchange) ad: a centred card with the ad's image, title and
 * description over a dimmed screen, and a close button. The response is handed over through
 * setAdResponse before the activity starts.
 */
public class ApiInsertActivity extends Activity {
    /**
     * Hand-over slot: set before start, then read and cleared in onCreate so a later launch can't
     * reuse it.
     */
    private static InterstitialAdImpl adResponse;
    private InterstitialAdImpl response;

    public static void setAdResponse(InterstitialAdImpl response) {
        adResponse = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        response = adResponse;
        // Because the slot is cleared here, a recreated instance finds no response and finishes.
        adResponse = null;
        if (response == null || response.nativeAd == null) {
            // The response may be non-null here, with no native ad, so onDestroy still reports
            // onAdClosed for it.
            finish();
            return;
        }
        NativeAd2 ad = response.nativeAd;
        FrameLayout root = new FrameLayout(this);
        // Translucent black dims the screen behind the card.
        root.setBackgroundColor(0x99000000);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(24, 24, 24, 24);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        box.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setText(ad.getTitle());
        box.addView(title);
        TextView desc = new TextView(this);
        desc.setTextColor(Color.GRAY);
        desc.setText(ad.getDesc());
        box.addView(desc);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        boxParams.setMargins(48, 0, 48, 0);
        root.addView(box, boxParams);
        TextView close = new TextView(this);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(24, 24, 24, 24);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Close only finishes; closure is reported from onDestroy.
        close.setOnClickListener(v -> finish());
        setContentView(root);
        List<String> images = ad.getImageUrls();
        if (images != null && !images.isEmpty()) {
            Glide.with(image).load(images.get(0)).into(image);
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(image);
        clickViews.add(title);
        clickViews.add(desc);
        // The card is the ad container, image, title and description are the click views, and the
        // close button goes in the separate list.
        response.bindAdViews(box, clickViews, Collections.singletonList(close));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (response != null) {
            // Reported once per destroyed instance that received a response, however it was
            // closed.
            response.onAdClosed();
        }
    }
}
