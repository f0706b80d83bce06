/*
 * Response wrapper for local ads that carries one AdModel set through setAd rather than parsed
 * from a body, since parseBody does nothing. getList always returns a one-element list, which
 * holds null if no ad was set. It reports code 0 and an empty message, is never empty and always
 * has more.
 */
package app.ad.bridge.model;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import ad.bridge.ResponseHandler;
import app.ad.manager.model.AdModel;

public class ApiAdResponse extends ResponseHandler<ApiFeedItem, AdModel> {

    @Override
    public Class<ApiFeedItem> getDataClass() {
        return ApiFeedItem.class;
    }

    @Override
    public void parseBody(ResponseBody body) {

    }

    public AdModel ad;

    @Override
    public List<AdModel> getList() {
        List<AdModel> list = new ArrayList<>();
        list.add(ad);
        return list;
    }

    public void setAd(AdModel ad) {
        this.ad = ad;
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean hasMore() {
        return true;
    }
}
