/*
 * Shows a bottom sheet listing permission entries, each with a title and a description, taken from
 * one of two sources. newInstanceForUrl stores a URL, and onViewCreated hands it to the presenter;
 * the results come back through showInfos and are filtered into the list on the UI thread.
 * newInstanceForPermissions stores the entries directly as argument pairs, which onViewCreated
 * turns into list items. The inner adapter reads the shared permissionList, so every change to it
 * is followed by notifyDataSetChanged, and a presenter error closes the sheet just as the close
 * button does.
 */
package com.evveza.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.base.YYBottomSheetDialogFragment;
import com.evveza.ui.fragment.base.BaseViewHolder;
import com.evveza.ui.fragment.permission.PermissionViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdk;
import app.ad.popup.info.PermissionInfoContract;
import app.ad.popup.info.PermissionInfoItem;
import app.ad.popup.info.PermissionInfoPresenter;
import app.bar.style.SystemBarStyler;

public class PermissionSheetFragment extends YYBottomSheetDialogFragment implements PermissionInfoContract.View2 {
    private static final String PRIVACY_URL_KEY = "privacy_url";
    /**
     * Created in onViewCreated; refreshPermissions uses it, so it must exist before any presenter
     * result arrives.
     */
    private PermissionRecyclerViewAdapter adapter;
    /**
     * Set only through setPresenter and used once, to load the URL.
     */
    private PermissionInfoContract.Presenter presenter;
    /**
     * Backing list shared by the adapter and both loading paths; in this code it is only changed
     * on the main thread.
     */
    private final List<PermissionInfoItem> permissionList = new ArrayList<>();

    /**
     * Posts dismiss to the UI thread so it can be called from presenter callbacks; does nothing
     * once the fragment has no activity.
     */
    private void dismissSafely() {
        if (this.getActivity() == null) {
            return;
        }

        this.getActivity().runOnUiThread(this::dismiss);
    }

    /**
     * Replaces the list with the non-null entries whose title and description are both non-empty;
     * the resulting order follows the HashMap's iteration order, not the order the presenter
     * produced.
     */
    private void refreshPermissions(HashMap<String, PermissionInfoItem> infos) {
        this.permissionList.clear();
        for (Map.Entry<String, PermissionInfoItem> item : infos.entrySet()) {
            PermissionInfoItem model = item.getValue();
            if (model != null) {
                if (! TextUtils.isEmpty(model.title) && ! TextUtils.isEmpty(model.description)) {
                    this.permissionList.add(item.getValue());
                }
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    private void onCloseClick(View view) {
        this.dismissSafely();
    }

    public static PermissionSheetFragment newInstanceForUrl(String url) {
        PermissionSheetFragment fragment = new PermissionSheetFragment();
        Bundle args = new Bundle();
        args.putString(PRIVACY_URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Each map key becomes an argument key holding its value; onViewCreated later reads every key
     * back as an item title, with its value as the description.
     */
    public static PermissionSheetFragment newInstanceForPermissions(Map<String, String> permissions) {
        PermissionSheetFragment fragment = new PermissionSheetFragment();
        Bundle args = new Bundle();
        for (Map.Entry<String, String> entry : permissions.entrySet()) {
            args.putString(entry.getKey(), entry.getValue());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        this.setStyle(STYLE_NORMAL, R.style.YYAdDialogNotTranslucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(this.getContext(), R.layout.yyad_fragment_bottom_sheet_permission, null);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the base class builds a BottomSheetDialog; without a dialog there is
        // nothing to size.
        BottomSheetDialog dialog = (BottomSheetDialog) this.getDialog();
        if (dialog == null) {
            return;
        }

        FrameLayout bottomSheet = dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null && this.getActivity() != null) {
            // A missing mask view or a failing flag check is caught and printed, so the sizing
            // below still runs.
            try {
                if (AdSdk.isGdprEnabled()){
                    bottomSheet.findViewById(R.id.permission_mask).setVisibility(View.VISIBLE);
                }else {
                    bottomSheet.findViewById(R.id.permission_mask).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            // Layout height and peek height share one value, the display height less 108 dp, so
            // the sheet opens at its full height; a 2400-pixel display where dip2px gives 324
            // yields 2076.
            int peekHeight = getResources().getDisplayMetrics().heightPixels - YYUtils.dip2px(AdSdk.getContext(), 108);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = peekHeight;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setPeekHeight(peekHeight);
        }

    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter hands itself to this view through setPresenter
        new PermissionInfoPresenter(this);
        try {
            if (AdSdk.isGdprEnabled()) {
                SystemBarStyler.with(this).darkFont(false).barColor(R.color.yyad_color_night).apply();
            } else {
                SystemBarStyler.with(this).darkFont(true).barColor(R.color.yyad_color_white).apply();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = this.getArguments();
        // Stays empty when there are no arguments, which leads to an empty list being shown.
        String url = "";
        if (bundle != null) {
            url = bundle.getString(PRIVACY_URL_KEY);
            // With no URL, every argument key is taken as a permission title; unlike the presenter
            // path, these entries are not filtered for empty text.
            if (TextUtils.isEmpty(url)) {
                for (String key :bundle.keySet()){
                    PermissionInfoItem permissionInfoItem = new PermissionInfoItem();
                    permissionInfoItem.title = key ;
                    permissionInfoItem.description = bundle.getString(key);
                    permissionList.add(permissionInfoItem);
                }

            }
        }

        view.findViewById(R.id.permission_close).setOnClickListener(this::onCloseClick);
        RecyclerView mRecyclerView = view.findViewById(R.id.permission_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        // The cast assumes the default animator; turning off change animations stops items from
        // fading when the list is refreshed.
        if (mRecyclerView.getItemAnimator() != null) {
            ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The adapter is attached before loadInfo, since results reach refreshPermissions, which
        // notifies it.
        adapter = new PermissionRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(url)) {
            this.presenter.loadInfo(this.getContext(), url);
        } else {
            // Argument entries are already in the list, so the adapter only needs to be told to
            // redraw.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void showInfos(final HashMap<String, PermissionInfoItem> infos) {
        // A detached fragment drops the results rather than touching its views.
        if (this.getActivity() == null) {
            return;
        }

        this.getActivity().runOnUiThread(
                () -> PermissionSheetFragment.this.refreshPermissions(infos));
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Any load error closes the sheet; the code and message are not shown.
        this.dismissSafely();
    }

    @Override
    public void setPresenter(PermissionInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public class PermissionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return permissionList.size();
        }

        /**
         * Binds each entry with a listener whose callbacks all do nothing; the cast relies on the
         * holders created below being BaseViewHolder types.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder eventViewHolder, int position) {
            ((BaseViewHolder) eventViewHolder).bindItem(permissionList.get(position), new BaseViewHolder.ViewHolderListener() {
                @Override
                public void onItemShow(Object data, String source, Object... extras) {
                }

                @Override
                public void onItemEvent(Object data, String source, Object... extras) {
                }

                @Override
                public void onItemClick(Object data, String source, Object... extras) {
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentActivity activity = PermissionSheetFragment.this.getActivity();
            return new PermissionViewHolder(LayoutInflater.from(activity).inflate(R.layout.yyad_view_holder_permission, parent, false), activity);
        }
    }
}
