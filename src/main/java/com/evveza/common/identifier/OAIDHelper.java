package com.evveza.common.identifier;

import android.content.Context;

import com.evveza.common.YYUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ad.mediation.core.AdRuntime;

/**
 * The OAID SDK certificate the app ships as the asset "&lt;package&gt;.cert.pem": whether it is
 * there (certificate code 1, else 0) and its MD5, which the config requests report.
 */
public class OAIDHelper {
    private static final OAIDHelper instance = new OAIDHelper();
    private String cert;

    public static OAIDHelper getInstance() {
        return instance;
    }

    /**
     * Synchronized so concurrent first calls read the asset only once.
     */
    private synchronized String cert() {
        if (cert == null) {
            // Set before reading, so a missing or unreadable asset is remembered as "" and not
            // read again.
            cert = "";
            Context context = AdRuntime.getContext();
            try (InputStream in = context.getAssets().open(context.getPackageName() + ".cert.pem")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Reads to the end of the stream; the bytes are decoded as UTF-8.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                cert = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
        }
        return cert;
    }

    public int getCerCode() {
        return cert().isEmpty() ? 0 : 1;
    }

    public String getCerMd5() {
        String c = cert();
        return c.isEmpty() ? "" : YYUtils.md5(c);
    }
}
