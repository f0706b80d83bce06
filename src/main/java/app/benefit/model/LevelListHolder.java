/*
 * Gson wrapper holding just a list of LevelListBean entries; it has the shape of ImgLevelList
 * without the img field.
 */
package app.benefit.model;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import java.util.List;

public class LevelListHolder {
    @SerializedName("list")
    private List<LevelListBean> list;

    public List<LevelListBean> getList() {
        return list;
    }

    public void setList(List<LevelListBean> list) {
        this.list = list;
    }
}
