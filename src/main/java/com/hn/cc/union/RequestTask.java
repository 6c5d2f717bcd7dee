/*
 * Runs one network request on a worker thread: chooses a URL and builds POST parameters by request
 * type, posts with Ut.httpPost when the device is online, and stores valid type 1 and 2 responses
 * through AdConfigManager. Valid type 2 responses also go into the manager's cache. Empty or
 * invalid replies fall back to the cached or stored config string. The chosen string is parsed
 * with the manager's parseResult and handed to a ResultPoster on the main looper.
 */
package com.hn.cc.union;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;

import org.json.JSONObject;

class RequestTask implements Runnable {

	final AdRequestCallback callback;
	final AdRequestManager manager;
	final Context context;
	final JSONObject object;
	final int requestType;
	/**
	 * Holds the caller's isPostByImmediately flag; ResultPoster receives this task, so it can read
	 * the value.
	 */
	final boolean deferCallback;

	RequestTask(final AdRequestManager adRequestManager, final int requestType, final Context context,
			final JSONObject object, final AdRequestCallback callback, final boolean isPostByImmediately) {
		this.manager = adRequestManager;
		this.requestType = requestType;
		this.context = context;
		this.object = object;
		this.callback = callback;
		this.deferCallback = isPostByImmediately;
	}

	@Override
	public void run() {

		String url = null;
		String param = null;
		HttpResult result = null;

		// Types 2, 3 and 4 need a non-null object to deserialize; any type outside 1 to 6 returns
		// without a callback.
		switch (requestType) {
		case 2:
			url = StringDecoder2.decode(new byte[] {}, new byte[] {});

			// config may still be null here, for example on the splash path or when no Activity
			// was available.
			param = RequestParams.buildSpecParams(context, Ut.toBean(object.toString(), AdSpec.class),
					AdRequestManager.config);

			break;
		case 5:
			url = StringDecoder2.decode(new byte[] {}, new byte[] {});

			param = RequestParams.buildConfigParams(context, AdRequestManager.config);

			break;
		case 6:
			url = StringDecoder2.decode(new byte[] {}, new byte[] {});

			param = RequestParams.buildListParams(context, AdRequestManager.config);

			break;

		case 4:

			url = StringDecoder2.decode(new byte[] {}, new byte[] {});

			param = RequestParams.buildDataParams(context, Ut.toBean(object.toString(), AdData.class));

			break;

		case 3:

			url = StringDecoder2.decode(new byte[] {}, new byte[] {});

			param = RequestParams.buildInfoParams(context, Ut.toBean(object.toString(), AdInfo.class));

			break;

		case 1:

			url = StringDecoder2.decode(new byte[] {}, new byte[] {});

			param = RequestParams.buildDeviceParams(context);
			break;

		default:
			return;
		}

		String content = null;

		// When offline, content stays null and the stored config string is used below.
		if (Ut.isNetConnect(context)) {

			Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}) + requestType
					+ StringDecoder2.decode(new byte[] {}, new byte[] {}) + url);
			Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}) + requestType
					+ StringDecoder2.decode(new byte[] {}, new byte[] {}) + param);

			result = Ut.httpPost(context, url, param, true);

			Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}) + requestType
					+ StringDecoder2.decode(new byte[] {}, new byte[] {}) + result);

			String uniqueKey;

			// Type 1 uses a fixed key. Other types build the same shape as the manager's lookup
			// key only when both fields exist, otherwise an empty key.
			if (1 == requestType) {
				uniqueKey = StringDecoder2.decode(new byte[] {}, new byte[] {});
			} else {
				if (object != null && object.has(StringDecoder2.decode(new byte[] {}, new byte[] {}))
						&& object.has(StringDecoder2.decode(new byte[] {}, new byte[] {}))) {

					StringBuffer sb = new StringBuffer();
					sb.append(requestType);
					sb.append(Ut.deCode(StringDecoder2.decode(new byte[] {}, new byte[] {})));
					sb.append(object.optString(StringDecoder2.decode(new byte[] {}, new byte[] {})));
					sb.append(Ut.deCode(StringDecoder2.decode(new byte[] {}, new byte[] {})));
					sb.append(object.optString(StringDecoder2.decode(new byte[] {}, new byte[] {})));

					uniqueKey = sb.toString();

				} else {
					uniqueKey = "";
				}
			}

			// A reply counts only if it is non-empty JSON; only types 1 and 2 are saved, and only
			// a successful type 2 save updates the in-memory cache.
			if (result != null && !Ut.isStringEmpty(result.content) && Ut.isJsonFm(result.content)) {

				content = result.content;

				boolean saved = 1 == requestType || 2 == requestType
						? AdConfigManager.saveConfig(context, requestType, content, uniqueKey) : false;

				if (2 == requestType && saved) {
					manager.cache.put(uniqueKey, result.content);
					Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}) + uniqueKey);
				}

			} else if (2 == requestType && result != null && TextUtils.isEmpty(result.content)) {

				content = result.content = manager.cache.get(uniqueKey);

				Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}) + uniqueKey);

				Ut.logD(StringDecoder2.decode(new byte[] {}, new byte[] {}) + result.content);

			}
		}

		String resultStr = null;

		// Any type still without content, for example type 5 while offline, falls back to the
		// stored config string.
		if (Ut.isStringEmpty(content)) {
			resultStr = AdConfigManager.getConfigString(context, requestType, object);
		} else {
			resultStr = content;
		}

		final Object resultObj = manager.parseResult(resultStr, callback);

		// Parsing happens on the worker thread; only delivery is moved to the main thread.
		new Handler(Looper.getMainLooper()).post(new ResultPoster(this, resultObj));
	}

}
