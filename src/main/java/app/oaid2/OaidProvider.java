/*
 * Defines a source of the OAID identifier that reports whether it is supported and returns the
 * result through an OaidCallback.
 */
package app.oaid2;

public interface OaidProvider {

    /**
     * 是否支持
     */
    boolean isSupported();

    /**
     * 请求Oaid
     */
    void requestOaid(OaidCallback callback);
}
