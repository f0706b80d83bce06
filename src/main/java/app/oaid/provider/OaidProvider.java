/*
 * Base for the per-device identifier lookups that OaidFetcher chooses between; each lookup reports
 * its outcome through the callback.
 */
package app.oaid.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import app.oaid.OaidCallback;

public abstract class OaidProvider {

    public abstract void fetch(@NonNull final Context context,
                               @NonNull final OaidCallback callback);
}
