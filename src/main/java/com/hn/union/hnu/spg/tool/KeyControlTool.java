package com.hn.union.hnu.spg.tool;

import android.content.Context;

import com.hn.cc.union.JsonCallback;
import com.hn.cc.union.RequestHelper;
import com.hn.union.hnu.spg.intface.IHNKeyControlResultListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeyControlTool
{
	/**
	 * Asks the server for the switches named by keys: RequestHelper.fetchAdList
	 * with params as its extra map; the answer goes to the listener.
	 */
	public static void keyControl(Context context, ArrayList<String> keys, Map<String, String> params, final IHNKeyControlResultListener listener)
	{
		// Null params passes a null extra map, not an empty one.
		Map<String, Object> extra = null;
		if (params != null)
		{
			// A copy, so the request never shares the caller's map; values widen to Object.
			extra = new HashMap<String, Object>(params);
		}

		RequestHelper.fetchAdList(context, keys, extra, new JsonCallback()
		{
			@Override
			public void onSuccess(JSONObject result)
			{
				// With a null listener the result is dropped; the request still runs.
				if (listener != null)
					listener.onSuccess(result);
			}

			@Override
			public void onFailure(String error)
			{
				if (listener != null)
					listener.onFailure(error);
			}
		});
	}
}
