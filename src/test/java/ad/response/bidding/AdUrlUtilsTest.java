/*
 * Checks parseBookId on reader links with and without a book segment.
 */
package ad.response.bidding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The book an ad's reader link opens. */
@RunWith(RobolectricTestRunner.class)
public class AdUrlUtilsTest {

    @Test
    public void aReaderLinkWithoutABookOpensNone() {
        // Only the first segment after the base is the book id; the trailing 4 is ignored.
        assertEquals(123, AdUrlUtils.parseBookId(AdUrlUtils.BOOK_READ_URL + "/123/4"));
        assertEquals(0, AdUrlUtils.parseBookId(AdUrlUtils.BOOK_READ_URL));
        // A bare trailing slash counts as no book and gives 0, like the bare base.
        assertEquals(0, AdUrlUtils.parseBookId(AdUrlUtils.BOOK_READ_URL + "/"));
    }
}
