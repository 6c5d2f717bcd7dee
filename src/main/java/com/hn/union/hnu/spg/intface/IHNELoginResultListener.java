/*
 * Login outcome: the user's info on success, an error message otherwise.
 */
package com.hn.union.hnu.spg.intface;

import com.hn.union.hnu.spg.model.UserInfo;

public interface IHNELoginResultListener {
    void onSuccess(UserInfo userInfo);

    void onFailure(String error);
}
