/*
 * Associate search fragment that only inflates fragment_search_associate without a parent;
 * initView is empty, so it binds no views and makes no presenter calls here.
 */
package com.zenvorio.qingcheng.search.associate;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;

import app.search.associate.AssociatePresenter;

public class SearchAssociateFragment extends YLBaseFragment<AssociatePresenter> {
    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_associate, null);
    }

    @Override
    public void initView(View view) {

    }
}
