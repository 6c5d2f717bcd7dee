/*
 * Sends this SDK's server requests. Each request method starts from the app and device fields of
 * buildBaseParams, adds its own fields, turns the object into JSON text and passes it to
 * postEncrypted. postEncrypted may encrypt the body, attaches the headers from buildHeaders and
 * posts through NetTool. Each reply comes back through an anonymous NetTool.PostCallback, which
 * parses a status object, compares its code with one expected value and reports the outcome to the
 * caller's typed callback. All URLs and header values are static strings set once at class load,
 * and headerKeyD switches encryption for both directions.
 */
package com.hn.cc.union;

import android.content.Context;
import android.text.TextUtils;

import com.hn.union.hnu.spg.model.DetailedPayInfo;
import com.hn.union.hnu.spg.model.EPProductInfo;
import com.hn.union.hnu.spg.tool.EPTool;
import com.hn.union.hnu.spg.tool.LogTool;
import com.hn.union.hnu.spg.tool.NetTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * Each URL below is built by appending a suffix to baseUrl once, during static initialization,
     * so assigning a new baseUrl later would not change the others.
     */
    private static String baseUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String listUrl = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String productUrl = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});

    private static String serverUrl = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String payUrl = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String orderUrl = baseUrl + StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * buildHeaders sends one of these two as the value of its first header: headerValueA when
     * headerKeyD matches the expected value, headerKeyA otherwise.
     */
    private static String headerKeyA = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String headerValueA = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Sent unchanged as header values by buildHeaders; headerKeyC is also written to the info log
     * at the start of fetchProductList and requestPayInfo.
     */
    private static String headerKeyB = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String headerKeyC = StringDecoder.decode(new byte[]{}, new byte[]{});
    // Also decides whether request and response bodies are encrypted
    private static String headerKeyD = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Sent unchanged as the value of the second header in buildHeaders.
     */
    private static String headerKeyE = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Builds a fresh object of app and device fields that every request starts from. putOpt skips
     * a pair whose value is null, so a getter that returns null leaves its field out instead of
     * failing. Any exception is printed and the fields added up to that point are still returned,
     * so the result is never null.
     */
    public static JSONObject buildBaseParams(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), EPTool.getAppId(context));
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), EPTool.getSdkId(context));
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), EPTool.getChannelId(context));
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), EPTool.getAndroidID(context));
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), EPTool.getVersionName(context));
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), EPTool.getVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Overload without extra fields; it behaves exactly like the four-argument form called with a
     * null map.
     */
    public static void fetchAdList(final Context context, final ArrayList<String> sidArray, final JsonCallback callback) {
        fetchAdList(context, sidArray, null, callback);
    }


    /**
     * Posts the base fields plus the id list to orderUrl and hands a non-empty result object to
     * onSuccess. Extras are written after the id array with put, so an extra whose key equals a
     * base or array key replaces that value. For example, an extra under the package field's key
     * would overwrite the package name.
     */
    public static void fetchAdList(final Context context, final ArrayList<String> sidArray, Map<String, Object> extraMap, final JsonCallback callback) {
        try {
            JSONObject object = buildBaseParams(context);
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONArray(sidArray));
            if (extraMap != null && extraMap.size() > 0) {
                for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                    // A null map or an empty map adds nothing, because the size check above skips
                    // the loop.
                    object.put(entry.getKey(), entry.getValue());
                }
            }
            // The body is turned into finished text first, because postEncrypted works on the
            // whole string.
            String args = object.toString();

            // Only the reply path calls the callback from here on; an exception while building the
            // body skips the request and is reported by the outer catch.
            postEncrypted(orderUrl, args, new NetTool.PostCallback() {

                @Override
                public void callback(String result) {
                    // A null or empty reply body ends in the fixed failure message of the else
                    // branch, with no status or message attached.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // If the status object is absent, optJSONObject returns null and the
                            // optString call that follows throws; the catch then reports a failure
                            // carrying the exception message.
                            JSONObject statusObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            String status = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            String message = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            // Success needs a non-empty code equal to one expected value; anything
                            // else, including a missing code that defaults to the empty string,
                            // reports both the code and the message.
                            if (!TextUtils.isEmpty(status) && status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONObject resultObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // A matching code with a missing or empty result object is still
                                // reported as a failure.
                                if (resultObject != null && resultObject.length() > 0) {
                                    if (callback != null) {
                                        // onSuccess runs inside the try, so an exception it throws
                                        // is also passed on to onFailure by the catch below.
                                        callback.onSuccess(resultObject);
                                    }
                                    // Returning here keeps the failure call below from running
                                    // after a success.
                                    return;
                                }
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Covers exceptions thrown before or while the request is handed to postEncrypted,
                // such as a put of a value the JSON object rejects.
                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    // 获取商品列表
    public static void fetchProductList(Context context, final ProductListCallback callback) {
        // Posts only the base fields to productUrl and turns the result array into product
        // objects, keeping the server's order.
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + headerKeyC);
        try {
            JSONObject object = buildBaseParams(context);
            String args = object.toString();
            postEncrypted(productUrl, args, new NetTool.PostCallback() {

                @Override
                public void callback(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject statusObject = object.optJSONObject(StringDecoder.decode(new byte[]{122, -11, 84, -99, 1, 55}, new byte[]{}));
                            String status = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            String message = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            if (!TextUtils.isEmpty(status) && status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONArray resultObject = object.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // A matching code with a missing or empty array counts as a
                                // failure, so onSuccess never receives an empty list.
                                if (resultObject != null && resultObject.length() > 0) {
                                    List<EPProductInfo> list = new ArrayList<EPProductInfo>();
                                    for (int i = 0; i < resultObject.length(); i++) {
                                        // The cast throws ClassCastException for any element that
                                        // is not a JSON object; one bad element drops the whole
                                        // list and the catch reports the exception message.
                                        JSONObject productObject = (JSONObject) resultObject.get(i);
                                        EPProductInfo info = new EPProductInfo(productObject);
                                        list.add(info);
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(list);
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Sends args to url and hands the reply text, decrypted when needed, to postCallback. The
     * condition parses as (headerKeyD matches && args is not empty) ? encrypt : send as is, so an
     * empty body is never encrypted. The reply, however, is decrypted whenever headerKeyD matches,
     * whatever the request looked like.
     */
    public static void postEncrypted(final String url, final String args, final NetTool.PostCallback postCallback) {

        // The URL and the body are logged before any encryption.
        LogTool.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
        LogTool.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + args);

        NetTool.post(url,
                headerKeyD.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && !TextUtils.isEmpty(args) ? CryptoUtil.encrypt(args) : args, buildHeaders(), new NetTool.PostCallback() {

                    @Override
                    public void callback(String result) {
                        // Decryption depends only on headerKeyD, so the request path and the reply
                        // path stay in step as long as that value is unchanged.
                        if (headerKeyD.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            result = CryptoUtil.decrypt(result);
                        }
                        // The logged reply is the text after decryption.
                        LogTool.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                        // A null postCallback is allowed; the reply is then only logged.
                        if (postCallback != null) {
                            postCallback.callback(result);
                        }
                    }
                });
    }

    /**
     * Posts the base fields plus code to listUrl and returns the non-empty strings of the reply
     * array. For example, a result array ["a", "", "b"] yields ["a", "b"]. An array of only empty
     * strings, or no array at all, is reported as a failure even though the code matched.
     */
    public static void requestExchange(final Context context, final String code, final ExchangeCallback callback) {
        try {
            JSONObject object = buildBaseParams(context);
            // putOpt leaves the field out when code is null, so the request is still sent without
            // it.
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
            String args = object.toString();

            postEncrypted(listUrl, args, new NetTool.PostCallback() {

                @Override
                public void callback(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject statusObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            String status = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            String message = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            if (!TextUtils.isEmpty(status) && status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONArray resultArray = object.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                ArrayList<String> array = new ArrayList<String>();
                                if (resultArray != null) {
                                    for (int i = 0; i < resultArray.length(); i++) {
                                        String value = resultArray.optString(i);
                                        if (!TextUtils.isEmpty(value)) {
                                            array.add(value);
                                        }
                                    }
                                }
                                if (array.size() > 0) {
                                    if (callback != null) {
                                        callback.onSuccess(array);
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    // 获取订单需要的信息
    public static void requestPayInfo(Context context, final String payCode, final String cpOrderId, final PayCallback callback) {
        // Posts the base fields plus payCode and cpOrderId to serverUrl; putOpt leaves out a null
        // argument instead of rejecting it.
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + headerKeyC);
        try {
            JSONObject object = buildBaseParams(context);
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), payCode);
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), cpOrderId);
            String args = object.toString();

            postEncrypted(serverUrl, args, new NetTool.PostCallback() {

                @Override
                public void callback(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject statusObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            String status = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            String message = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            if (!TextUtils.isEmpty(status) && status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                JSONObject payInfoObject = object.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));

                                // Unlike fetchAdList, an empty pay-info object still counts as
                                // success here; only a missing one fails.
                                if (payInfoObject != null) {
                                    DetailedPayInfo info = new DetailedPayInfo(payInfoObject);
                                    if (callback != null) {
                                        callback.onSuccess(info);
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Builds a two-level body for payUrl. The base fields plus orderId sit under one key of an
     * outer object, which also carries an identifier type marker, the chosen identifier and three
     * fields copied from objectParams. A success callback carries no data, because only the status
     * code is checked.
     */
    public static void submitOrder(Context context, JSONObject objectParams, final ResultCallback callback) {
        try {
            // A null or empty input fails at once, and no request is sent.
            if (objectParams == null || objectParams.length() == 0) {
                if (callback != null) {
                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return;
            }

            JSONObject params = new JSONObject();
            JSONObject object = buildBaseParams(context);

            // optString returns the empty string for absent keys, so all three values are
            // non-null, and the emptiness checks below decide between them.
            String orderId = objectParams.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String userId = objectParams.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String accountName = objectParams.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // orderId goes into the nested base object even when it is empty, because putOpt
            // writes any non-null value.
            object.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);

            params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), object);
            // The first non-empty value wins, together with its type marker
            if (!TextUtils.isEmpty(userId)) {
                params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
            } else if (!TextUtils.isEmpty(orderId)) {
                params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId);
            } else {
                params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // When userId and orderId are both empty, this branch runs even if accountName is
                // empty too; the empty string is then sent, since putOpt writes any non-null
                // value.
                params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), accountName);
            }
            // opt returns null for an absent key, and putOpt then writes nothing, so missing
            // optional fields are left out of the body rather than sent as null.
            params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), objectParams.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), objectParams.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));
            params.putOpt(StringDecoder.decode(new byte[]{}, new byte[]{}), objectParams.opt(StringDecoder.decode(new byte[]{}, new byte[]{})));

            String args = params.toString();
            postEncrypted(payUrl, args, new NetTool.PostCallback() {

                @Override
                public void callback(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            // The reply is read only for its status object; the rest of the body
                            // is ignored.
                            JSONObject statusObject = new JSONObject(result).optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            String status = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            String message = statusObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            // Any code other than the expected one, including the empty default,
                            // goes to onFailure with both the code and the message.
                            if (!TextUtils.isEmpty(status) && status.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                if (callback != null) {
                                    // onSuccess runs inside the try, so an exception it throws
                                    // also leads to an onFailure call.
                                    callback.onSuccess();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Returns a new list of five headers on each call, in a fixed order. Only the first value
     * depends on headerKeyD, and headerKeyD itself is sent as the fourth value, so the receiver
     * sees the same switch that drives encryption.
     */
    public static ArrayList<NetTool.Header> buildHeaders() {
        ArrayList<NetTool.Header> headers = new ArrayList<NetTool.Header>();
        headers.add(new NetTool.Header(StringDecoder.decode(new byte[]{}, new byte[]{}), headerKeyD.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? headerValueA : headerKeyA));
        headers.add(new NetTool.Header(StringDecoder.decode(new byte[]{}, new byte[]{}), headerKeyE));
        headers.add(new NetTool.Header(StringDecoder.decode(new byte[]{}, new byte[]{}), headerKeyC));
        headers.add(new NetTool.Header(StringDecoder.decode(new byte[]{}, new byte[]{}), headerKeyD));
        headers.add(new NetTool.Header(StringDecoder.decode(new byte[]{}, new byte[]{}), headerKeyB));
        return headers;
    }
}
