/*
 * Stores and loads string entries in private SharedPreferences files, pairing each file with a
 * type marker saved under a decoded key. writeValue saves the marker and the value in one commit.
 * readValue returns a value only when the file's marker parses to the requested flag.
 */
package com.hn.union.hnu.spg.tool.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hn.cc.union.StringDecoder;

class PreferenceUtil
{
	static String readValue(Context context, String file_name, String key, int flag)
	{
		String result = null;
		if (context == null || TextUtils.isEmpty(file_name) || TextUtils.isEmpty(key))
		{
			return result;
		}

		SharedPreferences preferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		try
		{
			// A missing or non-numeric marker makes parseInt throw, which is caught below, so the
			// result stays null.
			int n = Integer.parseInt(preferences.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
			if (n == flag)
			{
				String tmp = preferences.getString(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
				// A stored value equal to the decoded fallback is treated as absent, and null is
				// returned.
				if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(tmp))
				{
					result = tmp;
				}
			}
		}
		catch (Exception e)
		{}
		return result;
	}

	static void writeValue(Context context, String file_name, String key, String value, String flag)
	{
		if (context == null || TextUtils.isEmpty(file_name) || TextUtils.isEmpty(key) || value == null)
		{
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// One marker key serves every entry in the file, so writing any key with a new type
		// changes the type that reads of all its keys must pass.
		editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), flag);
		editor.putString(key, value);
		// commit blocks until the write finishes and returns a success flag, which is ignored
		// here.
		editor.commit();
	}
}
