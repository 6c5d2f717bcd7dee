/*
 * Runs each EntryStore operation against the Robolectric application with a fully filled record
 * and expects the failure value of each: -1L for insert, -1 for update, null for find and
 * queryAll, and false for delete and clear.
 */
package com.hn.cc.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryStoreTest {

    /** With the database name, table and SQL hidden (empty), every store call ends in its failure value, not a crash. */
    @Test
    public void storeCallsEndInTheirFailureValues() {
        Application app = RuntimeEnvironment.getApplication();
        CacheRecord record = new CacheRecord();
        record.slotId = "slot1";
        record.requestId = "req1";
        // ownerId repeats requestId and name repeats slotId, and find is then asked for that same
        // pair.
        record.ownerId = "req1";
        record.name = "slot1";
        record.requestCount = 1;

        assertEquals(-1L, EntryStore.insert(app, record));
        assertNull(EntryStore.find(app, "req1", "slot1"));
        assertEquals(-1, EntryStore.update(app, record));
        assertFalse(EntryStore.delete(app, record));
        assertNull(EntryStore.queryAll(app));
        assertFalse(EntryStore.clear(app));

        // A null record or a null context gives the same failure values, so callers have to check
        // the returned value.
        assertEquals(-1L, EntryStore.insert(app, null));
        assertEquals(-1, EntryStore.update(null, record));
        assertNull(EntryStore.queryAll(null));
    }
}
