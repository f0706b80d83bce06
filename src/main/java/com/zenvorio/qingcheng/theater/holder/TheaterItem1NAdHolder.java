/*
 * Ad card in the theater list. On each bind it gets the current AdManager from the provider and
 * requests an ad into the item view, which must be a FrameLayout for the cast to succeed. When the
 * observed response has code 4, the holder emits its own adapter position through the IntegerTask.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.lambda.FunctionGet;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import app.task.chain.IntegerTask;
import app.feed.model.TheaterModule;

public class TheaterItem1NAdHolder extends BaseViewHolder<TheaterModule> {

    public FunctionGet<AdManager> adManagerProvider;

    public IntegerTask positionEmitter;

    public TheaterItem1NAdHolder(Context context, ViewGroup viewGroup, FunctionGet<AdManager> adManager, IntegerTask emitter) {
        super(context, viewGroup, R.layout.item_theater_1n_ad);
        adManagerProvider = adManager;
        positionEmitter = emitter;
    }

    private void handleAdResponse(AdResponse adResponse) {
        // Only code 4 triggers the emit; every other code is ignored.
        if (adResponse.code == 4) {
            positionEmitter.emit(getViewHolderPosition());
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onBindViewHolder(TheaterModule m) {
        adManagerProvider.get().requestAd((FrameLayout) itemView, new AdRequest(0, 0)).observe(
                this::handleAdResponse
        );
    }

}
