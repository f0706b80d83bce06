/*
 * Presenter for the main tab screen: loadData switches the page view to state 2 and asks
 * TheaterTabModel to build the tabs. The model then calls back scrollToTab on success or
 * showTabsFailure on error. Both callbacks hop to the UI thread before touching views. The tab
 * list and the lookup by name read the model's shared collections directly.
 */
package app.follow;

import android.os.Bundle;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.config.bean.SourceTypeItem;

public class MainTabPresenter extends BasePresenter<MainFragment, TheaterTabModel> {

    @Override
    public void onCreate(@Nullable Bundle bundle, @Nullable Bundle args) {
        super.onCreate(bundle, args);
    }

    @Override
    public void loadData() {
        view.defaultPageView.showState(2);
        this.model.loadTabs();
    }

    public ArrayList<SourceTypeItem> getTabItems() {
        return model.tabList;
    }


    /**
     * Looks up the tab built from a category name. It returns null for any name the model never
     * stored.
     */
    public TheaterTabInfoBean getTabInfo(String displayName) {
        return model.tabMap.get(displayName);
    }

    public void scrollToTab(int defaultPosition) {
        runOnUi(() -> selectTab(defaultPosition));
    }

    public void showTabsFailure() {
        runOnUi(this::showNetworkError);
    }

    /**
     * The adapters are notified before the page is selected, so the pager already holds the new
     * tab count. The fading-edge step runs last, so if the reflective lookup fails, the error is
     * only printed and the tabs stay shown.
     */
    private void selectTab(int defaultPosition) {
        view.defaultPageView.showContent();
        view.pagerAdapter.notifyDataSetChanged();
        view.viewPager.setCurrentItem(defaultPosition, false);
        view.tabAdapter.notifyDataSetChanged();
        try {
            // 通过反射取导航栏内部的 HorizontalScrollView，开启两侧渐隐
            Field scrollViewField = CommonNavigator.class.getDeclaredField("y0");
            scrollViewField.setAccessible(true);
            HorizontalScrollView scrollView = (HorizontalScrollView) scrollViewField.get(view.navigator);
            if (scrollView == null) {
                return;
            }
            // The fade length is 30 dp, converted to pixels for the current screen.
            scrollView.setFadingEdgeLength(Util.Screen.dp2px(30.0F));
            scrollView.setHorizontalFadingEdgeEnabled(true);
            scrollView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNetworkError() {
        view.defaultPageView.showState(0);
        ToastUtil.showShort("网络异常，请检查网络");
    }


}
