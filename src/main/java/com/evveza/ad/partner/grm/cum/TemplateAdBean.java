/*
 * Carries the price weight, absCp, cp and request ids of one loaded splash ad.
 */
package com.evveza.ad.partner.grm.cum;

public class TemplateAdBean {
    public int weight = 0;
    public String absCp = "";
    public String cp = "";
    public String realRequestId = "";
    public String requestPlaceId = "";
}
