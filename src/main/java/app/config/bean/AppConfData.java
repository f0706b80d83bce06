/*
 * Top-level app configuration as parsed by Gson: each @SerializedName field holds one JSON
 * section, mostly a bean class with its own config group. The class is also the config group
 * "app_conf_data_bean", where each field has a getter and a setter annotated with a key name. The
 * config keys match the JSON keys except for hotStartCfg, whose accessors use "hotSplashConf".
 */
package app.config.bean;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "app_conf_data_bean")
public class AppConfData {
    @SerializedName("requestTime")
    public long requestTime;

    /**
     * AdsCfgBean is the one section here that adds behaviour beyond accessors: it keeps a daily
     * touch counter in transient fields.
     */
    @SerializedName("adsCfg")
    public AdsCfgBean adsCfg;

    @SerializedName("hotStartCfg")
    public HotSplashConfBean hotStartCfg;

    @SerializedName("wzCfg")
    public WzCfgBean wzCfg;

    /**
     * SourceTypeItem carries no config annotations, so its items appear in config only inside this
     * list.
     */
    @SerializedName("sourceTypeCfg")
    public List<SourceTypeItem> sourceTypeCfg;

    /**
     * The JSON key startFreeSeqCfg holds a VideoFreeCfgBean with two ints, price and value.
     */
    @SerializedName("startFreeSeqCfg")
    public VideoFreeCfgBean startFreeSeqCfg;

    @SerializedName("defaultMenuCfg")
    public DefaultMenuConfBean defaultMenuCfg;

    @SerializedName("sourceCfg")
    public SourceCfgBean sourceCfg;

    @SerializedName("refreshCfg")
    public RefreshCfgBean refreshCfg;

    @SerializedName("vipCfg")
    public VipCfgBean vipCfg;

    @SerializedName("coinCfg")
    public CoinCfgBean coinCfg;

    @ConfigGetter(name = "adsCfg")
    public AdsCfgBean getAdsCfg() {
        return adsCfg;
    }

    @ConfigGetter(name = "coinCfg")
    public CoinCfgBean getCoinCfg() {
        return coinCfg;
    }

    @ConfigGetter(name = "wzCfg")
    public WzCfgBean getWzCfg() {
        return wzCfg;
    }

    @ConfigGetter(name = "defaultMenuCfg")
    public DefaultMenuConfBean getDefaultMenuCfg() {
        return defaultMenuCfg;
    }

    /**
     * The config key "hotSplashConf" differs from the field's JSON key "hotStartCfg". The setter
     * below uses the same config key, and the two must change together.
     */
    @ConfigGetter(name = "hotSplashConf")
    public HotSplashConfBean getHotSplashConf() {
        return hotStartCfg;
    }

    @ConfigGetter(name = "refreshCfg")
    public RefreshCfgBean getRefreshCfg() {
        return refreshCfg;
    }

    @ConfigGetter(name = "requestTime")
    public long getRequestTime() {
        return requestTime;
    }

    @ConfigGetter(name = "sourceCfg")
    public SourceCfgBean getSourceCfg() {
        return sourceCfg;
    }

    @ConfigGetter(name = "sourceTypeCfg")
    public List<SourceTypeItem> getSourceTypeCfg() {
        return sourceTypeCfg;
    }

    @ConfigGetter(name = "startFreeSeqCfg")
    public VideoFreeCfgBean getStartFreeSeqCfg() {
        return startFreeSeqCfg;
    }

    @ConfigGetter(name = "vipCfg")
    public VipCfgBean getVipCfg() {
        return vipCfg;
    }

    @ConfigSetter(name = "adsCfg")
    public void setAdsCfg(AdsCfgBean adsCfg) {
        this.adsCfg = adsCfg;
    }

    @ConfigSetter(name = "wzCfg")
    public void setWzCfg(WzCfgBean wzCfg) {
        this.wzCfg = wzCfg;
    }

    @ConfigSetter(name = "coinCfg")
    public void setCoinCfg(CoinCfgBean coinCfg) {
        this.coinCfg = coinCfg;
    }

    @ConfigSetter(name = "defaultMenuCfg")
    public void setDefaultMenuCfg(DefaultMenuConfBean defaultMenuCfg) {
        this.defaultMenuCfg = defaultMenuCfg;
    }

    @ConfigSetter(name = "hotSplashConf")
    public void setHotSplashConf(HotSplashConfBean hotSplashConf) {
        this.hotStartCfg = hotSplashConf;
    }

    @ConfigSetter(name = "refreshCfg")
    public void setRefreshCfg(RefreshCfgBean refreshCfg) {
        this.refreshCfg = refreshCfg;
    }

    @ConfigSetter(name = "requestTime")
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @ConfigSetter(name = "sourceCfg")
    public void setSourceCfg(SourceCfgBean sourceCfg) {
        this.sourceCfg = sourceCfg;
    }

    @ConfigSetter(name = "sourceTypeCfg")
    public void setSourceTypeCfg(List<SourceTypeItem> sourceTypeCfg) {
        this.sourceTypeCfg = sourceTypeCfg;
    }

    /**
     * The parameter name differs, but it sets startFreeSeqCfg, which getStartFreeSeqCfg reads
     * back.
     */
    @ConfigSetter(name = "startFreeSeqCfg")
    public void setStartFreeSeqCfg(VideoFreeCfgBean videoFreeConf) {
        this.startFreeSeqCfg = videoFreeConf;
    }

    @ConfigSetter(name = "vipCfg")
    public void setVipCfg(VipCfgBean vipCfg) {
        this.vipCfg = vipCfg;
    }
}
