/*
 * Binds one watch-history row: the title, a rounded cover, a progress line and an action button
 * whose text, colours and icon depend on whether the title was fully watched. The fragment passes
 * in a provider that reports whether the list is in selection mode. On every full bind the holder
 * asks that provider and, while selecting, swaps the action button for a check icon. A lighter
 * payload bind refreshes only the check icon from the item's isSelected flag, so toggling a
 * selection does not reload the cover or restyle the button.
 */
package com.zenvorio.qingcheng.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

import java.util.List;
import java.util.Locale;

import app.common.util.ImageLoader;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class HistoryViewHolder extends BaseViewHolder<HistoryBean> {

    public TextView offsetView;
    public TextView titleView;
    public ImageView coverView;
    public TextView actionButton;
    public AppCompatImageView chooseView;
    /**
     * The provider is queried on each full bind rather than cached, so a rebind after the list
     * enters or leaves selection mode picks up the new state; a null provider counts as not
     * selecting.
     */
    public FunctionGet<Boolean> selectionProvider;

    public HistoryViewHolder(Context context, ViewGroup viewGroup,FunctionGet<Boolean> function) {
        super(context, viewGroup, R.layout.item_video_history);
        selectionProvider = function;
    }

    @Override
    public void initView() {
        titleView = itemView.findViewById(R.id.text_title);
        offsetView = itemView.findViewById(R.id.text_offset);
        coverView = itemView.findViewById(R.id.image_cover);
        chooseView = itemView.findViewById(R.id.item_choose);
        actionButton = itemView.findViewById(R.id.text_btn);

    }

    /**
     * Partial bind for payload updates changes only the check icon: isSelected == 1 shows it
     * checked, and any other value shows the empty icon.
     */
    @Override
    public void onBindViewHolder(HistoryBean vodItemBean, List<Object> payloads) {
        if(vodItemBean.isSelected == 1){
            chooseView.setImageResource(R.drawable.vector_follow_choose);
        }else{
            chooseView.setImageResource(R.drawable.vector_history_choose_no);
        }
    }

    @Override
    public void onBindViewHolder(HistoryBean data) {
        titleView.setText(data.getMovieName());
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("90-1-2",true, true),
                new ReportParams(data.getMovieId())),itemView);
        ImageLoader.loadCenterCropRounded(coverView, data.getImage(), 6);

        // When completeAll == 0 the row is unfinished and shows a progress line with the themed
        // continue-watching button; any other value shows the grey finished style and the fixed
        // finished text.
        if(data.completeAll == 0){
            int end = data.getCurrent() - data.getMovieId();
            offsetView.setText(String.format(Locale.getDefault(),"观看至%d集",end));

            TextView button = actionButton;
            button.setText(button.getResources().getString(R.string.history_item_btn2));
            button.setTextColor(button.getResources().getColor(R.color.color_theme));
            button.setBackgroundResource(R.drawable.shape_theme_16dp);
            Drawable drawable = ResourcesCompat.getDrawable(button.getResources(), R.drawable.vector_continue_watch, null);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon keeps empty bounds and does not
                // appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                actionButton.setCompoundDrawables(drawable, null, null, null);
                actionButton.setCompoundDrawablePadding(Util.Dimens.dpToPx(3.0F));
            }
        }else{
            TextView button = actionButton;
            button.setText(button.getResources().getString(R.string.history_item_btn1));
            button.setTextColor(button.getResources().getColor(R.color.color_666666));
            actionButton.setBackgroundResource(R.drawable.shape_eeeeee_16dp);
            Drawable drawable = ResourcesCompat.getDrawable(button.getResources(), R.drawable.vector_history_item_btn1, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                actionButton.setCompoundDrawables(drawable, null, null, null);
                actionButton.setCompoundDrawablePadding(Util.Dimens.dpToPx(3.0F));
            }
            offsetView.setText("已完成观看");
        }
        // Boolean.TRUE.equals also treats a null result from the provider as false. In selection
        // mode the check icon replaces the action button, and otherwise the reverse.
        if(selectionProvider != null && Boolean.TRUE.equals(selectionProvider.get())){
            chooseView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
        }else{

            chooseView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        }


        // The check icon is set on every full bind as well, so a recycled row never keeps the
        // previous item's checked state.
        if(this.data.isSelected == 1){
            chooseView.setImageResource(R.drawable.vector_follow_choose);
        }else{
            chooseView.setImageResource(R.drawable.vector_history_choose_no);
        }
        proxyLongClick(itemView);
    }

}
