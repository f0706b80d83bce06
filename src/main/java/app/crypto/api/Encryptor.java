/*
 * Contract for signing a URL or encrypting a request body, each returning an EncryptResult.
 */
package app.crypto.api;

import java.util.Map;

public interface Encryptor {

    EncryptResult signUrl(String url, Map<String, String> headers);

    EncryptResult encryptBody(String url, byte[] body, Map<String, String> headers);
}
