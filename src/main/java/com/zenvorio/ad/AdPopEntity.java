/*
 * Gson-mapped entity typed on AppPopAdConf that adds an ip string read from the JSON key ip.
 */
package com.zenvorio.ad;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.conf.AppPopAdConf;

import com.google.gson.annotations.SerializedName;

public class AdPopEntity extends BaseEntity<AppPopAdConf> {
    @SerializedName(value = "ip")
    public String ip;
}
