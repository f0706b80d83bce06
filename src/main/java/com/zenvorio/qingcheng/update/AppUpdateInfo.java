package com.zenvorio.qingcheng.update;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the update check (/pkg/checkAppUpdate): no data when the app is current, else the
 * package to install, whether it must be installed, and the list of changes.
 */
public class AppUpdateInfo extends BaseEntity<AppUpdateInfo.Data> {

    /**
     * Serializable so Data can travel as an Intent or Bundle extra.
     */
    public static class Data implements Serializable {
        /**
         * Gson leaves absent fields at their defaults: 0, false or null.
         */
        @SerializedName("versionCode")
        private int versionCode;
        @SerializedName("versionName")
        private String versionName;
        @SerializedName("url")
        private String url;
        /** 1 opens the url in a browser; otherwise the app downloads the APK itself. */
        @SerializedName("webDownload")
        private int webDownload;
        /** A forced update can't be dismissed. */
        @SerializedName("force")
        private boolean force;
        @SerializedName("list")
        private List<Item> list;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public int getWebDownload() {
            return webDownload;
        }

        public boolean isForce() {
            return force;
        }

        /**
         * Null when the answer has no list. Its Items are Serializable too, since serializing Data
         * writes them.
         */
        public List<Item> getList() {
            return list;
        }
    }

    /** One line of the change list. */
    public static class Item implements Serializable {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
