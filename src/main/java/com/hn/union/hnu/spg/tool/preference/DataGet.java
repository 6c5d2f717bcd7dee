/*
 * Reads typed values from preference storage. Each getter fetches a stored string through
 * readPreference, which hands off to PreferenceUtil.readValue, and then converts that string. The
 * caller's default comes back when the input is missing, the read yields null or the conversion
 * throws. The type argument must match the type recorded at write time, or the read yields null
 * and so the default.
 */
package com.hn.union.hnu.spg.tool.preference;

import android.content.Context;
import android.text.TextUtils;

import com.hn.cc.union.StringDecoder;

public class DataGet
{
	/**
	 * Returns null without touching storage when the context is null or the file name or key is
	 * empty. Being static synchronized, it locks DataGet.class, which is a different monitor from
	 * DataSet's writer, so it orders reads only against other reads.
	 */
	private static synchronized String readPreference(Context context, String file_name, String key, int type)
	{
		String value = null;
		if (context == null || TextUtils.isEmpty(file_name) || TextUtils.isEmpty(key))
		{
			return value;
		}
		value = PreferenceUtil.readValue(context, file_name, key, type);
		return value;
	}

	public static boolean getBoolParam(Context context, String file_name, String key, boolean default_value, int type)
	{
		boolean value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				// True only when the stored text equals one of two decoded strings. Any other
				// non-null text gives false, not the default, while null keeps the default.
				value = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(v) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(v);
			}
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static char getCharParam(Context context, String file_name, String key, char default_value, int type)
	{
		char value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				// Takes only the first character. An empty stored string makes charAt throw, and
				// the catch below then returns the default.
				value = v.charAt(0);
			}
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static double getDoubleParam(Context context, String file_name, String key, double default_value, int type)
	{
		double value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				// For example "3.5" yields 3.5, while "abc" throws NumberFormatException and
				// leaves the default in place.
				value = Double.parseDouble(v);
			}
		}
		catch (NumberFormatException e)
		{
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static float getFloatParam(Context context, String file_name, String key, float default_value, int type)
	{
		float value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				value = Float.parseFloat(v);
			}
		}
		catch (NumberFormatException e)
		{
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static int getIntParam(Context context, String file_name, String key, int default_value, int type)
	{
		int value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				// Out-of-range text such as "3000000000" throws just like malformed text, so the
				// default is returned, whereas getLongParam parses that same text.
				value = Integer.parseInt(v);
			}
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static long getLongParam(Context context, String file_name, String key, long default_value, int type)
	{
		long value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				value = Long.parseLong(v);
			}
		}
		catch (NumberFormatException e)
		{
		}
		catch (Exception e)
		{
		}
		return value;
	}

	public static String getStringParam(Context context, String file_name, String key, String default_value, int type)
	{
		String value = default_value;
		try
		{
			String v = readPreference(context, file_name, key, type);
			if (v != null)
			{
				// There is no conversion, so any non-null string that readValue returns, including
				// an empty one, replaces the default.
				value = v;
			}
		}
		catch (Exception e)
		{
		}
		return value;
	}
}
