/*
 * Bottom sheet that lists permission rows, each with a title and description. It has two sources:
 * newInstance stores a URL, and onViewCreated asks the presenter to fetch descriptors for it;
 * newInstanceFromMap stores plain key/value pairs, and onViewCreated turns each pair into a row
 * directly. Fetched results arrive through showPermissionInfo, which hops to the UI thread and
 * replaces the shared permissions list that the inner adapter reads. Errors and the close button
 * both end in dismissSafely.
 */
package com.zenvorio.ad.ui.permission;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BottomDialogFragment;
import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ad.model.AdDescriptor;
import app.web.permission.PermissionContract;
import app.web.permission.PermissionPresenterImpl;

public class PermissionSheetFragment extends BottomDialogFragment implements PermissionContract.PermissionView {

    private static final String privacyUrlKey = "privacy_url";

    public static PermissionSheetFragment newInstance(String privacyUrl) {
        PermissionSheetFragment fragment = new PermissionSheetFragment();
        Bundle args = new Bundle();
        args.putString(privacyUrlKey, privacyUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every map entry becomes a row later; a non-empty "privacy_url" key in the map switches the
     * fragment to the fetch path instead.
     */
    public static PermissionSheetFragment newInstanceFromMap(Map<String, String> map) {
        PermissionSheetFragment fragment = new PermissionSheetFragment();
        Bundle args = new Bundle();

        for(Map.Entry<String, String> stringStringEntry : map.entrySet()) {
            args.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared between onViewCreated, updatePermissions and the adapter; mutate it only on the UI
     * thread.
     */
    private final List<AdDescriptor> permissions = new ArrayList<>();
    private PermissionContract.PermissionPresenter presenter;
    private PermissionRecyclerViewAdapter adapter;

    /**
     * Posts dismiss to the UI thread because presenter callbacks such as showError may arrive
     * elsewhere; when the fragment is detached it does nothing.
     */
    private void dismissSafely() {
        if (null == getActivity())
            return;
        getActivity().runOnUiThread(this::dismiss);
    }

    /**
     * Clears first so each result replaces rather than appends, and skips null descriptors or ones
     * with an empty title or desc; a map of two entries where one lacks a desc shows one row.
     */
    private void updatePermissions(HashMap<String, AdDescriptor> map){
        permissions.clear();
        Set<Map.Entry<String, AdDescriptor>> entries = map.entrySet();

        for(Map.Entry<String, AdDescriptor> entry : entries) {
            if(entry.getValue() == null || TextUtils.isEmpty(entry.getValue().title) || TextUtils.isEmpty(entry.getValue().desc)){
                continue;
            }

            permissions.add(entry.getValue());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(PermissionContract.PermissionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return View.inflate(getContext(), R.layout.yyad_fragment_bottom_sheet_permission, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dia = (BottomSheetDialog) getDialog();
        if (null == dia)
            return;
        View bottomSheet = dia.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (null != bottomSheet && null != getActivity()) {
            // Same sizing as the web view sheet: full display height minus 108dp, opened fully
            // expanded.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            int height =
                    getResources().getDisplayMetrics().heightPixels - Util.Screen.dp2px(108.0F);

            // Adjust the height of the Bottom Sheet
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = height;
            bottomSheet.setLayoutParams(layoutParams);

            // Set the peek height of the Bottom Sheet
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            sheetBehavior.setPeekHeight(height);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // the presenter registers itself through setPresenter
        new PermissionPresenterImpl(this);

        String privacyUrl = "";
        Bundle args = getArguments();
        if (null != args) {
            privacyUrl = args.getString(privacyUrlKey);

            if(TextUtils.isEmpty(privacyUrl)){
                // Row order follows the Bundle key set, not the order of the map given to
                // newInstanceFromMap.
                for(String key: args.keySet()) {
                    AdDescriptor data = new AdDescriptor();
                    data.title = key;
                    data.desc = args.getString(key);

                    permissions.add(data);
                }
            }
        }

        // close
        View closeView = view.findViewById(R.id.permission_close);
        closeView.setOnClickListener(this::onCloseClicked);

        // RecyclerView
        RecyclerView listView = view.findViewById(R.id.permission_recycler_view);
        // Lets RecyclerView skip relayout of itself when only the rows change.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast assumes the default animator; turning off change animations avoids a cross-fade
        // when rows are rebound.
        if (listView.getItemAnimator() != null)
            ((DefaultItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter must exist before requestPermission, since a fast reply reaches
        // updatePermissions, which notifies it.
        adapter = new PermissionRecyclerViewAdapter();
        listView.setAdapter(adapter);

        // With no URL the rows were already filled from the arguments, so only a refresh is
        // needed.
        if (!TextUtils.isEmpty(privacyUrl))
            presenter.requestPermission(getContext(), privacyUrl);
        else
            adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showPermissionInfo(HashMap<String, AdDescriptor> map) {
        // Skips results that arrive after the fragment has left its activity.
        if (null == getActivity())
            return;
        getActivity().runOnUiThread(() -> {
            updatePermissions(map);
        });
    }

    private void onCloseClicked(View view) {
        dismissSafely();
    }

    @Override
    public void initView(View rootView) {

    }

    /**
     * Any presenter error closes the sheet; the code and message are not shown.
     */
    @Override
    public void showError(int error, String msg) {
        dismissSafely();
    }

    /**
     * Inner class so it reads the fragment's permissions list directly; its count always follows
     * that list.
     */
    public class PermissionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return permissions.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentActivity activity = getActivity();
            // Inflates with the parent for layout params but without attaching, since RecyclerView
            // attaches the row itself.
            return new PermissionViewHolder(LayoutInflater.from(activity).inflate(R.layout.yyad_view_holder_permission, parent, false), activity);
        }

        /**
         * The listener passed to bind has empty callbacks, so rows report no events to the
         * fragment.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BaseViewHolder)holder).bind(permissions.get(position), new BaseViewHolder.EventListener() {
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
    }
}
