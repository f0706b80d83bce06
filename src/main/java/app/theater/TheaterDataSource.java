/*
 * Declares tab data and configuration access: a tab map by name, the default tab list, and an
 * asynchronous theater configuration request.
 */
package app.theater;

import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.List;
import java.util.Map;

import app.common.util.base.BaseApi;
import coroutine.task.flow.Task;

public interface TheaterDataSource extends BaseApi {

    Map<String, TheaterTabInfoBean> getTabMap();

    List<TheaterTabInfoBean> getDefaultTabs();

    Task<TheaterConfBean> fetchTheaterConf();

}
