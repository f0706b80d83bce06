/*
 * Runs the preference tag picker. initData fetches the tags through PreferenceModel, copies them
 * into model.tags and switches between the content and empty layouts. A failed fetch shows the
 * default page status instead. Taps flip a tag's prefer value between 1 and 2. saveSelection sends
 * the ids of the tags marked 1 as a comma list and finishes the screen when the reply code is 0.
 */
package app.preference;

import android.view.View;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.personal.preference.ChoicePreferenceActivity;
import com.zenvorio.qingcheng.personal.preference.UserPreferenceBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import java.util.List;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import coroutine.task.flow.net.ErrorCallback;

public class ChoicePreferencePresenter extends BasePresenter<ChoicePreferenceActivity, PreferenceModel> {
    /**
     * Shows the same default status as showLoading, with the confirm button and tips hidden.
     */
    private void onLoadError(RequestException e) {
        runOnUi(() -> showLoading());
    }

    /**
     * Code 0 counts as saved and closes the screen. Any other code only toasts the server's
     * message, so the user stays on the screen.
     */
    private void onSaveResult(final BaseEntity entity) {
        if (entity.code == 0) {
            ToastUtil.showShort("保存成功");
            view.finish();
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }

    private void showContent() {
        view.errorPageView.hide();
        view.confirmButton.setVisibility(View.VISIBLE);
        view.tipsView.setVisibility(View.VISIBLE);
    }

    private void showEmptyContent() {
        view.errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_EMPTY);
        view.confirmButton.setVisibility(View.GONE);
        view.tipsView.setVisibility(View.GONE);
    }

    /**
     * The tag list is replaced only when the reply has at least one item. On an empty reply the
     * old tags stay in the model and only the empty layout is shown.
     */
    private void onPreferencesLoaded(final UserPreferenceBean bean) {
        if (bean.getData() != null && bean.getData().getItems() != null && bean.getData().getItems().size() > 0) {
            model.tags.clear();
            model.tags.addAll(bean.getData().getItems());
            view.adapter.notifyDataSetChange();
            runOnUi(() -> showContent());
        } else {
            runOnUi(() -> showEmptyContent());
        }
    }

    private void showLoading() {
        view.errorPageView.setPageStatus(DefaultPageView.PAGE_STATUS_STATUS_DEFAULT);
        view.confirmButton.setVisibility(View.GONE);
        view.tipsView.setVisibility(View.GONE);
    }

    public void saveSelection() {
        // Without a network connection nothing is sent and the selection is kept.
        if (!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        StringBuilder tagIds = new StringBuilder();
        for (PreferenceTag tag : model.tags) {
            if (tag.getPrefer() == 1) {
                tagIds.append(tag.getTagId()).append(",");
            }
        }
        // Drops the trailing comma: tags 3 and 7 give "3,7," and then "3,7". With no tag selected
        // an empty string is sent.
        String result = tagIds.length() > 0 ? tagIds.substring(0, tagIds.length() - 1) : "";
        model.saveTags(result).onSuccess(entity -> onSaveResult(entity))
                .onError((ErrorCallback) e -> ToastUtil.showShort(e.getMessage()));
    }

    /**
     * Positions outside the list are ignored. A value of 1 becomes 2, and any other value (2, 0)
     * becomes 1.
     */
    public void toggleTag(int pos) {
        if (pos < 0 || pos >= model.tags.size()) return;
        PreferenceTag tag = model.tags.get(pos);
        tag.setPrefer(tag.getPrefer() == 1 ? 2 : 1);
        view.adapter.notifyItemChange(pos);
    }

    public List<PreferenceTag> getTags() {
        return model.tags;
    }

    @Override
    public void initData() {
        model.fetchPreferences().onSuccess(bean -> onPreferencesLoaded(bean))
                .onError((ErrorCallback) e -> onLoadError(e));
    }
}
