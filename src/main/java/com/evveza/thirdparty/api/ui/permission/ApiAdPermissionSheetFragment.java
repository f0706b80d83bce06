/*
 * Shows a full-height bottom sheet that lists app permissions as title and description rows. The
 * arguments come from one of two factories: newInstance stores a privacy URL and a night-mode
 * flag, and newInstanceFromMap stores each permission as a string entry keyed by its name.
 * onViewCreated turns every argument other than the two reserved keys into a PermissionInfoItem,
 * but only when the privacy URL argument is empty, and hands the shared items list to the inner
 * adapter. onStart runs afterwards, reads the nightMode value set there, and sizes the sheet.
 */
package com.evveza.thirdparty.api.ui.permission;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evveza.ad.R;
import com.evveza.thirdparty.api.ui.ApiAdBottomSheetDialogFragment;
import com.evveza.thirdparty.api.ui.permission.viewholder.ApiAdPermissionViewHolder;
import com.zenvorio.ad.ui.permission.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.sdk.api.core.util.DeviceCheck;
import app.ad.popup.info.PermissionInfoItem;
import com.gyf.immersionbar.ImmersionBar;

public class ApiAdPermissionSheetFragment extends ApiAdBottomSheetDialogFragment {

    /**
     * Overwritten from the arguments in onViewCreated and read in onStart, so a value set by the
     * caller before showing is replaced by the argument, which is false when the key is absent.
     */
    public boolean nightMode = false;
    private static final String PRIVACY_URL_KEY = "privacy_url";
    private static final String NIGHT_MODE_KEY = "api_night_mode";
    /**
     * Filled in onViewCreated and read directly by the inner adapter for its count and rows.
     */
    private final List<PermissionInfoItem> items = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.ApiDialogNotTranslucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(),
                R.layout.api_fragment_bottom_sheet_permission, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        @SuppressLint("RestrictedApi")
        View bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null && getActivity() != null) {
            try {
                if (this.nightMode) {
                    bottomSheet.findViewById(R.id.api_permission_mask).setVisibility(View.VISIBLE);
                } else {
                    bottomSheet.findViewById(R.id.api_permission_mask).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clear the default sheet background
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);

            // Fix the sheet height to the screen height minus a top gap
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For example, a 2340px-tall screen where 108dp converts to 324px gives a 2016px
            // sheet. Setting the peek height to the same value makes the sheet open fully expanded
            // instead of partly collapsed.
            int height = metrics.heightPixels - DeviceCheck.dpToPx(108);
            ViewGroup.LayoutParams bottomSheetLayoutParams = bottomSheet.getLayoutParams();
            bottomSheetLayoutParams.height = height;
            bottomSheet.setLayoutParams(bottomSheetLayoutParams);

            // Peek at the full sheet height
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(height);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Sheets from newInstanceFromMap have no privacy URL key, so this is null and the map
            // entries become rows. A sheet from newInstance holds only the two reserved keys, so
            // it always ends up with no rows.
            String privacyUrl = bundle.getString(PRIVACY_URL_KEY);
            nightMode = bundle.getBoolean(NIGHT_MODE_KEY);
            if (TextUtils.isEmpty(privacyUrl)) {
                // Bundle does not promise any key order, and a permission named like one of the
                // reserved keys would be skipped.
                for (String key : bundle.keySet()) {
                    if (PRIVACY_URL_KEY.equals(key) || NIGHT_MODE_KEY.equals(key)) {
                        continue;
                    }
                    PermissionInfoItem item = new PermissionInfoItem();
                    item.title = key;
                    item.description = bundle.getString(key);
                    this.items.add(item);
                }
            }
        }

        try {
            // Matches the status bar text colour and the navigation bar colour to the sheet theme;
            // any failure is only printed.
            if (nightMode) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.api_color_night)
                        .init();
            } else {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.api_color_white)
                        .init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.api_permission_close).setOnClickListener(this::onCloseClicked);
        RecyclerView recyclerView = view.findViewById(R.id.api_permission_recycler_view);

        // Improve Performance
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Remove Change Animations
        if (recyclerView.getItemAnimator() != null) {
            ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        ApiPermissionRecyclerViewAdapter adapter = new ApiPermissionRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * runOnUiThread runs dismiss immediately on the UI thread or posts it from any other thread;
     * when the fragment is detached there is no activity and nothing happens.
     */
    private void dismissSelf() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::dismiss);
    }

    private void onCloseClicked(View view) {
        dismissSelf();
    }

    public static ApiAdPermissionSheetFragment newInstance(String privacyUrl, boolean nightMode) {
        ApiAdPermissionSheetFragment fragment = new ApiAdPermissionSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PRIVACY_URL_KEY, privacyUrl);
        bundle.putBoolean(NIGHT_MODE_KEY, nightMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Each map key becomes a row title and its value the description. No night-mode key is
     * written, so the sheet uses the day theme.
     */
    public static ApiAdPermissionSheetFragment newInstanceFromMap(Map<String, String> permissionsMap) {
        ApiAdPermissionSheetFragment fragment = new ApiAdPermissionSheetFragment();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : permissionsMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Declared as a non-static inner class so it reads the fragment's items list directly. Every
     * holder is bound with a listener whose callbacks do nothing.
     */
    public class ApiPermissionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BaseViewHolder)holder).bind(items.get(position), new BaseViewHolder.EventListener() {
                @Override
                public void onEventStart(Object obj, String event, Object... params) {

                }

                @Override
                public void onEventEnd(Object obj, String event, Object... params) {

                }

                @Override
                public void onEventError(Object obj, String event, Object... params) {

                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentActivity activity = getActivity();
            // Each holder is an ApiAdPermissionViewHolder built from the activity, and
            // onBindViewHolder casts it to BaseViewHolder to call bind.
            return new ApiAdPermissionViewHolder(LayoutInflater.from(activity).inflate(R.layout.api_view_holder_permission, parent, false), activity);
        }
    }
}
