/*
 * Keeps, per placement id, the last ad response and a cursor into its list of encoded waterfall
 * items, in two static maps guarded by the class lock. putGroup stores a response and resets the
 * cursor; getItem reads the item under the cursor; advanceIndex moves it past the end so isPending
 * turns true, while next wraps it back to the first item.
 */
package com.hn.cc.union;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per placement: the last ad response and the index of the waterfall item in use.
 */
public class AdCache {

    private static final Map<String, AdResponse> groups = new HashMap<String, AdResponse>();
    private static final Map<String, Integer> indexes = new HashMap<String, Integer>();

    public static synchronized void putGroup(String placementId, AdResponse response) {
        groups.put(placementId, response);
        // A new response always starts its waterfall at the first item.
        indexes.put(placementId, 0);
    }

    public static synchronized AdResponse getGroup(String placementId) {
        return groups.get(placementId);
    }

    public static synchronized EncodedItem getItem(String placementId) {
        List<EncodedItem> items = items(placementId);
        int index = index(placementId);
        // A placement with no response, or a cursor moved past the end by advanceIndex, gives
        // null.
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public static synchronized void advanceIndex(String placementId) {
        // There is no upper bound: with 3 items, index 2 becomes 3, so getItem then returns null
        // and isPending returns true.
        indexes.put(placementId, index(placementId) + 1);
    }

    /**
     * Whether the index has passed the last item: the waterfall is used up.
     */
    public static synchronized boolean isPending(String placementId) {
        List<EncodedItem> items = items(placementId);
        int size = items == null ? 0 : items.size();
        return index(placementId) >= size;
    }

    /**
     * Moves to the next item, wrapping to the first.
     */
    public static synchronized void next(String placementId) {
        List<EncodedItem> items = items(placementId);
        if (items == null || items.isEmpty()) {
            return;
        }
        int next = index(placementId) + 1;
        // With 3 items, index 2 wraps to 0 instead of becoming 3.
        if (next >= items.size()) {
            next = 0;
        }
        indexes.put(placementId, next);
    }

    private static List<EncodedItem> items(String placementId) {
        AdResponse response = groups.get(placementId);
        return response == null ? null : response.getEncodedItems();
    }

    private static int index(String placementId) {
        Integer index = indexes.get(placementId);
        // A placement never stored reads as index 0.
        return index == null ? 0 : index;
    }
}
