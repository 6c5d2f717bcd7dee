/*
 * Static Android helpers for device and app identifiers, manifest meta-data, package and process
 * details, reflection, asset text and a small order store in SharedPreferences. Most methods catch
 * any exception, print it and return a fallback (empty string, null, 0 or false) instead of
 * throwing. getAppId, getChannelId, getSdkId and isUseExitBox all read through
 * getMetaDataFromApplication, and isMainProcess builds on getCurProcessName. The three order
 * methods share the preferences file named by orderPrefsName.
 */
package com.hn.union.hnu.spg.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hn.cc.union.StringDecoder;
import com.hn.union.ad.sdk.Ut;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class EPTool
{
	//sp存储时，文件名
	public static String orderPrefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
	
	/**
	 * 获取androidID，先从本地参数中读取，如果读不到，则从系统中读取，
	 * 读取不到时生成一个UUID，并将结果存储
	 */
	public static String getAndroidID(Context context)
	{
		String androidID;

		if(context == null)
			return "";
		
		// The value cached through Ut comes first, so once something has been stored, later calls
		// return it without querying the system.
		androidID  =  Ut.getStringParam(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", 1);
		
		if(!TextUtils.isEmpty(androidID))
			return androidID;
		
		try
		{
			// Below API 23 there are no runtime permissions, so the read always happens; on newer
			// versions it happens only if the decoded permission is granted.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
				context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED)
			{
				androidID = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
			}
			
			// When nothing was obtained, a decoded prefix plus Ut.getUUID() is used instead, and
			// that value is cached like a real one.
			if(TextUtils.isEmpty(androidID))
				androidID = StringDecoder.decode(new byte[]{}, new byte[]{}) + Ut.getUUID();
			
			Ut.setStringParam(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), androidID, 1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		
		// Turns a null left by a failed read into "".
		if(TextUtils.isEmpty(androidID))
			return "";
		else
			return androidID;
	}
	
	/**
	 * 获取app_id
	 * 从AndroidManifest.xml文件中读取
	 */
	public static String getAppId(Context context)
	{
		String appID;
		
		appID = getMetaDataFromApplication(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
		
		return appID;
	}
	
	/*
	 * 通过包管理器，获取应用程序标签
	 */
	public static String getAppName(Context context) {
	    // A null context throws here, outside the try; any failure inside it gives null, not "".
	    PackageManager packages = context.getPackageManager();
	    try {
	        PackageInfo info = packages.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
	        return info.applicationInfo.loadLabel(packages).toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * 获取channel_id
	 * 从AndroidManifest.xml文件中读取
	 */
	public static String getChannelId(Context context)
	{
		String channelID;
		
		channelID = getMetaDataFromApplication(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
		
		return channelID;
	}
	
	/**
	 * 获取当前进程名
	 */
	public static String getCurProcessName(Context context)
	{
		ActivityManager mAm = null;
		List<ActivityManager.RunningAppProcessInfo> ami;
		
		int pid;
		
		try
		{
			// The current pid is matched against the running-process list. A null manager, no
			// match, or a null list (whose loop throws into the catch) all give null.
			pid = android.os.Process.myPid();
			mAm = (ActivityManager) context
					.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
			if (mAm != null)
			{
				ami = mAm.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo procInfo : ami)
				{
					if (procInfo.pid == pid)
					{
						return procInfo.processName;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取设备的Imei
	 */
	public static synchronized String getImei(Context context) {
        String imei = "";
        // From API 29 on, no read is attempted and "" is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // sdk版本 29 及以上不获取imei
            if(null == context){
                return imei;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (null == telephonyManager) {
                return imei;
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getDeviceId can yield null, which is normalized to "" here.
        if(TextUtils.isEmpty(imei)){
            return "";
        }
        return imei;
    }

	/**
	 * 从application节点下读取<meta-data />中的常量值，需要在application节点中加入<meta-data />的声明
	 */
	public static String getMetaDataFromApplication(Context context, String key, String defaultValue)
	{
		Object value;
		ApplicationInfo info;
		
		// A null context or an empty key skips the lookup and returns defaultValue.
		if(context != null && !TextUtils.isEmpty(key))
		{
			try
			{
				info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if(info != null)
				{
					// If the application declares no meta-data, metaData is null, this throws, and
					// the catch falls through to defaultValue. Non-string values are converted
					// with String.valueOf, so an integer 100 becomes "100".
					value =  info.metaData.get(key);
					
					if(value != null)
					{
						if(value instanceof String)
							return (String) value;
						else
							return String.valueOf(value);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultValue);
			}
		}
		
		return defaultValue;
	}
	
	//order file处理******************************************************************************************************************
	public static String getOrderValueForKey(Context context,String key)
	{
		String value = null;
		SharedPreferences sp;
		
		try
		{
			sp = context.getSharedPreferences(orderPrefsName, Context.MODE_PRIVATE);
			// A stored empty string is treated like a missing key, so both give null; a null
			// context throws inside the try and also gives null.
			value =  sp.getString(key, null);
			
			if(!TextUtils.isEmpty(value))
				return value;
			else
				return null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		return null;
	}
	
	/**
	 * 获取sdkID
	 * 从AndroidManifest.xml文件中读取
	 */
	public static String getSdkId(Context context)
	{
		String sdkID;
		
		sdkID  =  getMetaDataFromApplication(context,StringDecoder.decode(new byte[]{}, new byte[]{}), "");
		
		return sdkID;
	}
	
	
	/**
	 * 从assets目录中读取文本信息
	 * 
	 * @param path，assets目录中的路径
	 * @param charSet，文件编码
	 */
	public static String getStringByAssets(Context context, String path, String charSet)
	{
		AssetManager  mgr;
		InputStream input;
		
		byte[] buf;
		
		if(context != null && !TextUtils.isEmpty(path))
		{
			try
			{
				mgr = context.getAssets();
				input = mgr.open(path);
				
				buf =  new byte[input.available()];
				input.read(buf);
				input.close();
				
				// An unsupported charSet name throws and is caught, so the method returns null.
				return new String(buf, charSet);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}

	/**
	 * 获取versionCode,对应于AndroidManifest.xml中的versionCode
	 */
	public static int getVersionCode(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        // Any failure, including a null context, which throws inside the try, returns 0.
	        return packageInfo.versionCode;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return 0;
	}
	
	/**
	 * 获取versionName，对应于AndroidManifest.xml中的versionName
	 */
	public static String getVersionName(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionName;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	/**
	 * 静态方法的反射调用
	 * 
	 * @param clazz, 类
	 * @param methodName，方法名
	 * @param typeNames,参数列表类型数组，如Object.class
	 * @param params,参数列表，即与typeNames相匹配的参数数组
	 */
	public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] typeNames, Object... params)
	{
		Method method;
		Object ret;
		
		if(clazz == null)
			return null;
		
		try
		{
			// getDeclaredMethod finds only methods declared on clazz itself, private ones included
			// but not inherited ones; setAccessible lets private ones run. For a static method the
			// clazz target passed to invoke is ignored. Any failure, including one thrown by the
			// invoked method, returns null, so null cannot be told apart from a method that
			// returns null.
			method = clazz.getDeclaredMethod(methodName, typeNames);
			
			method.setAccessible(true);
			
			ret = method.invoke(clazz, params);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * 返回当前进程是否是主进程
	 */
	public static boolean isMainProcess(Context context)
	{
		String packageName;
		String processName;
		
		// A null context throws here, since there is no try.
		packageName = context.getPackageName();
		if (TextUtils.isEmpty(packageName))
		{
			return false;
		}

		processName = getCurProcessName(context);

		if (TextUtils.isEmpty(processName))
		{
			return false;
		}

		// True only on an exact match, so a secondary process named like "pkg:remote" gives false,
		// as does any failed name lookup.
		if (packageName.equals(processName))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * 针对类的方法反射调用结构，判断该方法是否存在
	 */
	public static boolean isMethodExist(Class<?> clazz, String methodName, Class<?>... params)
	{
		try
		{
			// getMethod finds only public methods, inherited ones included, and never returns
			// null, so a missing method reaches the catch. A null clazz throws, because that
			// exception is not caught.
			if(clazz.getMethod(methodName, params) != null)
				return true;
		}
		catch(NoSuchMethodException e)
		{
			LogTool.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 判断屏幕是否为横屏
	 */
	public static boolean isScreenOriatationLandscape(Context context) 
	{
		// Portrait and undefined orientations both count as not landscape.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * 是否需要使用退出界面
	 */
	public static boolean isUseExitBox(Context context)
	{
		boolean bln = false;
		
		try
		{
			// parseBoolean is true only for the text "true" in any letter case; any other
			// resulting value gives false.
			bln = Boolean.parseBoolean(getMetaDataFromApplication(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return bln;
	}
	
	/**
	 * 在SP中删除订单
	 */
	public static void removeOrder(Context context,String key)
	{
		SharedPreferences sp;
		
		try
		{
			sp = context.getSharedPreferences(orderPrefsName, Context.MODE_PRIVATE);
			
			// apply writes asynchronously and reports nothing, whereas saveOrder uses commit and
			// returns the outcome.
			sp.edit().remove(key).apply();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 对SP中订单的存储，一个key对应一个value
	 */
	public static boolean saveOrder(Context context,String key,String value)
	{
		SharedPreferences sp;
		
		try
		{
			sp = context.getSharedPreferences(orderPrefsName, Context.MODE_PRIVATE);
			
			// commit blocks until the write finishes; false means the write failed or an exception
			// was caught.
			return sp.edit().putString(key, value).commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
}
