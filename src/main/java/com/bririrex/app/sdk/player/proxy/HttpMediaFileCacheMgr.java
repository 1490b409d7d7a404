/*
 * Keeps one shared registry of downloaded media files and decides which one is being fetched at
 * any moment. Each file is a CacheFile kept in a set and looked up by its remote URL; making a
 * file current first halts the download of the file that was current before. The optional device
 * file list lets the manager prefetch the entry after the one being played. The same object also
 * owns the thread pool that the proxy runs its connection tasks on, so newThreadPool must run
 * before any task is submitted.
 */
package com.bririrex.app.sdk.player.proxy;

import android.util.Log;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.player.VPlayerFile;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpMediaFileCacheMgr {
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes; the product is computed in int and fits.
     */
    public static final long      CACHE_THRESHOLD_SIZE = 500 * 1024 * 1024;
    private static HttpMediaFileCacheMgr instance;
    private List<? extends VPlayerFile> devVideoFiles;
    private CacheFile currentFile;
    /**
     * Files known to the cache, matched case-insensitively on remoteUrl by getOrCreateCacheFile
     * and deleted from disk by clearCache.
     */
    protected Set<CacheFile> cachedFileList = new HashSet<CacheFile>();
    private String cacheDir = VPlayerConfig.getTempCachePath() + "cache/";
    public ThreadPoolExecutor proxyThreadPool;

    private HttpMediaFileCacheMgr() {
        FileUtils.createIfNoExists(cacheDir);
    }

    public void setDevVideoFiles(List<? extends VPlayerFile> devVideoFiles) {
        this.devVideoFiles = devVideoFiles;
    }

    public static HttpMediaFileCacheMgr getInstance() {
        synchronized (HttpMediaFileCacheMgr.class) {
            if (instance == null) {
                instance = new HttpMediaFileCacheMgr();
            }
            return instance;
        }
    }
    
    /**
     * Creates the pool only once, so repeated start calls reuse it. Four core threads work an
     * unbounded queue, so the pool never grows past four threads.
     */
    public void  newThreadPool() {
    	if(proxyThreadPool == null)
    		proxyThreadPool = new ThreadPoolExecutor(4, 8, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Returns the cached entry for this URL or a new one, and makes it current. The file size is
     * used only when a new entry is created.
     */
    public  synchronized CacheFile  getOrCreateCacheFile(String url, long fileSize) {
        VLog.v("HttpMediaFileCacheMgr", "getOrCreateCacheFile file:" + url);
        CacheFile cache = null;
        for (CacheFile file : cachedFileList) {
            if (file.remoteUrl.equalsIgnoreCase(url)) {
            	VLog.v("HttpMediaFileCacheMgr", "find cached file:" + url);
            	cache = file;
                break;
            }
        }
        if (cache == null) {
            // May return null if creating the CacheFile throws IOException; the null is then
            // returned to callers without being stored or made current.
            cache = openCacheFile(url, fileSize);
            if (cache == null) {
                return null;
            }
            cachedFileList.add(cache);
        }
        // 停止当前文件的下载
        if (currentFile != null) {
            // After a new entry is created, openCacheFile has already made it current, so this
            // call reaches the new file itself.
            currentFile.stopDownload();
        }
        currentFile = cache;
        return cache;
    }
    
    public  synchronized CacheFile getCurFile() {
    	return currentFile;
    }

    /**
     * Re-adds the outgoing current file to the set and stops its download, then makes the new file
     * current before returning it.
     */
    private CacheFile openCacheFile(String url, long fileSize) {
        if (currentFile != null) {
        	cachedFileList.add(currentFile);
            currentFile.stopDownload();
        }
        try {
        	currentFile = newCacheFile(url, fileSize);
            return currentFile;
        } catch (IOException e) {
        	//正常情况不可能到底此
        	VLog.e("HttpMediaFileCacheMgr", e);
            return null;
        }
    }

    /**
     * A null argument is ignored.
     */
    public void  endCacheFile(CacheFile  cacheFile) {
    	if(cacheFile != null)
    		cachedFileList.add(cacheFile);
    }
    
    /**
     * The field is set to null, so the next newThreadPool call builds a fresh pool.
     */
    public void removeThreadPool() {
    	if(proxyThreadPool != null) {
    		proxyThreadPool.purge();
            proxyThreadPool.shutdown();
            proxyThreadPool = null;
    	}
		
	}
    
    /**
     * Prefetches the device file listed after the one at curFile's URL. Example: list [a.mp4,
     * b.mp4] and a URL ending in a.mp4 gives the same base URL plus "/b.mp4". Nothing happens if
     * the name is last, unmatched, or the list is unset.
     */
    public void startDownNewFile(CacheFile  curFile) {
    	String fileName = FileUtils.getFileName(curFile.remoteUrl);
    	if(devVideoFiles == null)return;
    	for (int i = 0; i < devVideoFiles.size(); i++) {
    		if(devVideoFiles.get(i).name.equalsIgnoreCase(fileName)) {
    			int nextIndex = i + 1;
    			if(nextIndex < devVideoFiles.size()) {
    				String nextFileUrl = FileUtils.getFileUrlNoName(curFile.remoteUrl) + "/" + devVideoFiles.get(nextIndex).name;
    				long fileSize = getRemoteFileSize(nextFileUrl);
    				Log.v("HttpMediaFileCacheMgr", "the file size is :" + fileSize);
    				if(fileSize > 0) {
    					// Only one download runs at a time; the prefetch is skipped while the
    					// current file is still fetching.
    					if(currentFile != null && currentFile.isDownloading)
    						return;
    					// This also makes the prefetched file current, which changes the file the
    					// proxy's cache-hit path compares against.
    					CacheFile cacheFile = getOrCreateCacheFile(nextFileUrl,fileSize);
    					if(cacheFile != null && !cacheFile.isDownloading) {
    						cacheFile.startDownloadByRang(0);
    					}
    				}
    				return;
    			}
    		}
    	}
    }

    /**
     * Returns the Content-Length the server reports, which HttpURLConnection gives as -1 when it
     * is unknown. It also returns -1 on any error. The connection is always disconnected.
     */
    private long getRemoteFileSize(String urlStr) {
		HttpURLConnection  conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection)url.openConnection();
			// Both timeouts are 10*1024 = 10240 milliseconds.
			conn.setConnectTimeout(10*1024);
			conn.setReadTimeout(10*1024); 
            conn.setRequestMethod("GET");  
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Referer", url.toString());  
            conn.setRequestProperty("Charset", "UTF-8");  
            conn.setRequestProperty("User-Agent",  
                            "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");  
            conn.setRequestProperty("Connection", "Keep-Alive");  
			return  conn.getContentLength();
		} catch (Exception e) {
			VLog.e("HttpMediaFileCacheMgr", e);
		}finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return -1;
	}
    
    /** 清理cache文件夹以删除失效的cache */
    public synchronized void clearCache() {
        if (currentFile != null) {
            currentFile.stopDownload();
        }

        try {
            // An exception ends the loop, so files after the failing one stay on disk.
            for (CacheFile file : cachedFileList) {
            	FileUtils.deleteFile(file.localFile.getCanonicalPath()); 
            }
         } catch (Exception e) {
        	 VLog.e("HttpMediaFileCacheMgr", e);
         }

        // The set is emptied even if a deletion failed, while currentFile keeps pointing at its
        // entry.
        cachedFileList.clear();
    }


    private CacheFile newCacheFile(String url, long fileSize) throws IOException {
        return new CacheFile(cacheDir, url, fileSize,this);
    }

    public interface DownPlayCallback {
    	void readEnded();
    	void downEnded();
    	void onError();
    }

    

    
}
