/*
 * Caches one remote media file on local disk and serves it to a player's socket while it is still
 * downloading. Downloaded ranges are tracked as sorted splits of absolute offsets;
 * startDownloadByRang picks the first gap from a position and fetches it with an HTTP Range
 * request, and writeStreamToFile writes it in place, merges splits and chains on to the next gap.
 * startReadData restarts the download at the requested position when needed, then streams bytes
 * from the file to the socket, waiting each time until isDataReady sees them loaded. The split
 * list is shared between threads under fileReadyLock, while downLock lets one download chain run
 * at a time.
 */
package com.bririrex.app.sdk.player.proxy;

import android.util.Log;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 本地文件缓存类，处理缓存策略
 */

public class CacheFile {
    /**
     * Named by the MD5 hash of the URL inside the cache directory; it appears on disk only when
     * writeStreamToFile opens it and sets its length to fileSize.
     */
    public File localFile;
    public boolean isAllDowned = false;// 文件是否全部下完

    /**
     * A byte range [start, end) of the file; loaded is an absolute offset, not a count: a new
     * split sets it to start and each write moves it toward end.
     */
    class DownloadSplit implements Comparable {
        long start  = 0;// 开始位置
        long loaded = 0;// 已经加载多少数据
        long end    = 0;// 结束位置

        @Override
        public int compareTo(Object another) {
            return compareStart((DownloadSplit) another);
        }

        /**
         * Orders splits by start only, so sorting gives ascending offsets; equal starts compare as
         * 0.
         */
        public int compareStart(DownloadSplit another) {
            if (another.start > this.start)
                return -1;
            else if (another.start < this.start)
                return 1;
            return 0;
        }
    }

    /**
     * Kept sorted by start with non-overlapping ranges; mergeSplits may swap in a new list object,
     * so it is always reached through this field.
     */
    protected List<DownloadSplit> curDownSplits   = new LinkedList<DownloadSplit>();
    public boolean                isInterrupted   = false;// 停止下载标志位
    public boolean                isDownloading   = false;// 是否正在下载
    public long                   fileSize        = 0;
    public String                 remoteUrl;                                     // 远程的url
    private HttpMediaFileCacheMgr cacheMgr        = null;
    private Object                fileReadyLock   = new Object();               // 用来通知文件创建好的锁对象; also held while the splits are read or changed
    /**
     * Held for a whole download chain in startDownloadByRang, so one HTTP transfer writes the file
     * at a time; the chain re-enters it when writeStreamToFile moves to the next gap.
     */
    private Object                downLock        = new Object();
    /**
     * Set when the near-end prefetch is handed to the manager, and cleared when a read session
     * ends so the next session may ask again.
     */
    private boolean               isPreDownloadRequested = false;              // 为了避免多次预下载

    /**
     * Touches no file on disk; fileSize comes from the caller and bounds the splits, the Range
     * header and the preallocated file length.
     */
    public CacheFile(String cachePath, String urlStr, long fileSize, HttpMediaFileCacheMgr cacheMgr) throws IOException {
        // 缓存文件名取url上的hash码
        localFile = new File(cachePath, MD5Utils.md5hash(urlStr));
        this.fileSize = fileSize;
        remoteUrl = urlStr;
        this.cacheMgr = cacheMgr;
        VLog.v("CacheFile", "created new cache file:" + localFile.getCanonicalPath() + ",size:" + this.fileSize);
    }

    /**
     * True when the splits have merged into one that ends at fileSize; mergeSplits refreshes
     * isAllDowned from this after each change.
     */
    private boolean checkAllDowned() {
        if (curDownSplits.size() == 1 && curDownSplits.get(0).end == fileSize)
            return true;
        return false;
    }

    /**
     * 根据下载的开始地址填充或新建数据分片
     * @param startPos
     * @return null:没有需要下载的数据分片
     */
    private DownloadSplit getOrCreateSplit(long startPos) {
        // Walks splits in start order to find the first byte at or after startPos not yet covered.
        // With fileSize 1000 and splits [0,300) and [600,1000): startPos 100 lies in the first
        // split, which stops short of 1000, so the search restarts at 300; 300 is before 600, so a
        // new split [300,600) is inserted between them. startPos 700 lies in the last split, which
        // reaches the end, so null is returned.
        synchronized (fileReadyLock) {
            for (int i = 0; i < curDownSplits.size(); i++) {
                DownloadSplit split = curDownSplits.get(i);
                if (startPos < split.start) {
                    DownloadSplit newSplit = new DownloadSplit();
                    newSplit.start = startPos;
                    newSplit.loaded = startPos;
                    newSplit.end = split.start;
                    curDownSplits.add(i, newSplit);
                    return newSplit;
                } else if (startPos < split.end) {
                    if (split.end == fileSize) {
                        return null;
                    } else {
                        // The recursion re-enters fileReadyLock on the same thread, which Java
                        // monitors allow.
                        return getOrCreateSplit(split.end);
                    }
                }
            }

            // The loop found no match: startPos is at or past every split's end, so what remains
            // is a tail split up to fileSize, or nothing when startPos is already at the end.
            if (curDownSplits.size() <= 0) {
                DownloadSplit newSplit = new DownloadSplit();
                newSplit.start = startPos;
                newSplit.loaded = startPos;
                newSplit.end = fileSize;
                curDownSplits.add(newSplit);
                return newSplit;
            } else {
                if (startPos < fileSize) {
                    DownloadSplit newSplit = new DownloadSplit();
                    newSplit.start = startPos;
                    newSplit.loaded = startPos;
                    newSplit.end = fileSize;
                    curDownSplits.add(newSplit);
                    return newSplit;
                } else {
                    return null;
                }
            }
        }
    }

    private void logSplits(List<DownloadSplit> splits) {
        Log.v("CacheFile", "-------------------------");
        int i = 0;
        for (DownloadSplit s : splits) {
            Log.v("CacheFile", i++ + "----" + s.start + "/" + s.loaded + "/" + s.end);
        }
        Log.v("CacheFile", "-------------------------");
    }

    /**
     * 根据range下载
     */
    public void startDownloadByRang(long range) {
        // downLock is reentrant, so the nested call made from writeStreamToFile for the next gap
        // does not block itself; a call from another thread waits until the running chain ends.
        synchronized (downLock) {
            if (this.isAllDowned && isDownloading) {
                Log.d("CacheFile", "all down or is downing.");
                return;
            }

            DownloadSplit split = getOrCreateSplit(range);
            if (split == null) {
                VLog.d("CacheFile", "nothing need to be downed in file:" + this.remoteUrl);
                return;
            }
            long startPos = split.start;
            long endPos = split.end;
            Log.d("CacheFile", "start download,startPos:" + startPos + "/endpos:" + endPos + "/" + this.fileSize + "---request pos:" + range);
            if (startPos < 0)
                return;
            isDownloading = true;
            HttpURLConnection con = null;
            try {
                URL url = new URL(this.remoteUrl);
                con = (HttpURLConnection) url.openConnection();
                // Both timeouts are 10240 ms.
                con.setConnectTimeout(1024 * 10);
                con.setReadTimeout(1024 * 10);
                con.setRequestMethod("GET");
                con.setRequestProperty("Accept", "*/*");
                con.setRequestProperty("Referer", url.toString());
                con.setRequestProperty("Charset", "UTF-8");
                // HTTP ranges are inclusive, so the exclusive end is sent as endPos - 1; split
                // [300,600) asks for bytes=300-599.
                con.setRequestProperty("Range", "bytes=" + startPos + "-" + (endPos - 1));
                con.setRequestProperty("Connection", "keep-alive");

                Log.d("CacheFile", "download http input stream.");
                InputStream in = con.getInputStream();
                // A server that ignores Range answers 200 with the whole file from byte 0, so the
                // bytes before the split are passed over to land each byte at its own offset.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
                    in.skip(startPos);
                writeStreamToFile(in, split);
            } catch (Exception e) {
                VLog.e("CacheFile", e);
                // No connection or no response body: the split is trimmed to what arrived, as
                // writeStreamToFile does, so its range is not taken as downloaded.
                split.end = split.loaded;
                mergeSplits();
                cacheMgr.endCacheFile(this);
            } finally {
                // stopDownload polls this flag to learn that the transfer has ended.
                isDownloading = false;
                if (con != null)
                    con.disconnect();
            }
        }
    }

    /**
     * 将输入流写到本地文件
     */
    private void writeStreamToFile(InputStream inputStream, DownloadSplit split) {
        int len = 0;
        // Reset here so a download started after stopDownload is not halted at once by the old
        // flag.
        isInterrupted = false;
        byte buf[] = new byte[1 * 1024 * 1024];

        RandomAccessFile cacheRaf = null;
        try {
            cacheRaf = new RandomAccessFile(localFile, "rw");
            // Preallocating to fileSize lets the reader open and seek anywhere before the bytes
            // arrive, and its read returns -1 only at the real end; the notify wakes a reader
            // waiting in startReadData for the file to appear.
            cacheRaf.setLength(fileSize);
            synchronized (fileReadyLock) {
                fileReadyLock.notifyAll();
            }
            // A new split has loaded equal to start, so writing from start continues exactly at
            // loaded.
            cacheRaf.seek(split.start);
            Log.v("CacheFile", "down seekPos:" + split.start);
            // Stops at the split's end, so a body longer than the split does not overwrite the
            // cached data after it.
            while (!isInterrupted && split.loaded < split.end && (len = inputStream.read(buf, 0, buf.length)) != -1) {
                if (isInterrupted) {
                    break;
                }
                // Clamps the last chunk: with split [300,600), loaded at 580 and a 1 MB read, only
                // 20 bytes are written.
                len = (int) Math.min(len, split.end - split.loaded);
                cacheRaf.write(buf, 0, len);
                // loaded moves only after the bytes are written and under the lock, so isDataReady
                // never sees it ahead of the file.
                synchronized (fileReadyLock) {
                    split.loaded += len;
                }
                Log.v("CacheFile", "write pos:" + split.loaded + ",file point:" + cacheRaf.getFilePointer());
            }
        } catch (IOException e) {
            VLog.e("CacheFile", e);
        } finally {
            Log.v("CacheFile", "download end seekPos.");
            if (split.loaded > fileSize) {
                split.loaded = fileSize;
            }
            // Trims the split to what really arrived, so an interrupted or cut-off transfer leaves
            // a gap that getOrCreateSplit will hand out again.
            split.end = split.loaded;
            mergeSplits();
            IoUtils.closeRandomAccessFile(cacheRaf);
            IoUtils.closeSilently(inputStream);

            // 判断是否下完，若没下完，继续下载
            if (!isInterrupted && !this.isAllDowned) {
                // A stream that ends early without an interrupt resumes here: split [300,600) cut
                // at 450 becomes [300,450), and the next call creates [450,600).
                Log.v("CacheFile", "start to download next split.");
                startDownloadByRang(split.end);
            } else {
                cacheMgr.endCacheFile(this);
                Log.v("CacheFile", "end download.");
            }
        }
    }

    /**
     * Sorts by start and joins neighbours whose end meets the next start, so [0,300), [300,600)
     * and [600,1000) become one [0,1000) while gaps keep splits apart; the joined split takes
     * loaded = end, treating the absorbed range as fully written.
     */
    private void mergeSplits() {
        synchronized (fileReadyLock) {
            Collections.sort(curDownSplits);
            List<DownloadSplit> mergeList = new ArrayList<DownloadSplit>();
            for (int i = 0; i < curDownSplits.size(); i++) {
                DownloadSplit split = curDownSplits.get(i);
                if (i == 0) {
                    mergeList.add(split);
                } else {
                    DownloadSplit mergedSplit = mergeList.get(mergeList.size() - 1);
                    if (mergedSplit.end == split.start) {
                        mergedSplit.end = split.end;
                        mergedSplit.loaded = split.end;
                    } else {
                        mergeList.add(split);
                    }
                }
            }

            if (mergeList.size() > 0) {
                curDownSplits = mergeList;
            }
            this.isAllDowned = checkAllDowned();
        }
    }

    // 检查当前文件的目标位置数据是否已经下载
    private boolean isPositionDownloaded(long pos) {
        // True only for a position inside the loaded part of a split that runs to fileSize; with
        // fileSize 1000 and a lone split [0,400), position 100 gives false, so startReadData
        // restarts the download from there.
        synchronized (fileReadyLock) {
            logSplits(curDownSplits);
            for (DownloadSplit split : curDownSplits) {
                if (pos >= split.start && pos < split.loaded && split.loaded == this.fileSize) {
                    return true;
                }
            }
            return false;
        }
    }

    // 检查当前文件的目标位置数据是否已经下载
    private boolean isDataReady(long startPos, int len) {
        // Answers whether len bytes from startPos can be read now. With a 20480-byte buffer and
        // split [0,30000) of a 100000-byte file, startPos 0 is ready, while startPos 20480 needs
        // bytes up to 40960 and is ready only if the next split starts at 30000 and has loaded at
        // least 40960. A split loaded to fileSize accepts any len, since the read then stops at
        // the end.
        synchronized (fileReadyLock) {
            logSplits(curDownSplits);
            for (int i = 0; i < curDownSplits.size(); i++) {
                DownloadSplit split = curDownSplits.get(i);
                if (startPos >= split.start && startPos < split.loaded) {
                    if (startPos + len <= split.loaded || split.loaded == this.fileSize) {
                        Log.v("CacheFile", "true split:" + split.start + "/" + split.loaded + "-----startPos:" + startPos + ",end:" + (startPos + len));
                        return true;
                    } else if (split.loaded == split.end && (i < curDownSplits.size() - 1) && curDownSplits.get(i + 1).start == split.end && ((startPos + len <= curDownSplits.get(i + 1).loaded || curDownSplits.get(i + 1).loaded == this.fileSize))) {
                        Log.v("CacheFile", "true split:" + split.start + "/" + split.loaded + "-----startPos:" + startPos + ",end:" + (startPos + len));
                        return true;
                    }
                }
            }
            // A position past the end counts as ready so the reader goes on to read, gets -1 and
            // finishes.
            if (startPos >= this.fileSize) {
                Log.v("CacheFile", "file read end,startPos:" + startPos + ",filesize:" + this.fileSize);
                return true;
            }
            Log.v("CacheFile", "false :-----startPos:" + startPos + ",end:" + (startPos + len));

            return false;
        }
    }

    /**
     * 读取缓存文件数据, 如果本地不存在会等待一段时间
     */
    public void startReadData(Socket client, long pos) {
        // 请求的数据没下完，保证当前执行缓存的请求优先，停止上次下载，重新开始
        if (!this.isPositionDownloaded(pos)) {
            Log.d("CacheFile", "start Read ,need down data ,pos:" + pos);
            // The restart runs on the proxy pool so this thread can start serving at once; the new
            // startDownloadByRang waits on downLock until the stopped chain has returned.
            HttpMediaFileCacheMgr.getInstance().proxyThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    stopDownload();
                    startDownloadByRang(pos);
                }
            });
        }

        OutputStream out = null;
        Log.d("CacheFile", "start Read Data,pos:" + pos);
        RandomAccessFile cacheRaf = null;
        try {
            // Waits at most 15 s for the notify from writeStreamToFile; if the file still does not
            // exist, opening it below throws and the read ends in the catch.
            if (!localFile.exists()) {
                // 等待文件创建
                synchronized (fileReadyLock) {
                    try {
                        fileReadyLock.wait(1000 * 15);
                    } catch (InterruptedException e1) {
                    }
                }
            }
            cacheRaf = new RandomAccessFile(localFile, "r");
            // 移动文件指针到当前请求目标位置
            cacheRaf.seek(pos);
            out = client.getOutputStream();

            byte buf[] = new byte[1024 * 20];
            long len = 0;
            int readed = 0;
            while (true) {
                int cnt = 0;
                // Polls every 20 ms; 500 polls without progress is about 10 s, after which, or
                // once the socket is closed, serving stops. The count restarts for each chunk.
                while (!isDataReady(pos + len, buf.length)) {
                    Log.v("CacheFile", "data is not ready");
                    VThreadUtil.sleep(20);
                    cnt++;
                    if (cnt >= 500 || client.isClosed()) {
                        String message = "data check time out or socket is closed.: " + cnt;
                        Log.v("CacheFile", message);
                        return;
                    }
                }
                // readed may be short of buf.length near the end of the file; len keeps the
                // running total, so pos + len is the next offset to check.
                if (-1 != (readed = cacheRaf.read(buf, 0, buf.length))) {
                    len += readed;
                    Log.v("CacheFile", "rsp player size:" + len + ",file point:" + cacheRaf.getFilePointer());
                    out.write(buf, 0, readed);
                    // Flushes only when the total sent is an exact multiple of 40960 bytes, such
                    // as after two full 20480-byte reads.
                    if (len % (buf.length * 2) == 0) {
                        out.flush();
                    }
                    // 当前文件指针距文件结尾文件指针小于10m并且当前没有下载新文件时，提前下载下个文件，缩短之间播放时间差
                    if (!this.isDownloading && !this.isPreDownloadRequested && (this.fileSize - cacheRaf.getFilePointer() < 20 * 512 * 1024)) {
                        this.isPreDownloadRequested = true;
                        HttpMediaFileCacheMgr.getInstance().proxyThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                Log.v("", "pre download ....");
                                cacheMgr.startDownNewFile(CacheFile.this);
                            }
                        });
                    }
                } else {
                    Log.v("CacheFile", "read data from file error -1.");
                    break;
                }
            }
        } catch (IOException e) {
            VLog.e("CacheFile", e);
        } finally {
            IoUtils.closeSilently(out);
            IoUtils.closeRandomAccessFile(cacheRaf);
            // Lets a later read session request the prefetch again.
            this.isPreDownloadRequested = false;
            Log.d("CacheFile", "end Read Data,pos:" + pos);
        }
    }

    /**
     * 停止下载当前缓存文件，一般在呼叫新请求时
     */
    public synchronized void stopDownload() {
        // Synchronized on this, a different lock from downLock. waitTime starts at 5120 and drops
        // by 500 per 500 ms sleep, so the loop runs at most 11 times, about 5.5 s, before
        // returning; the flag is set again on each pass because writeStreamToFile clears it when
        // it starts.
        VLog.v("", "download stopped start.");
        isInterrupted = true;
        int waitTime = 5 * 1024;// 最多等约5秒
        while (isDownloading && waitTime > 0) {
            isInterrupted = true;
            VThreadUtil.sleep(500);
            waitTime -= 500;
        }
        VLog.v("", "download stopped end.");
    }

    /**
     * Hashing and equality use localFile alone, so two instances for the same URL and cache
     * directory are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((localFile == null) ? 0 : localFile.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CacheFile other = (CacheFile) obj;
        if (localFile == null) {
            if (other.localFile != null)
                return false;
        } else if (!localFile.equals(other.localFile))
            return false;
        return true;
    }
}
