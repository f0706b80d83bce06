/*
 * Holds the parameters of one ad request as a serializable value: movie and episode IDs fixed at
 * construction, plus a type, site config IDs, a session ID, caps, a request time and flags. The
 * fields are public, and the getters and setters only read and write them, with no checks.
 */
package com.zenvorio.ad.base;

import java.io.Serializable;

public class AdRequest implements Serializable {
    /**
     * Set only by the constructors; the no-argument one sets both to zero.
     */
    public final int movieId;
    public final int episodeId;
    public int type;
    public int siteCfgId;
    public int realSiteId;
    public String sid;
    public int enableMatNotify;

    public int cap;
    public int lowerCap;
    public long requestTime;
    public boolean reportAdPool;

    /**
     * Delegates to the three-argument constructor with type 1.
     */
    public AdRequest(int movieId, int episodeId) {
        this(movieId, episodeId, 1);
    }

    public int getCap() {
        return cap;
    }

    public int getEnableMatNotify() {
        return enableMatNotify;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getLowerCap() {
        return lowerCap;
    }

    public int getMovieId() {
        return movieId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getSid() {
        return sid;
    }

    public int getSiteCfgId() {
        return siteCfgId;
    }

    public boolean isReportAdPool() {
        return reportAdPool;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public void setEnableMatNotify(int enableMatNotify) {
        this.enableMatNotify = enableMatNotify;
    }

    public void setLowerCap(int lowerCap) {
        this.lowerCap = lowerCap;
    }

    public void setRealSiteId(int realSiteId) {
        this.realSiteId = realSiteId;
    }

    public void setReportAdPool(boolean reportAdPool) {
        this.reportAdPool = reportAdPool;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSiteCfgId(int siteCfgId) {
        this.siteCfgId = siteCfgId;
    }

    public AdRequest(int movieId, int episodeId, int type) {
        this.movieId = movieId;
        this.episodeId = episodeId;
        this.type = type;
    }

    /**
     * Leaves type and every other field at its default of zero, null or false.
     */
    public AdRequest() {
        movieId = 0;
        episodeId = 0;
    }
}
