/*
 * Shows a web page in a bottom sheet that spans the screen height minus a fixed margin, with a
 * title, a close button and an optional night-mode mask. newInstance packs the URL, title and
 * night flag into the fragment arguments. onViewCreated reads them back, styles the system bars,
 * sets the title and loads the URL. onStart runs later in the fragment lifecycle; it sizes the
 * sheet and shows or hides the mask from the flag already read.
 */
package com.evveza.thirdparty.api.ui.web;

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
import com.evveza.ad.R;
import com.evveza.common.ui.YYWebView;
import com.evveza.thirdparty.api.ui.ApiAdBottomSheetDialogFragment;

import ad.sdk.api.core.util.DeviceCheck;
import com.gyf.immersionbar.ImmersionBar;

public class ApiAdWebViewBottomSheetDialogFragment extends ApiAdBottomSheetDialogFragment {

    private static final String URL_KEY = "api_webview_url", NAME_KEY = "api_webview_name",
            NIGHT_MODE_KEY = "api_night_mode";

    /**
     * Overwritten from the arguments in onViewCreated whenever arguments exist, so a value
     * assigned directly before showing does not survive. onStart reads it after that overwrite.
     */
    public boolean nightMode = false;

    private void onCloseClick(View v) {
        dismiss();
    }

    public static ApiAdWebViewBottomSheetDialogFragment newInstance(String url, String name
            , boolean nightMode) {
        ApiAdWebViewBottomSheetDialogFragment fragment
                = new ApiAdWebViewBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        bundle.putString(NAME_KEY, name);
        bundle.putBoolean(NIGHT_MODE_KEY, nightMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set in onCreate, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root size attributes are not applied; the
        // sheet height is set in onStart instead.
        return View.inflate(getContext(), R.layout.api_fragment_bottom_webview, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (null == dialog) {
            return;
        }

        // The Material container that hosts this fragment's view; the sizing below is applied to
        // it rather than to the inflated layout.
        View bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);

        if (null == bottomSheet || getActivity() == null) {
            return;
        }

        // If the mask view is not found, the lookup returns null and the call throws
        // NullPointerException. The catch absorbs it so the sizing below still runs.
        try {
            if (nightMode) {
                bottomSheet.findViewById(R.id.api_bottom_webview_mask).setVisibility(View.VISIBLE);
            } else {
                bottomSheet.findViewById(R.id.api_bottom_webview_mask).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        // Leaves 108dp above the sheet. If dpToPx scales by screen density, a 2400px-tall screen
        // at 3x density gives 2400 - 324 = 2076px. Using the same value as the peek height opens
        // the sheet at its full height.
        int height = getResources().getDisplayMetrics().heightPixels - DeviceCheck.dpToPx(108.0F);

        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = height;
        bottomSheet.setLayoutParams(layoutParams);

        BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These defaults apply only without arguments; getString can still return null for a
        // missing key.
        String url = "", title = "";
        Bundle bundleArgs = getArguments();
        if (bundleArgs != null) {
            url = bundleArgs.getString(URL_KEY);
            title = bundleArgs.getString(NAME_KEY);

            nightMode = bundleArgs.getBoolean(NIGHT_MODE_KEY);
        }

        try {
            if (nightMode) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.api_color_night).init();
            } else {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.api_color_white).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 标题
        ((TextView)view.findViewById(R.id.api_bottom_webview_title)).setText(title);
        // 关闭
        view.findViewById(R.id.api_bottom_webview_close).setOnClickListener(v -> {
            onCloseClick(v);
        });
        // webview初始化
        YYWebView webView = view.findViewById(R.id.api_bottom_webview);
        // init comes before loadUrl so the web view is configured before the first request.
        webView.init();
        webView.loadUrl(url);
    }
}
