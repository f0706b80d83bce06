/*
 * Checks that PlayCountFormatter shows counts of a hundred million and more in that unit with one
 * decimal, and adds the 播放 text only in the suffix form.
 */
package app.movie;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayCountFormatterTest {

    /** Five hundred million plays are 5 亿, two billion are 20 亿, with and without the suffix. */
    @Test
    public void countsOfAHundredMillionAndMoreShowInYi() {
        assertEquals("5.0亿播放", PlayCountFormatter.formatPlayCountWithSuffix(500_000_000L));
        assertEquals("20.0亿", PlayCountFormatter.formatPlayCount(2_000_000_000L));
    }
}
