/*
 * Stores and loads Java-serialized objects as files in one directory, one file per cache name. The
 * writers delete any existing file and then write objects back to back through an
 * ObjectOutputStream. The list reader reads objects until the end of the stream. I/O errors are
 * logged and swallowed, so callers get null or an empty or partial list instead of an exception.
 * The two clearCache overloads either empty one entry or, on a background thread, delete every
 * file with a given prefix except the listed keys.
 */
package com.beltetix.filecache;

import android.util.Log;

import com.beltetix.filecache.utils.Utils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VCacheObject {

	private String cacheDir;

	public VCacheObject(String cacheDir) {

		// Ensures a trailing slash, because every file path below is built by joining cacheDir and
		// cacheName directly; "/data/c" becomes "/data/c/".
		this.cacheDir = cacheDir.endsWith("/") ? cacheDir : cacheDir
				+ "/";
		File dir = new File(this.cacheDir);
		if (!dir.exists())
			dir.mkdirs();
	}

	public void putSerialObjList(String cacheName, List<?> recordList) {

		// Using the list size as the limit writes every element.
		putSerialObjList( cacheName, recordList, recordList.size() );

		return;
	}

	public void putSerialObjList(String cacheName, List<?> recordList, int recordMax) {

		String filePath = this.cacheDir + cacheName;
		File f = new File(filePath);

		// The old contents are gone before writing starts, so a failed write leaves no earlier
		// copy behind.
		if (f.exists()) {
			f.delete();
		}

		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(filePath));
			// Writes at most recordMax elements: a list of 10 with recordMax 3 stores elements 0
			// to 2, and zero or a negative limit writes only the stream header.
			for (int i = 0; i < recordList.size() && i < recordMax; i++) {
				out.writeObject(recordList.get(i));
			}
			out.flush();
		} catch (IOException e) {
			Log.e("VCacheObject", "putSerialObjList "+cacheName, e);
		} finally {
			Utils.closeSilently(out);
		}

		return;
	}
	
	public void putSerialObj(String cacheName, Serializable serial) {

		String filePath = this.cacheDir + cacheName;
		File f = new File(filePath);

		if (f.exists()) {
			f.delete();
		}

		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(filePath));
			out.writeObject(serial);
			out.flush();
		} catch (IOException e) {
			Log.e("VCacheObject", "putSerialObj "+cacheName, e);
		} finally {
			Utils.closeSilently(out);
		}

		return;
	}
	
	public <T> T getSerialObj(String cacheName, Class<T> type) {

		String filePath = this.cacheDir + cacheName;
		File f = new File(filePath);

		if (!f.exists()) {
			return null;
		}

		ObjectInputStream in = null;
		T ret = null;
		try {
			in = new ObjectInputStream(new FileInputStream(filePath));
			// The cast is unchecked and the type argument is not used, so a stored object of the
			// wrong type fails at the caller, not here; any exception while reading yields null.
			ret = (T) in.readObject();
		} catch (Exception e) {
			Log.e("VCacheObject", "getSerialObj "+cacheName, e);
		} finally {
			Utils.closeSilently(in);
		}

		return ret;
	}

	public <T> List<T> getSerialObjList(String cacheName, Class<T> type) {

		List<T> records = new ArrayList<T>();

		String filePath = cacheDir + cacheName;
		File f = new File(filePath);

		if (!f.exists()) {
			return records;
		}

		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(filePath));
			Object obj;
			// Reading normally ends with an EOFException; a stored null element ends the loop
			// early.
			while ((obj = in.readObject()) != null) {
				records.add((T) obj);// put it to list
			}
		} catch (EOFException e) {
			// end of stream, ignore it
		} catch (Exception e) {
			Log.e("VCacheObject", cacheName, e);
		} catch (OutOfMemoryError e) {
			// The file is deleted so later reads do not hit the same data again; records read
			// before the error are still returned.
			Log.e("VCacheObject", cacheName, e);
			f.delete();
			System.gc();
		} finally {
			Utils.closeSilently(in);
		}

		return records;
	}

	public void clearCache(String cacheName) {

		ArrayList<Object> arrays = new ArrayList<Object>();
		// Writes a stream that holds no objects, so getSerialObjList then returns an empty list
		// and getSerialObj logs the end-of-stream error and returns null.
		putSerialObjList( cacheName, arrays );

		return;
	}

	public void clearCache(final String head, final List<String> keys) {

		// Deletion runs on a new thread, so this returns before any file is removed, and keys is
		// read later on that thread.
		Thread t = new Thread("clean keys:" + head + "*") {
			@Override
			public void run() {
				
				// construct keys'name
				ArrayList<String> names = new ArrayList<String>();
				for (String key : keys) {
					names.add(head + key);
				}
				// delete files with the prefix that are not in the key list
				File dir = new File(cacheDir);
				File[] files = dir.listFiles();

				// listFiles returns null if the directory is missing or cannot be read.
				if (files == null)
					return;

				for (File f : files) {
					// With head "img_" and keys ["a"], "img_a" is kept, "img_b" is deleted, and
					// "other" is left alone.
					if (f.getName().startsWith(head) && !names.contains(f.getName())) {
						f.delete();
					}
				}
			}
		};
		t.start();
	}
}
