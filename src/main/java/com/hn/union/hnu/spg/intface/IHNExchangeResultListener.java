/*
 * Exchange outcome: a list of strings on success, otherwise an error message.
 */
package com.hn.union.hnu.spg.intface;

import java.util.ArrayList;

public interface IHNExchangeResultListener {
    void onSuccess(ArrayList<String> data);

    void onFailure(String error);
}
