package com.zenvorio.qingcheng.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.lambda.FunctionGet1;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.common.util.dialog.callback.DismissCallback;

/**
 * After an ad unlocked an episode: offers one more ad to unlock the next locked episode too
 * (argument "nextItem"; its number in the list comes from the item getter). Answers true to watch.
 */
public class UnlockAgainDialog extends BaseDialogFragment<Boolean> {

    private FunctionGet1<Integer, MovieItem> itemGetter;

    public UnlockAgainDialog setItemGetter(FunctionGet1<Integer, MovieItem> getter) {
        this.itemGetter = getter;
        return this;
    }

    public UnlockAgainDialog setIndexGetter(FunctionGet1<Integer, MovieItem> getter) {
        // Same as setItemGetter; both set the one getter.
        return setItemGetter(getter);
    }

    @Override
    public UnlockAgainDialog showDialogWithArgs(@NonNull FragmentManager manager, Bundle bundle) {
        // Returns this, so the result listener can be chained after showing.
        super.showDialogWithArgs(manager, bundle);
        return this;
    }

    public UnlockAgainDialog showWithArgs(FragmentManager manager, Bundle bundle) {
        return showDialogWithArgs(manager, bundle);
    }

    public UnlockAgainDialog setOnResultListener(DismissCallback<Boolean> listener) {
        setOnDismissListener(listener);
        return this;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_unlock_again, null);
    }

    @Override
    public void initView(View view) {
        // With no arguments or no "nextItem", the layout's own text stays.
        MovieItem next = getArguments() == null ? null : (MovieItem) getArguments().getSerializable("nextItem");
        TextView text = view.findViewById(R.id.text_content);
        if (next != null) {
            // The getter gives a 0-based position, so 1 is added; position 4 shows 第5集. Without a
            // getter, the number is episodeId minus movieId, e.g. 2007 - 2000 = 7.
            int number = itemGetter != null ? itemGetter.get(next) + 1 : next.getEpisodeId() - next.getMovieId();
            text.setText("再看一个视频，解锁第" + number + "集");
        }
        // Watching answers true, and closing answers false.
        view.findViewById(R.id.text_unlock_ad).setOnClickListener(v -> dismissWithData(true));
        view.findViewById(R.id.image_close).setOnClickListener(v -> dismissWithData(false));
    }
}
