/*
 * Holds the tag list the picker edits and builds two HTTP requests: one that fetches the tag list
 * and one that saves the chosen tag ids. Both methods return the Task from execute, and the caller
 * attaches its success and error handlers to it.
 */
package app.preference;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.personal.preference.UserPreferenceBean;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

public class PreferenceModel extends BaseModel2<ChoicePreferencePresenter> {
    /**
     * Filled by the presenter after a fetch and shared with the adapter through getTags.
     */
    public List<PreferenceTag> tags = new ArrayList<>();

    public Task<UserPreferenceBean> fetchPreferences() {
        return HttpClient.request(new RequestBuilder2<UserPreferenceBean>() {
            {
                url("https://api.example/goway/gozili/app/user/prefer/getList");
            }
        }).execute();
    }

    public Task<BaseEntity<String>> saveTags(String tagIds) {
        return HttpClient.request(new RequestBuilder2<BaseEntity<String>>() {
            {
                // tagIds is passed through as given, already joined with commas by the presenter.
                url("https://api.example/goway/gozili/app/user/prefer/save")
                        .param("tagIds", tagIds);
            }
        }).execute();
    }
}
