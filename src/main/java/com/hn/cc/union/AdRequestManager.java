/*
 * Routes every ad-related request through one lazily created singleton, tagging each with an
 * integer type (1 default, 2 ad, 3 info, 4 data, 5 config, 6 list). While the static config is
 * still null, fetch and ad requests go through doRequest, which may first collect device info from
 * an Activity and store the resulting AdConfig before dispatching. dispatchRequest answers types 1
 * and 2 from AdConfigManager's stored string when that manager is not enabled. Otherwise it checks
 * the in-memory cache for type 2 and hands the request to a RequestTask on TaskExecutor.
 * RequestTask fills that cache, and parseResult converts JSON into the callback's generic type.
 */
package com.hn.cc.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.api.HNAdType;
import com.nic.go.ifc.DeviceInfo;
import com.nic.go.ifc.IDeviceListener;

import java.lang.reflect.ParameterizedType;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestManager implements AdRequestApi {

	/**
	 * Names of the two request JSON fields that, with the request type, form the in-memory cache
	 * key for type 2 lookups.
	 */
	private static final String cacheKeyFirstField = StringDecoder2.decode(new byte[] {}, new byte[] {});
	private static final String cacheKeySecondField = StringDecoder2.decode(new byte[] {}, new byte[] {});
	/**
	 * Key pair passed to Ut.getIntParam in requestAd to choose whether an ad request is answered
	 * early from stored config.
	 */
	private static final String paramKey = StringDecoder2.decode(new byte[] {}, new byte[] {});
	private static final String configKey = StringDecoder2.decode(new byte[] {}, new byte[] {});
	/**
	 * Maps a type 2 cache key to the raw JSON response; RequestTask writes it only after
	 * AdConfigManager.saveConfig succeeds.
	 */
	Hashtable<String, String> cache = null;
	private static AdRequestApi instance = null;

	/**
	 * Package-visible so RequestTask can pass it to the parameter builders; stays null until a
	 * device-info result arrives with a non-null object.
	 */
	static AdConfig config = null;

	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static Byte[] lock = new Byte[0];

	private static final boolean FLAG_ENABLED = true;

	/**
	 * Set before device initialization starts, so later doRequest calls dispatch at once instead
	 * of starting another initialization.
	 */
	private static boolean deviceInitStarted = false;

	private AdRequestManager() {
		cache = new Hashtable<String, String>();
	}

	public static AdRequestApi getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new AdRequestManager();
			}
		}
		return instance;
	}

	@Override
	public void fetchAdConfig(final Context context, final AdRequestCallback callback) {
		// Does nothing unless getInstance has already created the singleton; exceptions are
		// printed and not rethrown.
		if (instance != null) {
			try {
				// Without a config the request goes through doRequest so device info can be
				// gathered first; the same rule applies in fetchAdList.
				if (config != null) {
					instance.dispatchRequest(context, 5, null, callback, true);
				} else {
					doRequest(context, 5, null, callback, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void fetchAdList(final Context context, final AdRequestCallback callback) {
		if (instance != null) {
			try {
				if (config != null) {
					instance.dispatchRequest(context, 6, null, callback, true);
				} else {
					doRequest(context, 6, null, callback, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dispatchRequest(final Context context, final int requestType, final JSONObject object,
			final AdRequestCallback callback, final boolean isPostByImmediately) {

		// Types 1 and 2 (and any value below 1) skip the network when AdConfigManager is not
		// enabled. For example, type 2 with the manager disabled returns the stored string, and if
		// that string is empty the callback is never called.
		boolean loadFromCache = (requestType <= 2)
				&& !AdConfigManager.isEnabled();

		if (loadFromCache) {
			Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}));
			String result = AdConfigManager.getConfigString(context, requestType, object);

			if (callback != null && !TextUtils.isEmpty(result)) {
				StringBuffer sb = new StringBuffer();
				sb.append(StringDecoder2.decode(new byte[] {}, new byte[] {})).append(result);
				Ut.logD(sb.toString());
				callback.onResult(parseResult(result, callback));
			}

		} else {
			// Ad requests are first looked up in the in-memory response cache
			if (2 == requestType) {
				Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}));

				// Key is requestType, a decoded separator, the first field, the separator again
				// and the second field; a hit needs RequestTask to have stored the response under
				// the identical string.
				StringBuffer sb = new StringBuffer();
				sb.append(requestType);
				sb.append(Ut.deCode(StringDecoder2.decode(new byte[] {}, new byte[] {})));
				sb.append(object.optString(cacheKeyFirstField));
				sb.append(Ut.deCode(StringDecoder2.decode(new byte[] {}, new byte[] {})));
				sb.append(object.optString(cacheKeySecondField));

				String key = sb.toString();
				String value = cache.get(key);

				// A cache hit answers the callback and returns without starting any network task.
				if (callback != null && !TextUtils.isEmpty(value)) {
					StringBuffer sb1 = new StringBuffer();
					sb1.append(StringDecoder2.decode(new byte[] {}, new byte[] {})).append(value);
					Ut.logD(sb1.toString());
					callback.onResult(parseResult(value, callback));
					return;
				}
			}

			// When the flag is false the callback first receives the stored config result, and the
			// network task below still runs afterwards.
			if (!isPostByImmediately && callback != null) {
				callback.onResult(parseResult(AdConfigManager.getConfigString(context, requestType, object), callback));
			}

			TaskExecutor.getInstance().execute(
					new RequestTask(this, requestType, context, object, callback, isPostByImmediately));
		}

	}

	@Override
	public void submitAdInfo(final Context context, final AdInfo info, AdRequestCallback callback) {
		if (instance != null) {
			try {
				instance.dispatchRequest(context, 3,
						new JSONObject(Ut.toJson(info)), callback, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void submitAdData(final Context context, final AdData data, AdRequestCallback callback) {
		if (instance != null) {
			try {
				instance.dispatchRequest(context, 4,
						new JSONObject(Ut.toJson(data)), callback, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadDefaultAd(Context context, AdRequestCallback callback) {
		if (instance != null) {
			// Type 1 with a false flag, so an early answer from stored config precedes the network
			// result.
			instance.dispatchRequest(context, 1, null, callback, false);
		}
	}

	@Override
	public void requestAd(final Context context, final AdSpec spec, final AdRequestCallback callback) {
		if (instance != null && spec != null) {
			try {
				// A positive value from Ut.getIntParam sets the flag to false (answer early from
				// stored config); zero or below sets it to true.
				boolean isPostByImmediately = Ut.getIntParam(context, paramKey, configKey, 0, 1) > 0 ? false : true;

				// Splash ads skip doRequest even with no config yet, so they never wait for device
				// initialization.
				if (config != null || (spec != null && HNAdType.SPLASH.getAdType().equals(spec.getAdType()))) {

					instance.dispatchRequest(context, 2, new JSONObject(Ut.toJson(spec)),
							callback, isPostByImmediately);

				} else {
					doRequest(context, 2, spec, callback, isPostByImmediately);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doRequest(final Context context, final int requestType, final Object data,
			final AdRequestCallback callback, final boolean isPostByImmediately) {
		try {

			// A null context is only logged; it then fails the Activity check below and is
			// dispatched directly.
			if (context == null) {
				Ut.logE(StringDecoder2.decode(new byte[] {}, new byte[] {}));
			}

			// Device info needs the named class and an Activity, because initDeviceInfo takes an
			// Activity; without either, the request is sent with config still null.
			if (!isClassAvailable(StringDecoder2.decode(new byte[] {}, new byte[] {})) || !(context instanceof Activity)) {
				AdRequestManager.instance.dispatchRequest(context, requestType, data == null ? null : new JSONObject(
						Ut.toJson(data)), callback, isPostByImmediately);
				return;
			}

			// Requests arriving after initialization has started do not wait for its result, so
			// they may run with config still null.
			if (deviceInitStarted) {
				try {
					AdRequestManager.instance.dispatchRequest(context, requestType, data == null ? null : new JSONObject(
							Ut.toJson(data)), callback, isPostByImmediately);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Device info is collected once; the request is dispatched when it arrives
			deviceInitStarted = true;
			// Only the request that started initialization is dispatched from this listener, after
			// config is set, so later calls see a non-null config and take the direct path.
			DeviceInfo.initDeviceInfo((Activity) context, new IDeviceListener() {

				@Override
				public void onResult(JSONObject object) {

					if (object != null) {
						config = Ut.toBean(object.toString(), AdConfig.class);
					}

					try {
						AdRequestManager.instance.dispatchRequest(context, requestType,
								data == null ? null : new JSONObject(Ut.toJson(data)), callback, isPostByImmediately);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception from Class.forName, such as ClassNotFoundException, yields false.
	 */
	private boolean isClassAvailable(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T parseResult(String result, AdRequestCallback callback) {
		T resultObj = null;
		try {
			if (TextUtils.isEmpty(result)) {
				return null;
			}

			// The result type is the callback's generic type argument
			ParameterizedType callbackType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
			Class<T> returnType = (Class<T>) callbackType.getActualTypeArguments()[0];
			resultObj = Ut.toBean(result, returnType);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultObj;
	}

}
