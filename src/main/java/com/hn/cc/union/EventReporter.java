/*
 * Sends analytics events as JSON by HTTP POST on a background task. buildReportJson assembles a
 * user-info object with app, channel, device, version and error fields, plus an event object
 * holding one key-value pair. report runs that on TaskExecutor, posts it when the network is up,
 * and passes the response body or a failure message to the listener. reportJson and reportPayment
 * are static shortcuts that leave the error and id fields empty and pass no listener.
 */
package com.hn.cc.union;

import android.content.Context;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.IHNEventReportListener;

import org.json.JSONObject;

/**
 * 事件上报
 */
public class EventReporter {

    /**
     * Created lazily in getInstance. The private constructor stops other code from making more
     * instances.
     */
    private static EventReporter instance;

    private static Byte[] lock = new Byte[0];
    private final int reportVersion = 2222;

    /**
     * putOpt skips null values, so a null gId, for example, leaves that key out. Any exception is
     * printed, and the partly filled object is still returned.
     */
    public static JSONObject buildReportJson(Context context, String errorCode, String errorMessage, String gId, String placementId, String keyInfo, String keyValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), AdSdkSession.getInstance().getAppId());
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), gId);
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), placementId);
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), AdSdkSession.getInstance().getSettings().getChannel());
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), Ut.getAndroidID(context));

            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), Ut.getAppVersionName(context));
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), Ut.getAppVersionCode(context));
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), errorCode);
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), errorMessage);
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), Ut.getImei(context));
            userInfo.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), Ut.getStringParam(context, StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.decode(new byte[]{}, new byte[]{}), "", 1));
            jsonObject.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), userInfo);

            JSONObject eventData = new JSONObject();
            // A null keyInfo or keyValue leaves the event object empty. reportJson passes its JSON
            // as a string, so it is nested as text, not as an object.
            eventData.putOpt(keyInfo, keyValue);
            jsonObject.putOpt(StringDecoder2.decode(new byte[]{}, new byte[]{}), eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static EventReporter getInstance() {
        // The check and the creation both run under the lock, so concurrent first calls create
        // only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new EventReporter();
            }
        }
        return instance;
    }

    public void report(final Context context, final String errorCode, final String errorMessage, final String gId, final String placementId, final String keyInfo, final String keyValue, final IHNEventReportListener listener) {
        // report returns at once. The listener is called on the executor's thread, not on the
        // caller's.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = buildReportJson(context,errorCode, errorMessage, gId, placementId, keyInfo, keyValue);
                String reportContent = jsonObject.toString();
                String reportUrl = StringDecoder2.decode(new byte[]{}, new byte[]{});
                String result = null;
                // With no network, no request is made, result stays null and the listener gets
                // onFail.
                if (Ut.isNetConnect(context)) {
                    Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + reportUrl);
                    Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + reportContent);
                    HttpResult httpResult = Ut.httpPost(context, reportUrl, reportContent, true);
                    Ut.logD(StringDecoder2.decode(new byte[]{}, new byte[]{}) + httpResult);
                    // A null HttpResult and an empty body both count as failure.
                    if (httpResult != null && !Ut.isStringEmpty(httpResult.content)) {
                        result = httpResult.content;
                    }
                }
                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFail(StringDecoder2.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
        });
    }

    public static void reportJson(Context context, String event, JSONObject eventValue) {
        // String.valueOf turns a null eventValue into the text "null" instead of failing.
        getInstance().report(context, "", "", "", "", event, String.valueOf(eventValue), null);
    }

    public static void reportPayment(Context context, String currencyType, String cash, String source, String coin, int type, String orderId, String item, boolean pubProps, int amount) {
        JSONObject payment = new JSONObject();
        try {
            // If a put throws, the keys added before it stay, and the event is still reported.
            payment.put("currencyType", currencyType).put("cash", cash).put("source", source)
                    .put("coin", coin).put("type", type).put("orderId", orderId)
                    .put("item", item).put("pubProps", pubProps).put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No listener is passed, so the caller never learns whether the purchase report succeeded.
        reportJson(context, "purchase", payment);
    }

    private EventReporter() {
    }
}
