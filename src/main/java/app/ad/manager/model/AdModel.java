/*
 * Mutable holder for one ad item, bound at construction to the loader that produced it. Callers
 * fill the public fields and the config, then call show or dismiss, which hand the current config
 * to that loader. Both calls do nothing when the loader is null.
 */
package app.ad.manager.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdModel<Cfg> {
    public String channel;
    public String source;
    public String url;
    public String extra;
    /**
     * Starts as an empty list, so tags can be appended without a null check unless the field is
     * reassigned.
     */
    public List<String> tags = new ArrayList<String>();
    public int sequence;
    public Cfg config; //需要传递的结构
    public Object data;
    public int showCount;
    public int type;
    public int status;
    public int price;
    public String title;
    public String desc;
    public String imageUrl;
    public String buttonText;
    public String targetUrl;
    public String name;
    public int duration;
    public int width;
    public int height;
    public int clickCount;
    // Read when the item is shown as a local API ad (ApiAdItem).
    public String id;
    public int materialType;
    public int style;
    public int templateId;
    public long expireTime;
    public String deepLink;
    public String packageName;
    /**
     * Also starts empty, for the same reason as tags.
     */
    public List<String> imageUrls = new ArrayList<String>();
    /**
     * Set once by the constructor. show and dismiss test it for null before using it.
     */
    public AdLoader<Cfg> loader;

    public AdModel(AdLoader<Cfg> loader) {
        this.loader = loader;
    }

    public void show(Activity activity, int siteId, int type) {
        if (loader != null) {
            loader.show(activity, config);
        }
    }

    /**
     * show and dismiss read this field at call time, so whatever config is set last is what the
     * loader receives.
     */
    public void setConfig(Cfg data) {
        this.config = data;
    }

    /**
     * Forwards the stored config to the loader's render method rather than to a dismiss call on
     * the loader.
     */
    public void dismiss(int siteId) {
        if (loader != null) {
            loader.render(config);
        }
    }
}
