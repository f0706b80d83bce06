/*
 * A video list holder that adds no behaviour of its own: it passes a null list state provider, and
 * initView and binding only call the base versions.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.common.lambda.FunctionGet1;

public class VideoHotHolder extends VideoViewHolder {



    public VideoHotHolder(Context context, ViewGroup parent, FunctionGet1<Integer, MovieItem> funGetItem) {
        super(context, parent,null);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onBindViewHolder(MovieItem movie) {
        super.onBindViewHolder(movie);

    }


}
