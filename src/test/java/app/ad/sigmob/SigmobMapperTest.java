package app.ad.sigmob;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How Sigmob ads are classified and how the winning network is named in Sigmob's bidding loss notices. */
public class SigmobMapperTest {

    @Test
    public void lossNoticesNameTheWinnerBySigmobsChannelIdsAndUnknownNetworksAsOther() {
        assertEquals("1", SigmobMapper.toChannelId("sigmobsdk"));
        assertEquals("2", SigmobMapper.toChannelId("toutiao"));
        assertEquals("3", SigmobMapper.toChannelId("guangdiantong"));
        assertEquals("5", SigmobMapper.toChannelId("baidu"));
        assertEquals("10001", SigmobMapper.toChannelId("vivo"));
        // The lookup is case-sensitive: "Baidu" does not match "baidu" and falls back to 10001, as
        // null does.
        assertEquals("10001", SigmobMapper.toChannelId("Baidu"));
        assertEquals("10001", SigmobMapper.toChannelId(null));
    }

    @Test
    public void videoPatternIsVideoMaterialAndDownloadOrWebInteractionPicksTheBehaviour() {
        // The two patterns map crosswise (1 gives 2, 2 gives 1); an interaction type other than 1
        // or 2 gives ad type 0.
        assertEquals(2, SigmobMapper.toSdkCategory(1));
        assertEquals(1, SigmobMapper.toSdkCategory(2));
        assertEquals(12, SigmobMapper.toSdkAdType(1));
        assertEquals(10, SigmobMapper.toSdkAdType(2));
        assertEquals(0, SigmobMapper.toSdkAdType(3));
    }
}
