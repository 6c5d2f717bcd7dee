/*
 * Exposes string get and set over a single decoded preference file, always with type
 * CONFIG_FLAG_ON. It logs each key with its value through LogTool.d.
 */
package com.hn.union.hnu.spg.tool.preference;

import android.content.Context;

import com.hn.cc.union.StringDecoder;
import com.hn.union.hnu.spg.tool.LogTool;

public class PreferenceData
{
	public static String getString(Context context, String key, String defValue)
	{
		// Returns defValue when the file's stored type is not CONFIG_FLAG_ON or nothing usable is
		// stored under the key.
		String result = DataGet.getStringParam(context, StringDecoder.decode(new byte[]{}, new byte[]{}), key, defValue, PreferenceConfig.CONFIG_FLAG_ON);
		LogTool.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
		return result;
	}

	public static void setString(Context context, String key, String value)
	{
		LogTool.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
		DataSet.setStringParam(context, StringDecoder.decode(new byte[]{}, new byte[]{}), key, value, PreferenceConfig.CONFIG_FLAG_ON);
	}
}
