/*
 * Decompresses a whole gzip stream into memory and returns its bytes, or null when reading or
 * decompressing fails.
 */
package app.ad.jd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    /**
     * 解压Gzip流
     * @param is 传入数据流
     * @return 字节数组，解压失败时为 null
     */
    public static byte[] gunzip(InputStream is) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        byte[] feedback = null;
        try {
            gis = new GZIPInputStream(is);
            baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads up to 1024 bytes per pass and appends only the count actually returned,
            // stopping when read reports end of stream with -1.
            while (true) {
                int num = gis.read(buf, 0, buf.length);
                if (num == -1) {
                    break;
                } else {
                    baos.write(buf, 0, num);
                }
            }
            baos.flush();
            // The array is taken only after the whole stream has been read, so a failure partway
            // through returns null rather than partial data.
            feedback = baos.toByteArray();
        } catch (Exception e) {
            // unreadable data leaves the result null
        } finally {
            // Closing the gzip stream also closes the caller's stream; errors while closing are
            // printed and leave the result unchanged.
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return  feedback;
    }
}
