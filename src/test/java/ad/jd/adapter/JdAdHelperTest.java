package ad.jd.adapter;

import static org.junit.Assert.assertEquals;

import com.jd.ad.sdk.dl.addata.JADMaterialData;

import org.junit.Test;

/** A JD material counts as video only with a video URL and one of the two video specs. */
public class JdAdHelperTest {

    /**
     * Only the video URL and the media spec are overridden; everything else is what the
     * constructor gives.
     */
    private static JADMaterialData material(String videoUrl, int spec) {
        return new JADMaterialData("slot") {
            @Override
            public String getVideoUrl() {
                return videoUrl;
            }

            @Override
            public int getMediaSpecSetType() {
                return spec;
            }
        };
    }

    @Test
    public void videoNeedsBothAVideoUrlAndAVideoSpec() {
        // With a URL, spec 10007 or 10008 gives 2; any other spec, or an empty URL, gives 1.
        assertEquals(2, JdAdHelper.getMaterialType(material("http://v/1.mp4", 10007)));
        assertEquals(2, JdAdHelper.getMaterialType(material("http://v/1.mp4", 10008)));
        assertEquals(1, JdAdHelper.getMaterialType(material("http://v/1.mp4", 10001)));
        assertEquals(1, JdAdHelper.getMaterialType(material("", 10007)));
    }
}
