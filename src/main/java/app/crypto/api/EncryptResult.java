/*
 * Holds an encryptor call's outcome: a status code, a header map and a byte payload.
 */
package app.crypto.api;

import java.util.Map;

public class EncryptResult {

    private int status;
    private Map<String, String> headers;
    private byte[] data;

    /**
     * Keeps the caller's map and array references as given; no copies are made.
     */
    public EncryptResult(int status, Map<String, String> headers, byte[] data) {
        this.status = status;
        this.headers = headers;
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }
}
