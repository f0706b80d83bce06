package com.evveza.ad.partner.huichuan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The loss reasons the Huichuan ads send in their bidding loss notices. */
public class HCUtilsTest {

    @Test
    public void lossStatusMapsToNoahLossReasons() {
        // Only statuses 0 and 4 get their own reasons. Status 1 and any other value, negatives
        // included, give 5.
        assertEquals(2, HCUtils.getLossReason(0));
        assertEquals(1, HCUtils.getLossReason(4));
        assertEquals(5, HCUtils.getLossReason(1));
        assertEquals(5, HCUtils.getLossReason(-1));
    }
}
