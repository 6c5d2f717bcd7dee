/*
 * Robolectric tests for AdCounter's per-id counts, totals, flags and rate check, each run against
 * a freshly set-up Activity.
 */
package com.li.ke.tr.adcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCounterTest {

    /** Counts and totals add up under the id (their hidden key prefixes are equal, so they share one key); flags C and D likewise. */
    @Test
    public void countsTotalsAndFlagsAreKeptPerId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCounter.incrementCount(activity, "slotA");
        AdCounter.incrementCount(activity, "slotA");
        AdCounter.incrementTotal(activity, "slotA");
        // Two count increments and one total increment give 3 for both the count and the total, so
        // the two add into the same number.
        assertEquals(3, AdCounter.getCount(activity, "slotA"));
        assertEquals(3, AdCounter.getTotal(activity, "slotA"));
        assertEquals(0, AdCounter.getCount(activity, "slotB"));
        // The rate is count/total*100 = 3/3*100 = 100.
        assertEquals(100f, AdCounter.getRate(activity, "slotA"), 0.001f);

        assertFalse(AdCounter.getFlagC(activity, "flagA"));
        AdCounter.setFlagC(activity, "flagA", true);
        assertTrue(AdCounter.getFlagC(activity, "flagA"));
        // Setting flag C also makes flag D read true, and setting D to false turns C off, so both
        // share one value per id.
        assertTrue(AdCounter.getFlagD(activity, "flagA"));
        AdCounter.setFlagD(activity, "flagA", false);
        assertFalse(AdCounter.getFlagC(activity, "flagA"));
        assertFalse(AdCounter.getFlagD(activity, "flagB"));
    }

    /** checkRate passes only when the asked rate is above count/total*100 (0 with no counts, no activity or no id). */
    @Test
    public void checkRatePassesOnlyAboveTheCurrentRate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0f, AdCounter.getRate(activity, "rateA"), 0f);
        // With a rate of 0, checkRate passes only for a higher asked rate: 1 > 0 passes, 0 > 0
        // does not.
        assertTrue(AdCounter.checkRate(activity, "rateA", 1));
        assertFalse(AdCounter.checkRate(activity, "rateA", 0));

        AdCounter.incrementCount(activity, "rateA");
        // After one count the rate is 1/1*100 = 100, so only 101 passes; 100 and 50 fail.
        assertTrue(AdCounter.checkRate(activity, "rateA", 101));
        assertFalse(AdCounter.checkRate(activity, "rateA", 100));
        assertFalse(AdCounter.checkRate(activity, "rateA", 50));

        // A null activity or an empty id makes the write a no-op, and the reads below give 0 or
        // false.
        AdCounter.incrementCount(null, "rateA");
        AdCounter.incrementTotal(activity, "");
        AdCounter.setFlagC(activity, "", true);
        assertEquals(1, AdCounter.getCount(activity, "rateA"));
        assertEquals(0, AdCounter.getCount(null, "rateA"));
        assertEquals(0, AdCounter.getTotal(activity, ""));
        assertFalse(AdCounter.getFlagC(activity, ""));
        assertEquals(0f, AdCounter.getRate(null, "rateA"), 0f);
        // A null activity reads a rate of 0, so an asked rate of 1 passes.
        assertTrue(AdCounter.checkRate(null, "rateA", 1));
    }
}
