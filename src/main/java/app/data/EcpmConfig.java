/*
 * Declares a lazily loaded config table holding an integer total and a string-to-integer map, each
 * read and written through a getter and setter sharing one key.
 */
package app.data;

import java.util.Map;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "ad_exp_total_ecpm",lazy = true)
public interface EcpmConfig {

    @ConfigGetter(name = "exp_total_ecpm")
    int getExpTotalEcpm();

    @ConfigSetter(name = "exp_total_ecpm")
    void setExpTotalEcpm(int num);

    @ConfigGetter(name = "wait_report_ecpm")
    Map<String,Integer> getWaitReportEcpm();

    @ConfigSetter(name = "wait_report_ecpm")
    void setWaitReportEcpm(Map<String,Integer>value);
}
