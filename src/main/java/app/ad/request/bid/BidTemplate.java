package app.ad.request.bid;

import ad.json.bind.annotation.JsonField;

public class BidTemplate {
    /**
     * 模板 ID
     */
    @JsonField("template_id")
    public String templateId;

    /**
     * Wraps a single template id, serialized under "template_id".
     */
    public BidTemplate(String template_id) {
        this.templateId = template_id;
    }

}
