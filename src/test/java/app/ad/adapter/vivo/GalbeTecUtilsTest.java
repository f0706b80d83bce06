package app.ad.adapter.vivo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** vivo's loss notices name the winning network by vivo's platform codes. */
public class GalbeTecUtilsTest {

    @Test
    public void lossNoticesNameTheWinnerByVivosPlatformCodesAndOthersAsTen() {
        assertEquals(1, GalbeTecUtils.toPlatformCode("vivo"));
        assertEquals(2, GalbeTecUtils.toPlatformCode("toutiao"));
        assertEquals(3, GalbeTecUtils.toPlatformCode("guangdiantong"));
        assertEquals(4, GalbeTecUtils.toPlatformCode("kuaishou"));
        assertEquals(5, GalbeTecUtils.toPlatformCode("baidu"));
        assertEquals(8, GalbeTecUtils.toPlatformCode("oppo"));
        // Networks outside the table map to 10, and so does null.
        assertEquals(10, GalbeTecUtils.toPlatformCode("sigmobsdk"));
        assertEquals(10, GalbeTecUtils.toPlatformCode(null));
    }
}
