/*
 * Gson-mapped wrapper holding a single creative template ID, serialized as template_id.
 */
package app.ad.request.bid;

import com.google.gson.annotations.SerializedName;

public class BidTemplate {
    /**
     * 模板 ID
     */
    @SerializedName("template_id")
    public String templateId;

    public BidTemplate(String template_id) {
        this.templateId = template_id;
    }

}
