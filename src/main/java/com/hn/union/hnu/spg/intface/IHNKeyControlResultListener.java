/*
 * Outcome of a switch query: the JSON answer or an error message.
 */
package com.hn.union.hnu.spg.intface;

import org.json.JSONObject;

public interface IHNKeyControlResultListener {
    void onSuccess(JSONObject result);

    void onFailure(String error);
}
