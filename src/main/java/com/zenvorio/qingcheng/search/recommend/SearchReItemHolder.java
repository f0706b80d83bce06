/*
 * Binds one ranked row inside a recommendation card, showing a cover image, a rank number, a
 * title, recommendation text and up to three tags. The rank is the row's adapter position plus
 * one. Ranks one to three each get their own badge background, and every later rank shares a
 * fourth. Each bind also hands the row view to proxyClick.
 */
package com.zenvorio.qingcheng.search.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.trace.ReportParams;

import app.common.util.ImageLoader;
import app.trace.ReportHolder;
import app.trace.TraceUtils;

public class SearchReItemHolder extends BaseViewHolder<MovieItem> {
    
    public ImageView coverImage;
    public TextView numText;
    public TextView titleText;
    public TextView desText;
    public TextView tagText;
    
    public SearchReItemHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.item_search_recommend_item);
    }
    
    @Override
    public void initView() {
        coverImage=itemView.findViewById(R.id.image_cover);
        numText=itemView.findViewById(R.id.text_num);
        titleText=itemView.findViewById(R.id.text_title);
        desText=itemView.findViewById(R.id.text_des);
        tagText=itemView.findViewById(R.id.text_tag);
    }
    
    
    @Override
    public void onBindViewHolder(MovieItem data) {
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("91-1-2", true, true),new ReportParams(data.getMovieId())),itemView);
        
        if (!TextUtils.isEmpty(data.getImgUrl())){
            // The loader is called only for a non-empty URL, with a corner radius argument of 3.
            ImageLoader.loadCenterCropRounded(coverImage,data.getImgUrl(),3);
        }
        // Position 0 shows "1"; concatenating with the empty string turns the int into text.
        numText.setText(""+ (getViewHolderPosition()+1));
        if (getViewHolderPosition()==0){
            numText.setBackgroundResource(R.drawable.shape_ffa788_fc5f5f_tf_br_r8);
        }else if (getViewHolderPosition()==1){
            numText.setBackgroundResource(R.drawable.shape_ffd145_ff8521_tf_br_r8);
        }else if (getViewHolderPosition()==2){
            numText.setBackgroundResource(R.drawable.shape_45cdff_6869fb_tf_br_r8);
        }else {
            numText.setBackgroundResource(R.drawable.shape_c1_a6_tf_br_r8);
        }
        
        titleText.setText(data.getName());
        desText.setText(data.getRecommend());
        if (!TextUtils.isEmpty(data.getTag())){
            // Tags arrive comma separated, and at most the first three are joined with a middle
            // dot, so "a,b,c,d" becomes "a·b·c".
            String[] nameArray = data.getTag().split(",");
            StringBuilder sb=new StringBuilder();
            int count=0;
            for (String str:nameArray){
                sb.append(str);
                sb.append("·");
                count++;
                if (count==3){
                    break;
                }
            }
            if (sb.length()>0){
                // Removes the dot appended after the last kept tag.
                sb.deleteCharAt(sb.length()-1);
            }
            tagText.setText(sb.toString());
        }else {
            tagText.setText("");
        }
        
        proxyClick(itemView);
    }
}
