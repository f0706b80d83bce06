/*
 * Bottom-sheet dialog that shows a title and loads a page into an AdWebView, both taken from
 * fragment arguments set by newInstance. onCreate applies the dialog style, onStart stretches the
 * sheet to near full height and opens it at that height, and onViewCreated binds the title, close
 * button and web view. The close button simply dismisses the dialog.
 */
package com.zenvorio.ad.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BottomDialogFragment;
import com.evveza.ad.R;

import lib.ad.core.web.AdWebView;

public class WebViewBottomSheetDialogFragment extends BottomDialogFragment {

    private static final String privacyUrlKey = "privacy_url";
    private static final String privacyNameKey = "privacy_name";

    /**
     * Passes both values through the arguments Bundle so they survive fragment recreation, unlike
     * constructor parameters.
     */
    public static WebViewBottomSheetDialogFragment newInstance(String privacyUrl,
                                                               String privacyName) {
        WebViewBottomSheetDialogFragment fragment = new WebViewBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(privacyUrlKey, privacyUrl);
        args.putString(privacyNameKey, privacyName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.yyad_fragment_bottom_sheet_privacy, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the style from onCreate yields a BottomSheetDialog; getDialog is null
        // when the fragment is not shown as a dialog.
        BottomSheetDialog dia = (BottomSheetDialog) getDialog();
        if (null == dia)
            return;
        View bottomSheet = dia.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (null != bottomSheet && null != getActivity()) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            // Leaves 108dp of screen above the sheet; for example, if dp2px(108) returns 324 on a
            // 2400-pixel-tall display, the sheet becomes 2076 pixels.
            int height =
                    getResources().getDisplayMetrics().heightPixels - Util.Screen.dp2px(108.0F);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = height;
            bottomSheet.setLayoutParams(layoutParams);
            // Setting the peek height to the full sheet height makes it open fully expanded
            // instead of stopping half way.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These empty defaults apply only when there is no arguments Bundle; a Bundle missing a
        // key yields null from getString.
        String privacyUrl = "";
        String privacyName = "";
        Bundle args = getArguments();
        if (null != args) {
            privacyUrl = args.getString(privacyUrlKey);
            privacyName = args.getString(privacyNameKey);
        }

        TextView titleTextView = view.findViewById(R.id.privacy_title);
        titleTextView.setText(privacyName);
        View closeView = view.findViewById(R.id.privacy_close);
        closeView.setOnClickListener(this::onCloseClicked);
        AdWebView webView = view.findViewById(R.id.privacy_webview);
        webView.initSettings();
        webView.loadUrl(privacyUrl);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
