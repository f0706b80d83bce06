package app.ad.track;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;
import ad.callback.AdWrapper;

//全局窗口广告跟踪器
public class WindowViewTracker {

    /**
     * newViews accumulates across calls until removeCollectedViews. Both lists are cleared
     * by removeCollectedViews.
     */
    public List<View> newViews = new ArrayList<>();
    public List<View> baselineViews = new ArrayList<>();

    /**
     * Reads the window list through reflection. Any failure returns an empty list.
     */
    private List<View> getWindowViews() {
        List<View> mViews = new ArrayList<>();
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method instance = clazz.getMethod("getInstance");
            Object propertyObject = instance.invoke(null);
            Method listView = clazz.getMethod("getWindowViews");
            ArrayList<View> views = (ArrayList<View>) listView.invoke(propertyObject);
            mViews.addAll(views);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mViews;
    }

    private void removeViewFromWindow(Context context, View view) {
        ViewParent p = view.getParent();
        // Only views whose parent is a ViewRootImpl, meaning window roots, are removed. Views
        // nested inside other views are skipped.
        if (p != null && p.getClass().getSimpleName().contains("ViewRootImpl")) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeViewImmediate(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //收集不在基准中的窗口视图
    public void collectNewViews(AdWrapper response) {
        if (!response.commonParams().getExtra().windowTracking) return;
        List<View> currentViews = getWindowViews();
        // Removing the baseline leaves only windows added since snapshotBaseline. With an empty
        // baseline, every current window is collected.
        for (View view : baselineViews) {
            currentViews.remove(view);
        }
        newViews.addAll(currentViews);
    }

    //从窗口移除已收集的视图，并清空基准
    public void removeCollectedViews() {
        for (View view : newViews) {
            removeViewFromWindow(AdSdk.getContext(), view);
        }
        newViews.clear();
        baselineViews.clear();
    }

    //记录当前窗口视图作为基准，用于比较
    public void snapshotBaseline(AdWrapper response) {
        if (!response.commonParams().getExtra().windowTracking) return;
        baselineViews.addAll(getWindowViews());
    }

}
