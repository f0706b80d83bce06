/*
 * Gson target for two JSON strings: filterBenefitList parses both StyleItem.extra and
 * BenefitTask.taskExtra into this shape and works on list.
 */
package app.benefit.model;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;

import java.util.List;

/**
 * img+信息列表
 */
public class ImgLevelList {

    @SerializedName("img")
    private String img;
    @SerializedName("list")
    private List<LevelListBean> list;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<LevelListBean> getList() {
        return list;
    }

    public void setList(List<LevelListBean> list) {
        this.list = list;
    }
}
