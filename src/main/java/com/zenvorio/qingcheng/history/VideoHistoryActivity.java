/*
 * Hosts a HistoryFragment created with the WATCHED origin and owns the toolbar and bottom bar used
 * to edit the history list. The edit, select-all and delete buttons forward throttled clicks to
 * the fragment. The fragment calls back through the ShelfListener methods below to update the edit
 * label, bottom-bar visibility, delete count and select-all title. Each view lookup and the
 * fragment reference are null-checked before use, so a layout missing one of the buttons simply
 * loses that control.
 */
package com.zenvorio.qingcheng.history;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.history.fragment.HistoryFragment;

import app.history.presenter.VideoHistoryBinder;
import app.shelf.ShelfListener;
import app.ui.recycle.event.ThrottledClickListener;
import com.gyf.immersionbar.ImmersionBar;

public class VideoHistoryActivity extends YLBaseActivity<VideoHistoryBinder> implements ShelfListener {
    public TextView selectButton;
    public TextView deleteButton;
    public TextView editButton;
    public LinearLayout bottomBar;
    public HistoryFragment historyFragment;

    private void onCancelClicked(View view) {
        finish();
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater createView) {
        // The status and navigation bars are set to white with dark icons before the layout is
        // inflated.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white).init();
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied; the lint warning for this is suppressed.
        return createView.inflate(R.layout.activity_video_history,null);
    }

    @Override
    public void initView(View rootView) {
        editButton = rootView.findViewById(R.id.text_edit);
        selectButton = rootView.findViewById(R.id.follow_bottom_select);
        deleteButton = rootView.findViewById(R.id.follow_bottom_delete);
        bottomBar = rootView.findViewById(R.id.follow_bottom_root);

        if(editButton != null){
            // The edit button always calls exitSelection, which passes null to startEditMode; the
            // fragment makes the same call on back press and when it is hidden while editing.
            editButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if(historyFragment != null){
                        historyFragment.exitSelection();
                    }
                }
            });
        }

        if(selectButton != null){
            selectButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if(historyFragment != null){
                        historyFragment.selectAll();
                    }
                }
            });
        }


        if(deleteButton != null){
            deleteButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if(historyFragment != null){
                        historyFragment.delete();
                    }
                }
            });
        }
        // The close icon finishes the activity outright, without leaving edit mode first.
        rootView.findViewById(R.id.image_cancel).setOnClickListener(this::onCancelClicked);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // WATCHED is the only origin for which the fragment lets a long press start edit mode.
        historyFragment = HistoryFragment.newInstance(HistoryFragment.WATCHED);
        historyFragment.setActivityListener(this);
        fragmentTransaction.replace(R.id.history_fragment_container,historyFragment,HistoryFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the transaction run even after the activity's state was
        // saved, at the cost that it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Example: selected = 3 shows "删除（3）" in dark color_222222 text; selected = 0 shows "删除（0）" in
     * grey color_999999, matching the fragment's delete(), which does nothing at zero.
     */
    @Override
    public void setSelectedIndex(int selected) {
        if(deleteButton != null){
            deleteButton.setText("删除（"+selected+"）");
            if(selected == 0){
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.color_999999));
            }else{
                deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.color_222222));
            }
        }
    }

    /**
     * Despite the name, editable true hides the edit button and false shows it. In either case the
     * bottom bar is hidden and the label is reset to "编辑" (edit).
     */
    @Override
    public void setEditable(boolean editable) {
        if(bottomBar != null){
            bottomBar.setVisibility(View.GONE);
        }
        if(editButton != null){
            editButton.setText("编辑");
            if(editable){
                editButton.setVisibility(View.GONE);
            }else{
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The fragment's onEditModeChanged lands here, and reload carries its edit-mode flag. True
     * shows "完成" (done) with the bottom bar, and false shows "编辑" and hides the bar; message is
     * not used.
     */
    @Override
    public void showError(boolean reload, String message) {
        if(editButton != null){
            editButton.setText(reload?"完成":"编辑");
        }
        if(bottomBar != null){
            bottomBar.setVisibility(reload?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Restores the default select-all and delete labels and the grey delete colour; nothing
     * changes unless both buttons were found in the layout.
     */
    @Override
    public void reset() {
        if(selectButton != null && deleteButton != null){
            selectButton.setText(selectButton.getResources().getString(R.string.follow_bottom_select));
            deleteButton.setText(deleteButton.getResources().getString(R.string.follow_bottom_delete));
            deleteButton.setTextColor(deleteButton.getResources().getColor(R.color.color_999999));
        }

    }

    /**
     * The fragment drives this from presenter.hasItems(), so the edit button hides while the list
     * is empty.
     */
    @Override
    public void setEditButtonVisible(boolean visible) {
        if(editButton != null){
            editButton.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void setSelectTitle(String title) {
        if(selectButton != null){
            selectButton.setText(title);
        }
    }
}
