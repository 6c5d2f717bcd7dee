/*
 * Writes typed values to preference storage by turning each one into its string form (value + "")
 * and passing it with the type to writePreference, which forwards to PreferenceUtil.writeValue. A
 * null context, empty file name or key, or null value is dropped without notice, and so are
 * exceptions thrown by storage.
 */
package com.hn.union.hnu.spg.tool.preference;

import android.content.Context;

import com.hn.cc.union.StringDecoder;

public class DataSet
{
	/**
	 * 写入键值对。
	 * 
	 * @param context
	 *            AC实例
	 * @param file_name
	 *            所属文件名
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @param type
	 *            存取标识类型
	 */
	private static synchronized void writePreference(Context context, String file_name, String key, String value, int type)
	{
		// This guard mirrors the one in PreferenceUtil.writeValue, so bad input is never written.
		// The type is sent as text, so 1 becomes "1", and readValue parses it back for its
		// comparison.
		if (context == null || file_name == null || "".equals(file_name) || key == null || "".equals(key) || value == null)
		{
			return;
		}
		try
		{
			PreferenceUtil.writeValue(context, file_name, key, value, type + "");
		}
		catch (Exception e)
		{}
	}

	public static void clearNode(Context context, String file_name, String key, int type)
	{
		// Overwrites the key with a decoded constant rather than removing it. Reads treat it as
		// absent only if that constant matches the string PreferenceUtil.readValue filters out.
		writePreference(context, file_name, key, StringDecoder.decode(new byte[]{}, new byte[]{}), type);
	}

	public static void setBoolParam(Context context, String file_name, String key, boolean value, int type)
	{
		// Stores "true" or "false", and DataGet.getBoolParam reads it back by comparing against
		// its own decoded strings.
		writePreference(context, file_name, key, value + "", type);
	}

	public static void setCharParam(Context context, String file_name, String key, char value, int type)
	{
		writePreference(context, file_name, key, value + "", type);
	}

	public static void setDoubleParam(Context context, String file_name, String key, double value, int type)
	{
		// The string form of a double, e.g. "3.5", parses back in DataGet.getDoubleParam. Very
		// large values take exponent form such as "1.0E10", which Double.parseDouble also accepts.
		writePreference(context, file_name, key, value + "", type);
	}

	public static void setFloatParam(Context context, String file_name, String key, float value, int type)
	{
		writePreference(context, file_name, key, value + "", type);
	}

	public static void setIntParam(Context context, String file_name, String key, int value, int type)
	{
		writePreference(context, file_name, key, value + "", type);
	}

	public static void setLongParam(Context context, String file_name, String key, long value, int type)
	{
		writePreference(context, file_name, key, value + "", type);
	}

	public static void setStringParam(Context context, String file_name, String key, String value, int type)
	{
		writePreference(context, file_name, key, value, type);
	}
}
