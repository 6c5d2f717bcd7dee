/*
 * Thin wrappers over android.util.Log that emit only while isDebug reports true, which means a
 * file exists at debugFilePath under external storage. Every call checks the file system again, so
 * creating or deleting that file turns logging on or off at runtime. Null messages are dropped.
 * None of the methods here reads LOG_ENABLED.
 */
package com.hn.union.hnu.spg.tool;

import android.os.Environment;
import android.util.Log;

import com.hn.cc.union.StringDecoder;

import java.io.File;

public class LogTool
{
	//log日志
	public static final boolean LOG_ENABLED = false;
	
	/**
	 * One tag is shared by all four levels, d, e, i and w.
	 */
	public static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
	
	/**
	 * 调试日志文件名称
	 */
	private static final String debugFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
	/**
	 * 调试文件路径，位于外部存储目录下
	 */
	private static final String debugFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + 
			StringDecoder.decode(new byte[]{}, new byte[]{});
	
	/**
	 * debug log
	 */
	public static void d(String str)
	{
		// The null check comes first, so no file-system check happens for null messages.
		if(str == null || !isDebug())
			return;
		
		Log.d(logTag,str);
	}
	
	/**
	 * error log
	 */
	public static void e(String str)
	{
		if(str == null || !isDebug())
			return;
		
		Log.e(logTag, str);
	}
	
	/**
	 * info log
	 */
	public static void i(String str)
	{
		if(str == null || !isDebug())
			return;
		
		Log.i(logTag, str);
	}
	
	/**
	 * 判断调试文件是否存在
	 */
	public static boolean ifDebugFileExist()
	{
		// debugFilePath is fixed at class load, but exists() runs again on each log call.
		File file = new File(debugFilePath);
		if(file.exists())
			return true;
		else
			return false;
	}
	
	public static boolean isDebug()
	{
		return ifDebugFileExist();
	}
	
	/**
	 * warn log
	 */
	public static void w(String str)
	{
		if(str == null || !isDebug())
			return;
		
		Log.w(logTag, str);
	}
}
