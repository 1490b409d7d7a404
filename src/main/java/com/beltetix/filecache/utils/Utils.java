/*
 * Static helpers for closing streams quietly, MD5 hex hashing, URL checks, file-name extraction,
 * sleeping, and running AsyncTasks on a shared executor. On API 11 and up, the static block picks
 * AsyncTask's thread pool and sets it to drop the oldest queued task instead of throwing when
 * full. The asyncTaskExec methods use that pool and fall back to execute() below API 11.
 */
package com.beltetix.filecache.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.security.MessageDigest;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	
	public static Executor executor;

	
	static {
		if ( Build.VERSION.SDK_INT >= 11 ) {
			executor = AsyncTask.THREAD_POOL_EXECUTOR;
			if ( executor instanceof ThreadPoolExecutor ) {
				((ThreadPoolExecutor) executor).setRejectedExecutionHandler( new ThreadPoolExecutor.DiscardOldestPolicy() );
			}
		}
	}

	public static boolean isNetworkUrl(String url) {
		if(TextUtils.isEmpty(url)) {  
	        return false;  
	    } 
		Pattern pNet = Pattern.compile("(http://|ftp://|https://|www)" + "[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)*?" + "[^\u4e00-\u9fa5\\s]*");
		Matcher matNet = pNet.matcher(url.subSequence(0, url.length()));
		return matNet.matches();
	}
	
	public static void closeSilently(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}
	
	public static String Md5( String s ) {  
    	// Null or empty input is returned unchanged, and so is the input when hashing fails below.
    	if ( s == null || s.equals("") )
    		return s;
    	
    	try {  
	        MessageDigest instance = MessageDigest.getInstance("MD5");//声明使用Md5算法,获得MD5Digest对象  
	        //声明一个16进制的字符数字，因为Md5的值是128为的，总共有32个，可以用16进制来代表  
	        final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };//用来生成Md5  
	        byte[] digest = instance.digest(s.getBytes("UTF8"));//输入的字符串进行加密  
	        StringBuffer sb = new StringBuffer();  
	        for (int i = 0; i < digest.length; i++) {  
	            // Each byte becomes two lowercase hex digits, so 0xAF gives "af", and 16 bytes
	            // give 32 characters.
	            sb.append(HEX_DIGITS[(digest[i] & 0x000000ff) / 16]);//取字节中高4位的数字转换	   
	            sb.append(HEX_DIGITS[(digest[i] & 0x000000ff) % 16]);//取字节中低4位的数字转换  
	        }  
	        return sb.toString();  
    	} catch (Exception e) { 
    	}
    	
    	return s;  
    }
	
	public static String getFileName(String strUrl) {
		if (strUrl == null) return "";
		
		int idx = strUrl.lastIndexOf( '/' );
		if (idx != -1) {
			strUrl = strUrl.substring( idx + 1, strUrl.length() );
		}
		
		return strUrl;
	}

	public static void sleep(long time) {

		// Zero or negative times do nothing, and an interruption is swallowed.
		if (time > 0) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
			}
		}
	}
	
	@SuppressLint("NewApi")
	public static void asyncTaskExec( AsyncTask task ) {
		// Below API 11 the executor field stays null, so plain execute() is used.
		if (Build.VERSION.SDK_INT < 11) {
			task.execute();
		} else {
			task.executeOnExecutor( executor );
		}
	}

	@SuppressLint("NewApi")
	public static void asyncTaskExecParam( AsyncTask task, Object... params ) {
		if (Build.VERSION.SDK_INT < 11) {
			task.execute( params );
		} else {
			task.executeOnExecutor( executor, params );
		}
	}

}
