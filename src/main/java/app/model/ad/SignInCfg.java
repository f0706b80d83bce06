package app.model.ad;

import app.json.JsonField;

/**
 * According to toString, dailyReadAge is the read time before the first show and interval is in
 * seconds.
 */
public class SignInCfg {
    @JsonField("interval")
    public int interval;
    @JsonField("dailyShowTimes")
    public int dailyShowTimes;
    @JsonField("dailyReadAge")
    public int dailyReadAge;

    @Override
    public String toString() {
        return "插页签到配置 {" +
                "首次展示的阅读时长 = " + dailyReadAge +
                ", 每日展示次数 = " + dailyShowTimes +
                ", 间隔秒 = " + interval +
                '}';
    }
}
