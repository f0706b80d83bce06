package com.zenvorio.qingcheng.main.tt;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;

import app.drama.DramaViewPresenter;

/**
 * The home tab's partner-drama feed: the drama SDK's draw widget fills the page; the follow and
 * like buttons beside it show and toggle the state of the drama playing.
 */
public class TTMainFragment extends YLBaseFragment<DramaViewPresenter> {

    public ImageView followImage;
    public TextView followText;
    public ImageView likeImage;
    public TextView likeText;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tt_main, null);
    }

    @Override
    public void initView(View view) {
        followImage = view.findViewById(R.id.image_follow);
        followText = view.findViewById(R.id.text_follow_num);
        likeImage = view.findViewById(R.id.image_like);
        likeText = view.findViewById(R.id.text_like_num);
        // The button's selected state mirrors the drama's state; a tap asks for the opposite and
        // the button changes only when the bind methods run again.
        followImage.setOnClickListener(v -> presenter.toggleFollow(!v.isSelected()));
        likeImage.setOnClickListener(v -> presenter.toggleCollect(!v.isSelected()));
    }

    /** Puts the drama SDK's widget fragment in the page. */
    public void replaceContent(Fragment fragment) {
        // Not immediate, and it may be dropped if the state was already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public void bindFollowInfo(TTFollowInfoBean.FollowInfo info) {
        // Only 1 shows it selected; any other value shows not selected.
        followImage.setSelected(info.getIsInShelf() == 1);
        followText.setText(String.valueOf(info.getFollowNum()));
    }

    public void bindLikeInfo(TTLikeInfoBean.LikeInfo info) {
        likeImage.setSelected(info.getIsLike() == 1);
        likeText.setText(String.valueOf(info.getLikeNum()));
    }
}
