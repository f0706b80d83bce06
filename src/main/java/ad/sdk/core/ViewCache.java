/*
 * Keeps a pool of inflated views per layout resource id in one shared map. obtain hands back a
 * recycled view when one exists and otherwise inflates a new one; recycle returns views to the
 * pool.
 */
package ad.sdk.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:View缓存
 */
public class ViewCache {

    public final static ViewCache instance = new ViewCache();

    public final Map<Integer,List<View>> viewCache = new HashMap<Integer, List<View>>();

    private ViewCache(){

    }

    public static ViewCache getInstance() {
        return instance;
    }

    public void recycle(int resLayoutId,View v){
        List<View> viewList = viewCache.get(resLayoutId);
        // Relies on obtain having already run for this id, since obtain is what creates the list
        // added to here.
        viewList.add(v);
    }

   public View obtain(Context context, int resLayoutId){
       List<View> viewList = viewCache.get(resLayoutId);

       if(viewList != null && viewList.size() > 0){
           // Removes from the front, so the earliest recycled view is reused first.
           return viewList.remove(0);
       }

       if(viewList == null){
           viewList = new ArrayList<>();
           viewCache.put(resLayoutId,viewList);
       }

       LayoutInflater inflater =
               LayoutInflater.from(context);

      // Inflated with no parent and not attached, so the caller decides where the view goes.
      return inflater.inflate(resLayoutId, null, false);

   }


}
