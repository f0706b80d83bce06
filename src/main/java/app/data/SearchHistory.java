/*
 * Holds search history as one list of strings under searchHistoryList, with matching Gson name and
 * config key; the list is returned and replaced as it is, with no trimming or duplicate check in
 * this class.
 */
package app.data;

import java.util.List;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import com.google.gson.annotations.SerializedName;

@ConfigClass(name = "search_history")

public class SearchHistory {

    @SerializedName(value = "searchHistoryList")
    public List<String> searchHistoryList;

    @ConfigGetter(name = "searchHistoryList")
    public List<String> getSearchHistoryList() {
        return searchHistoryList;
    }

    @ConfigSetter(name = "searchHistoryList")
    public void setSearchHistoryList(List<String> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }

}
