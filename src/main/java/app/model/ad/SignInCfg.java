/*
 * Gson model of sign-in insert settings: interval, daily show times and daily read age.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class SignInCfg {
    @SerializedName("interval")
    public int interval;
    @SerializedName("dailyShowTimes")
    public int dailyShowTimes;
    @SerializedName("dailyReadAge")
    public int dailyReadAge;

    /**
     * Labels dailyReadAge as the reading time before first display and interval as seconds.
     */
    @Override
    public String toString() {
        return "插页签到配置 {" +
                "首次展示的阅读时长 = " + dailyReadAge +
                ", 每日展示次数 = " + dailyShowTimes +
                ", 间隔秒 = " + interval +
                '}';
    }
}
