/*
 * Exposes static entry points for a host game: lifecycle events, login, payment, subscriptions,
 * redeem codes, quitting and event reporting. Each is forwarded to the target delegate from
 * TargetDelegateLoader, to RequestHelper for server requests, or to the reflection and reporting
 * helpers. Without a delegate, lifecycle calls do nothing, most result-bearing calls report
 * onFailure, and getVersion and getType return an empty string. Calls that start delegate UI or
 * requests are posted with runOnUiThread. Every relaying listener drops results when the caller
 * passed null. The static paying flag is the only shared state.
 */
package com.hn.cc.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNExchangeResultListener;
import com.hn.union.hnu.spg.intface.IHNProductListResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IJumpComment;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.intface.ITargetDelegate;
import com.hn.union.hnu.spg.model.DetailedPayInfo;
import com.hn.union.hnu.spg.model.EPProductInfo;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;
import com.hn.union.hnu.spg.model.UserInfo;
import com.hn.union.hnu.spg.tool.EPTool;
import com.hn.union.hnu.spg.tool.LogTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnionBridge {
    /**
     * Set in pay just before the pay-info request and cleared in either PayCallback branch, so it
     * covers the server lookup only, not the delegate's own payment flow. Being static, it spans
     * all activities.
     */
    private static boolean paying = false;

    /**
     * Logs the level name and passes it to ReflectInvoker; no delegate is involved.
     */
    public static void finishLevel(String activityName) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activityName);
        ReflectInvoker.finishLevel(activityName);
    }

    /**
     * Returns the loader's delegate without a context, unlike the other methods here, which pass
     * one to TargetDelegateLoader.getDelegate.
     */
    public static ITargetDelegate getDelegate() {
        return TargetDelegateLoader.getDelegate();
    }

    /**
     * Reports initialization by asking SdkBridge.isAvailable; it does not check for a delegate.
     */
    public static boolean isInitialized() {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return SdkBridge.isAvailable();
    }

    /**
     * Lifecycle forwarders like this one look up the delegate for the given context on every call,
     * run on the caller's thread without a UI post, and do nothing when there is none.
     */
    public static void onActivityPause(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onPause(activity);
        }
    }

    /**
     * Collects device info on each call and logs it before returning the same object.
     */
    public static JSONObject getDeviceInfo() {
        JSONObject deviceInfo = DeviceInfoProvider.collect();
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo);
        return deviceInfo;
    }

    /**
     * Calls onApplicationLowMemory only when the probe below finds the method on the delegate.
     * getDeclaredMethod ignores inherited methods and throws NoSuchMethodException rather than
     * returning null when the method is absent. A missing method therefore skips the call through
     * the catch block. That block also swallows anything thrown by the delegate's own handler,
     * printing the stack trace.
     */
    public static void onLowMemory(Context context) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(context);
        if (delegate != null) {
            try {
                // The method is looked up by the decoded name, with exactly one Context parameter,
                // on the delegate's runtime class.
                if (delegate.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class) != null) {
                    delegate.onApplicationLowMemory(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same declared-method probe as onLowMemory, guarding onApplicationTerminate.
     */
    public static void onTerminate(Context context) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(context);
        if (delegate != null) {
            try {
                if (delegate.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class) != null) {
                    delegate.onApplicationTerminate(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands startup to SdkBridge.invokeStart and returns nothing.
     */
    public static void initSdk() {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkBridge.invokeStart();
    }

    /**
     * Returns the delegate's version for this context, or the empty string when no delegate is
     * found; whatever the delegate returns, null included, is passed through.
     */
    public static String getVersion(Context context) {
        String version = "";
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(context);
        if (delegate != null) {
            version = delegate.getVersion(context);
        }

        return version;
    }

    /**
     * Forwarded synchronously, so the delegate's onDestroy runs before this method returns.
     */
    public static void onActivityDestroy(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onDestroy(activity);
        }
    }

    /**
     * Logs the delegate type and version before forwarding. getType and getVersion each look the
     * delegate up again, so the loader is asked three times here.
     */
    public static void onMainActivityCreate(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));

        String type = getType(activity);
        LogTool.i(type + StringDecoder.decode(new byte[]{}, new byte[]{}) + getVersion(activity));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onMainActivityCreate(activity);
        }
    }

    /**
     * Forwards the application to the delegate's attachBaseContext, looking the delegate up with
     * the application as its context.
     */
    public static void attachApplication(Application application) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(application);
        if (delegate != null) {
            delegate.attachBaseContext(application);
        }
    }

    /**
     * The whole lookup runs on the UI thread. The activity must be non-null, because runOnUiThread
     * is called on it before any check.
     */
    public static void jumpToComment(final Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null delegate casts to null and is skipped. A delegate that does not
                    // implement IJumpComment throws ClassCastException here, which the catch below
                    // takes.
                    IJumpComment comment = (IJumpComment) TargetDelegateLoader.getDelegate(activity);
                    if (comment != null) {
                        // throws if the delegate has no such method, skipping the call
                        comment.getClass().getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class);
                        comment.jumpToComment(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a PromptDialog on the UI thread whose confirm and cancel actions report onQuit and
     * onCancel to the listener. With a null activity nothing is shown and the listener is never
     * called.
     */
    static void showQuitDialog(final Activity activity, final IHNQuitResultListener listener) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PromptDialog dialog = new PromptDialog(activity);
                    dialog.setConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (listener != null) {
                                listener.onQuit();
                            }
                        }
                    });
                    dialog.setCancelListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
                    dialog.showIfAttached();
                }
            });
        }
    }

    /**
     * Asks the delegate on the UI thread for unfinished orders and relays each result through a
     * wrapper that drops it when resultListener is null. With no delegate, it fails with a decoded
     * message.
     */
    public static void checkMissingOrders(final Activity activity, final IMissingRewardResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
                if (delegate != null) {
                    delegate.checkMissingOrders(activity, new IMissingRewardResultListener() {
                        @Override
                        public void onFailure(String error) {
                            if (resultListener != null) {
                                resultListener.onFailure(error);
                            }
                        }

                        @Override
                        public void onSuccess(PaymentResultInfo data) {
                            if (resultListener != null) {
                                resultListener.onSuccess(data);
                            }
                        }
                    });
                } else if (resultListener != null) {
                    // The missing-delegate failure is reported from inside the posted runnable, on
                    // the UI thread.
                    resultListener.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    /**
     * Application-level counterpart of onMainActivityCreate; the delegate is looked up with the
     * Application as its context.
     */
    public static void onApplicationCreate(Application application) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(application);
        if (delegate != null) {
            delegate.onApplicationCreate(application);
        }
    }

    /**
     * Level events bypass the delegate and go straight to ReflectInvoker by name.
     */
    public static void startLevel(String activityName) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activityName);
        ReflectInvoker.startLevel(activityName);
    }

    /**
     * Passes the ad type to ReflectUtil.invokeStaticWithInt; no range check is made here, so any
     * int is forwarded.
     */
    public static void clickGameView(int adType) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + adType);
        ReflectUtil.invokeStaticWithInt(adType);
    }

    /**
     * Works in two stages. First, EPTool.isMethodExist checks that the delegate class has the
     * decoded method taking Activity, List and IHNQuerySubsResultListener. Then queryProducts
     * fetches the product list, which is handed to the delegate's querySubscriptionStatus. A
     * missing delegate, a missing method or a failed product fetch each end in onFailure, so the
     * delegate is asked only after products arrive.
     */
    public static void querySubscriptionStatus(final Activity activity, final IHNQuerySubsResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            if (EPTool.isMethodExist(delegate.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class, List.class, IHNQuerySubsResultListener.class)) {
                // queryProducts posts its own request to the UI thread, so no post is made here.
                queryProducts(activity, new IHNProductListResultListener() {
                    @Override
                    public void onSuccess(List<EPProductInfo> data) {
                        // No extra runOnUiThread is applied here, so this runs on whichever thread
                        // delivers the product list.
                        delegate.querySubscriptionStatus(activity, data, new IHNQuerySubsResultListener() {
                            @Override
                            public void onFailure(String error) {
                                if (resultListener != null) {
                                    resultListener.onFailure(error);
                                }
                            }

                            @Override
                            public void onSuccess(List<EPSubscriptionInfo> data) {
                                if (resultListener != null) {
                                    resultListener.onSuccess(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        if (resultListener != null) {
                            resultListener.onFailure(error);
                        }
                    }
                });
            } else {
                // The delegate is present but lacks the method, so this fails without fetching
                // products.
                String error = StringDecoder.decode(new byte[]{}, new byte[]{});
                LogTool.i(error);
                if (resultListener != null) {
                    resultListener.onFailure(error);
                }
            }
        } else {
            // No delegate: fail before any request is made.
            String error = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogTool.i(error);
            if (resultListener != null) {
                resultListener.onFailure(error);
            }
        }
    }

    /**
     * Posts the redeem request for code to the UI thread via RequestHelper.requestExchange and
     * relays its list of strings or its error. The code is not validated here, so null or empty
     * codes reach the request. With a null activity, it logs and fails immediately on the caller's
     * thread.
     */
    public static void exchange(final Activity activity, final String code, final IHNExchangeResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The server call is started from the UI thread; its callbacks are relayed
                    // without a further post.
                    RequestHelper.requestExchange(activity, code, new ExchangeCallback() {
                        @Override
                        public void onSuccess(ArrayList<String> data) {
                            if (resultListener != null) {
                                resultListener.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (resultListener != null) {
                                resultListener.onFailure(error);
                            }
                        }
                    });
                }
            });
        } else {
            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (resultListener != null) {
                resultListener.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * All quit logic lives in QuitRunnable, posted to the UI thread. The activity is dereferenced
     * first, so it must be non-null.
     */
    public static void quit(final Activity activity, final IHNQuitResultListener listener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        activity.runOnUiThread(new QuitRunnable(activity, listener));
    }

    /**
     * Like startLevel and finishLevel, the name is only logged and passed to ReflectInvoker.
     */
    public static void failLevel(String activityName) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activityName);
        ReflectInvoker.failLevel(activityName);
    }

    /**
     * Mirrors getVersion: an empty string without a delegate, otherwise the delegate's type as
     * returned.
     */
    public static String getType(Context context) {
        String type = "";
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(context);
        if (delegate != null) {
            type = delegate.getType(context);
        }

        return type;
    }

    /**
     * No result is reported; without a delegate the call is silently dropped.
     */
    public static void jumpSpecialArea(final Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
                if (delegate != null) {
                    delegate.jumpSpecialArea(activity);
                }
            }
        });
    }

    /**
     * Starts delegate login on the UI thread and relays the UserInfo or error. Without a delegate
     * it reports onFailure; with a null resultListener the outcome is discarded.
     */
    public static void login(final Activity activity, final IHNELoginResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
                if (delegate != null) {
                    delegate.login(activity, new IHNELoginResultListener() {
                        @Override
                        public void onFailure(String error) {
                            if (resultListener != null) {
                                resultListener.onFailure(error);
                            }
                        }

                        @Override
                        public void onSuccess(UserInfo data) {
                            if (resultListener != null) {
                                resultListener.onSuccess(data);
                            }
                        }
                    });
                } else if (resultListener != null) {
                    // As in checkMissingOrders, the missing-delegate failure is reported from
                    // inside the posted runnable, on the UI thread.
                    resultListener.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    /**
     * Fetches the product list on the UI thread through RequestHelper.fetchProductList. It is also
     * the first stage of both subscription queries. A null activity fails at once, reporting to
     * the listener before logging.
     */
    public static void queryProducts(final Activity activity, final IHNProductListResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RequestHelper.fetchProductList(activity, new ProductListCallback() {
                        @Override
                        public void onFailure(String error) {
                            if (resultListener != null) {
                                resultListener.onFailure(error);
                            }
                        }

                        @Override
                        public void onSuccess(List<EPProductInfo> data) {
                            if (resultListener != null) {
                                resultListener.onSuccess(data);
                            }
                        }
                    });
                }
            });
        } else {
            // Failure is reported before the log line, the reverse of the order used in exchange.
            if (resultListener != null) {
                resultListener.onFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Forwards the raw request code, result code and intent unchanged. Nothing is filtered by
     * requestCode here, so the delegate sees every result passed in.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Uses the same declared-method probe as onLowMemory, with Context and Configuration
     * parameters, before calling onApplicationConfigurationChanged.
     */
    public static void onAppConfigChanged(Context context, Configuration config) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(context);
        if (delegate != null) {
            try {
                if (delegate.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class, Configuration.class) != null) {
                    delegate.onApplicationConfigurationChanged(context, config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The probe here takes Activity and Configuration. Any exception, including one thrown by the
     * delegate's own onConfigurationChanged, is caught and printed.
     */
    public static void onActivityConfigChanged(final Activity activity, final Configuration config) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            try {
                if (delegate.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class, Configuration.class) != null) {
                    delegate.onConfigurationChanged(activity, config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the event through two reflection helpers in turn, ReflectInvoker.invokeWithContext and
     * then ReflectionInvoker.invokeByName. An exception from the first would keep the second from
     * running.
     */
    public static void reportEvent(Context context, String event) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{}) + event);
        ReflectInvoker.invokeWithContext(context, event);
        ReflectionInvoker.invokeByName(context, event);
    }

    /**
     * Unlike reportEvent, the map variant uses only ReflectInvoker.
     */
    public static void reportEventWithMap(Context context, String event, Map eventValueMap) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{}) + event + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventValueMap);
        ReflectInvoker.invokeWithContextMap(context, event, eventValueMap);
    }

    /**
     * JSON events go to EventReporter rather than the reflection helpers.
     */
    public static void reportEventWithJson(Context context, String event, JSONObject eventValue) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{}) + event + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventValue);
        EventReporter.reportJson(context, event, eventValue);
    }

    /**
     * Logs every argument, then hands all ten to EventReporter.reportPayment in the same order; no
     * argument is checked here.
     */
    public static void reportPayment(Context context, String currencyType, String cash, String source, String coin, int type, String orderId, String item, boolean pubProps, int amount) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{})
                + currencyType + StringDecoder.decode(new byte[]{}, new byte[]{}) + cash + StringDecoder.decode(new byte[]{}, new byte[]{})
                + source + StringDecoder.decode(new byte[]{}, new byte[]{}) + coin
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + item + StringDecoder.decode(new byte[]{}, new byte[]{})
                + pubProps + StringDecoder.decode(new byte[]{}, new byte[]{}) + amount);
        EventReporter.reportPayment(context, currencyType, cash, source, coin, type, orderId, item, pubProps, amount);
    }

    /**
     * Adds an integer event id to the map variant and forwards it through
     * ReflectInvoker.invokeWithContextMapInt.
     */
    public static void reportEventWithCode(Context context, String event, Map eventValueMap, int eventId) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + context + StringDecoder.decode(new byte[]{}, new byte[]{}) + event + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventValueMap + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventId);
        ReflectInvoker.invokeWithContextMapInt(context, event, eventValueMap, eventId);
    }

    /**
     * Forwarded on the caller's thread like the other lifecycle hooks.
     */
    public static void onNewIntent(final Activity activity, final Intent intent) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onNewIntent(activity, intent);
        }
    }

    /**
     * Logs the arrays through Arrays.toString, which prints null for a null array instead of
     * throwing, then forwards them unchanged.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(permissions) + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.toString(grantResults));

        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Validates on the caller's thread that activity and payInfo are non-null and that the pay
     * code and CP order id are non-empty, failing synchronously otherwise. The rest runs on the UI
     * thread. There the delegate is looked up and the paying flag rejects overlap.
     * RequestHelper.requestPayInfo turns the pay code and order id into DetailedPayInfo, which is
     * passed to delegate.pay; its cancel, failure or success is relayed to resultListener.
     */
    public static void pay(final Activity activity, final PayInfo payInfo, final IHNEPayResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + activity);
        if (activity == null) {
            String error = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogTool.i(error);
            if (resultListener != null) {
                resultListener.onFailure(error);
            }
            return;
        }
        if (payInfo == null) {
            String error = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogTool.i(error);
            if (resultListener != null) {
                resultListener.onFailure(error);
            }
            return;
        }
        // TextUtils.isEmpty treats null and empty strings alike. For example, a PayInfo whose
        // getCpOrderId returns null is rejected here, before any request.
        if (TextUtils.isEmpty(payInfo.getPayCode()) || TextUtils.isEmpty(payInfo.getCpOrderId())) {
            String error = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogTool.i(error);
            if (resultListener != null) {
                resultListener.onFailure(error);
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
                if (delegate != null) {
                    // only one payment request may be in flight at a time
                    if (paying) {
                        String error = StringDecoder.decode(new byte[]{}, new byte[]{});
                        LogTool.i(error);
                        if (resultListener != null) {
                            resultListener.onFailure(error);
                        }
                        return;
                    }
                    // Set before the request is sent and cleared in either callback below. A
                    // second pay issued meanwhile takes the branch above and fails at once.
                    paying = true;
                    RequestHelper.requestPayInfo(activity, payInfo.getPayCode(), payInfo.getCpOrderId(), new PayCallback() {
                        @Override
                        public void onSuccess(final DetailedPayInfo data) {
                            LogTool.i(data.toString());
                            // Cleared before handing over to the delegate, so a new pay call may
                            // start while the delegate's payment is still in progress.
                            paying = false;
                            LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // The delegate receives the server's DetailedPayInfo, not the caller's
                            // PayInfo.
                            delegate.pay(activity, data, new IHNEPayResultListener() {
                                @Override
                                public void onCancel() {
                                    if (resultListener != null) {
                                        resultListener.onCancel();
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    if (resultListener != null) {
                                        resultListener.onFailure(error);
                                    }
                                }

                                @Override
                                public void onSuccess(PaymentResultInfo data) {
                                    if (resultListener != null) {
                                        resultListener.onSuccess(data);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {
                            // Cleared on failure too, or every later payment would be rejected.
                            paying = false;
                            LogTool.i(error);
                            if (resultListener != null) {
                                resultListener.onFailure(error);
                            }
                        }
                    });
                } else {
                    // No delegate: fail without touching paying.
                    String error = StringDecoder.decode(new byte[]{}, new byte[]{});
                    LogTool.i(error);
                    if (resultListener != null) {
                        resultListener.onFailure(error);
                    }
                }
            }
        });
    }

    /**
     * Follows the same two-stage flow as querySubscriptionStatus, ending in the delegate's
     * querySubscriptionRecords; the probe checks the same three parameter types.
     */
    public static void querySubscriptionRecords(final Activity activity, final IHNQuerySubsResultListener resultListener) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            if (EPTool.isMethodExist(delegate.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class, List.class, IHNQuerySubsResultListener.class)) {
                queryProducts(activity, new IHNProductListResultListener() {
                    @Override
                    public void onSuccess(List<EPProductInfo> data) {
                        delegate.querySubscriptionRecords(activity, data, new IHNQuerySubsResultListener() {
                            @Override
                            public void onFailure(String error) {
                                if (resultListener != null) {
                                    resultListener.onFailure(error);
                                }
                            }

                            @Override
                            public void onSuccess(List<EPSubscriptionInfo> data) {
                                if (resultListener != null) {
                                    resultListener.onSuccess(data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        if (resultListener != null) {
                            resultListener.onFailure(error);
                        }
                    }
                });
            } else {
                String error = StringDecoder.decode(new byte[]{}, new byte[]{});
                LogTool.i(error);
                if (resultListener != null) {
                    resultListener.onFailure(error);
                }
            }
        } else {
            String error = StringDecoder.decode(new byte[]{}, new byte[]{});
            LogTool.i(error);
            if (resultListener != null) {
                resultListener.onFailure(error);
            }
        }
    }

    /**
     * Passes the map to the delegate's reportUserGameInfoData on the UI thread. The map is not
     * copied or read here, so changes the caller makes before the post runs are seen by the
     * delegate.
     */
    public static void reportUserGameInfo(final Activity activity, final Map info) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
                if (delegate != null) {
                    delegate.reportUserGameInfoData(activity, info);
                }
            }
        });
    }

    /**
     * onRestart, onResume, onStart and onStop follow the same pattern: look up, null-check, and
     * forward on the caller's thread.
     */
    public static void onRestart(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onRestart(activity);
        }
    }

    public static void onResume(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onResume(activity);
        }
    }

    public static void onStart(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onStart(activity);
        }
    }

    /**
     * Like the other lifecycle forwarders, no result or error is reported when the delegate is
     * missing.
     */
    public static void onStop(Activity activity) {
        LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ITargetDelegate delegate = TargetDelegateLoader.getDelegate(activity);
        if (delegate != null) {
            delegate.onStop(activity);
        }
    }
}
