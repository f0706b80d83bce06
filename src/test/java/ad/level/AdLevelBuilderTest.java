package ad.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import ad.sdk.config.AdConfig2;
import app.ads.waterfall.AdLevel;

public class AdLevelBuilderTest {

    private static AdConfig2 config(String cp, int priority) {
        AdConfig2 c = new AdConfig2();
        c.cp = cp;
        c.priority = priority;
        return c;
    }

    /**
     * Level is priority / 10: 15, 12 and the fallback's 19 go to level 1, and 25 to level 2.
     * Priority 0 gets no level. Fallback entries follow the main list's entries within their
     * level.
     */
    @Test
    public void entriesGoToTheLevelOfTheirPriorityTensInListOrderAndUnprioritisedOnesAreLeftOut() {
        AdConfig2 a = config("toutiao", 15);
        AdConfig2 b = config("guangdiantong", 12);
        AdConfig2 c = config("baidu", 25);
        AdConfig2 none = config("kuaishou", 0);
        AdConfig2 fallback = config("vivo", 19);

        List<AdLevel> levels = new AdLevelBuilder().buildLevels(Arrays.asList(a, none, b, c), Collections.singletonList(fallback));
        // The order of the returned levels is not part of the contract, so they are sorted before
        // indexing.
        levels.sort(Comparator.comparingInt(AdLevel::getLevel));

        assertEquals(2, levels.size());
        assertEquals(1, levels.get(0).getLevel());
        assertEquals(3, levels.get(0).getItemCount());
        assertSame(a, levels.get(0).getItems().get(0).config);
        assertSame(b, levels.get(0).getItems().get(1).config);
        assertSame(fallback, levels.get(0).getItems().get(2).config);
        assertEquals(2, levels.get(1).getLevel());
        assertSame(c, levels.get(1).getItems().get(0).config);
    }
}
