/*
 * Abstract descriptor of one info item; subclasses supply its key, value, texts, category, icon,
 * tag, status and link as strings.
 */
package app.ad.sdk.api.info;

public abstract class ApiInfoBase {
    public abstract String getKey();
    public abstract String getValue();
    public abstract String getDescription();
    public abstract String getLabel();
    public abstract String getCategory();
    public abstract String getIcon();
    public abstract String getTag();
    public abstract String getStatus();
    public abstract String getUrl();
}
