/*
 * A subscriber registered through Ut.addSub and notified with a type, a row and JSON data.
 */
package com.hn.union.ad.sdk.platform;

import org.json.JSONObject;

public interface IHNSub {
    void onNotification(int type, int row, JSONObject data);
}
