package app.ad.jd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GzipUtilsTest {
    @Test
    public void gunzipRestoresABodyLongerThanOneBuffer() throws Exception {
        // 500 entries of 8–10 bytes: 10×8 + 90×9 + 400×10 = 4890 bytes, enough to need more than
        // one read.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            text.append("{\"ad\":").append(i).append("}");
        }
        byte[] plain = text.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // Closing writes the gzip trailer; taking the bytes before the stream closes would give a
        // truncated body.
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(plain);
        }
        assertArrayEquals(plain, GzipUtils.gunzip(new ByteArrayInputStream(zipped.toByteArray())));
    }

    @Test
    public void dataThatIsNotGzipGivesNull() {
        // Input without a gzip header comes back as null, not as an exception.
        assertNull(GzipUtils.gunzip(new ByteArrayInputStream("plain".getBytes(StandardCharsets.UTF_8))));
    }
}
