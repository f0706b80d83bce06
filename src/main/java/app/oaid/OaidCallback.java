/*
 * Receives the outcome of an OAID lookup: either a result or an error code.
 */
package app.oaid;

import androidx.annotation.NonNull;

import app.oaid.model.OaidInfo;

public interface OaidCallback {
    void onCallback(@NonNull OaidInfo oaidInfo);

    void onError(int code, String msg);
}
