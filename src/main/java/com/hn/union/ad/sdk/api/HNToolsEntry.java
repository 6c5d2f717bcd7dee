/*
 * Requests custom event data through AdRequester and reports it to an optional listener. A missing
 * or empty list becomes onFail; otherwise Ut.toJson serializes the data, which is passed to
 * onSuccess.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;

import com.hn.cc.union.AdRequester;
import com.hn.cc.union.AdRequestCallback;
import com.hn.cc.union.CustomEventResult;
import com.hn.cc.union.StringDecoder;
import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNCustomListener;

public class HNToolsEntry {

    public static void requestCustomEvents(Activity activity, final IHNCustomListener listener) {

        AdRequester.request(activity, new AdRequestCallback<CustomEventResult>() {
            @Override
            public void onResult(CustomEventResult result) {
                // A null result, null data, null list or empty list all count as failure; with a
                // null listener nothing is reported.
                if(result == null || result.getData() == null
                        || result.getData().getList() == null || result.getData().getList().size() <= 0) {
                    if(listener != null) {
                        listener.onFail(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    return;
                }
                try{
                    if(listener != null) {
                        // Exceptions from serialization or from the listener are printed and
                        // swallowed, so none escape the AdRequester callback.
                        try {
                            listener.onSuccess(Ut.toJson(result.getData()));
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
