/*
 * Shows a bottom sheet with a title, an introduction text and, when a URL is given, a web page
 * loaded in a web view. newInstance stores the three strings as arguments. onViewCreated reads
 * them back, styles the system bar by the GDPR flag and fills the views, while onStart sizes the
 * sheet and sets the mask's visibility.
 */
package com.evveza.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.common.ui.YYWebView;

import ad.sdk.AdSdk;
import app.bar.style.SystemBarStyler;

public class WebViewBottomSheetDialogFragment extends YYBottomSheetDialogFragment {
    private static final String PRIVACY_URL_KEY = "privacy_url";
    private static final String PRIVACY_NAME_KEY = "privacy_name";
    private static final String AD_CONTENT_KEY = "ad_content";


    /**
     * Bound to the close view; dismisses directly, with no thread hop or activity check.
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    public static WebViewBottomSheetDialogFragment newInstance(String url, String name, String adContent) {
        WebViewBottomSheetDialogFragment fragment = new WebViewBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(PRIVACY_URL_KEY, url);
        args.putString(PRIVACY_NAME_KEY, name);
        args.putString(AD_CONTENT_KEY, adContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the style is set before the dialog exists.
        this.setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(this.getContext(), R.layout.yyad_fragment_bottom_sheet_privacy, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the base class supplies a BottomSheetDialog; returns early when the
        // fragment has no dialog.
        BottomSheetDialog dialog = (BottomSheetDialog) this.getDialog();
        if (dialog == null) {
            return;
        }

        FrameLayout bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null && this.getActivity() != null) {
            // The mask is shown only while GDPR is enabled; errors here are printed and skipped so
            // the sizing still happens.
            try {
                if (AdSdk.isGdprEnabled()){
                    bottomSheet.findViewById(R.id.privacy_mask).setVisibility(View.VISIBLE);
                }else {
                    bottomSheet.findViewById(R.id.privacy_mask).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            // Both layout height and peek height are the display height less 108 dp, so the sheet
            // opens at that size; a 2000-pixel display with dip2px returning 324 gives 1676.
            int peekHeight = getResources().getDisplayMetrics().heightPixels - YYUtils.dip2px(AdSdk.getContext(), 108);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = peekHeight;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        // These defaults apply only when there are no arguments; a missing key still reads back as
        // null.
        String url = "";
        String name = "";
        String content = "";
        if (arguments != null) {
            url = arguments.getString(PRIVACY_URL_KEY);
            name = arguments.getString(PRIVACY_NAME_KEY);
            content = arguments.getString(AD_CONTENT_KEY);
        }
        // darkFont is turned off with the night bar colour in GDPR mode and on with the white
        // colour otherwise; a styling failure is printed and does not stop the view setup.
        try {
            if (AdSdk.isGdprEnabled()) {
                SystemBarStyler.with(this).darkFont(false).barColor(R.color.yyad_color_night).apply();
            } else {
                SystemBarStyler.with(this).darkFont(true).barColor(R.color.yyad_color_white).apply();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView privacyTitle = view.findViewById(R.id.privacy_title);
        // A null name or content shows as empty text.
        privacyTitle.setText(name);
        TextView privacyIntroduce = view.findViewById(R.id.ad_introduce);
        privacyIntroduce.setText(content);
        view.findViewById(R.id.privacy_close).setOnClickListener(this::onCloseClick);
        YYWebView webView = view.findViewById(R.id.privacy_webview);
        // The web view is only initialised and loaded for a non-empty URL, with init called before
        // loadUrl; otherwise it is hidden.
        if (!TextUtils.isEmpty(url)) {
            webView.setVisibility(View.VISIBLE);
            webView.init();
            webView.loadUrl(url);
        } else {
            webView.setVisibility(View.GONE);
        }
    }
}
