/*
 * Downloads one remote file over HTTP in byte-range blocks, each written at its own offset into
 * one shared local file, so playback can read data while the rest is still arriving. getInstance
 * stops any earlier loader and starts a new one, whose main task fetches from offset 0, learns the
 * file size and records the response head in buffer. isExistLocalFileDate tells the caller whether
 * a requested range is present and starts extra BlockTasks to fill gaps. Each task stops when it
 * runs into the start of another block, or when the total downloaded passes three times the file
 * size. stopDownload decides whether the cached file is complete or partial, moves it into the
 * cache folder and reports the result to the listener. The block list and the byte counters are
 * shared between the caller's thread and the worker threads.
 */
package com.bririrex.app.sdk.player.proxy;

import android.text.TextUtils;
import android.util.Log;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 
 * 分块下载管理 
 */
public class FileBlockDownloadLoader {
    /**
     * Used as the request URL and the Referer header, and hashed by md5hash to name the cache
     * files.
     */
    private String url;//链接地址
    /**
     * Every BlockTask opens this file with its own RandomAccessFile and writes its bytes at its
     * own offset.
     */
    private String filePath;//本地路径（下载路径）

    /**文件大小*/
    private long fileSize = -1;
    /**
     * Bytes counted by all tasks, minus the bytes trimmed off as overlap. It is compared with
     * fileSize to decide whether a task may save the finished file early.
     */
    private long downloadedSize;//实际下载大小
    /**
     * Written counts of fragment blocks removed in isExistLocalFileDate. Both three-times budget
     * checks add this value, so deleted data still counts against the budget.
     */
    private long deletedBytes;//删除碎片已写入的长度
    
    /**
     * Cache folder that receives the finished or partial file. It is set by the main task, or
     * lazily by stopAction if the main task never got that far.
     */
    private File tempDir;
    
    /**单例静态实例*/
    private static FileBlockDownloadLoader instance;
    /**下载线程 */
    private ArrayList<BlockTask> blockTasks = new ArrayList<>();
    
    private boolean running= false;
    /**
     * Receives onNetError when a task fails. stopAction sets it to null when it ends.
     */
    private HttpServer.HttpServerCallBack callBack;
    /**线程池*/
    private final ExecutorService executor = Executors.newCachedThreadPool();
    
    /**
     * Set by a task that has already renamed the finished temp file into tempDir. stopAction then
     * deletes the temp path instead of renaming it.
     */
    private boolean saved;
    /**
     * Every user copies this into a local variable first, because tasks and stopAction set it to
     * null from other threads after a final callback. Later tasks then do not report again.
     */
    private HttpServer.ProxyDownListener proxyDownListener;

    private FileBlockDownloadLoader(String url, String filePath, HttpServer.HttpServerCallBack callBack) {
        running = true;
        setUrl(url);
        setFilePath(filePath);
        setHttpServerCallBack(callBack);

        // The main task starts at offset 0 with no stop position. Being the main task, it sets the
        // file size, preallocates the local file and builds the header text.
        BlockTask blockTask=new BlockTask(0, true, false,-1);
        blockTasks.add(blockTask);
        executor.execute(blockTask);
        blockTask.setRunning(true);
    }

    /**
     * 获取实例
     */
    public static FileBlockDownloadLoader getInstance(String url, String filePath,HttpServer.HttpServerCallBack callBack) {
        // The class lock makes concurrent calls replace the instance one at a time. The old loader
        // is stopped without saving, which runs stopAction synchronously on the caller's thread.
        synchronized (FileBlockDownloadLoader.class) {
            if(instance!=null){
                instance.stopDownload(false,0,false);
                instance=null;
            }
            instance = new FileBlockDownloadLoader(url,filePath, callBack);
            return instance;
        }
    }
    
    
    /**判断文件指定位置的数据是否已经下载*/
    public synchronized boolean isExistLocalFileDate(long startPosition, long offset, long latency) {
        // For example, startPosition 1000 with offset 200 and latency 500 asks for bytes 1200 to
        // 1700. The end is cut to fileSize when it would go past it.
        long positionFileStart = startPosition + offset;//文件请求的起始点
        // The end is clamped to the file size. While the size is still -1 the end is not clamped.
        long positionFileEnd = getFileSize() < 0 || positionFileStart + latency < getFileSize() ? positionFileStart + latency : getFileSize();//文件请求的结束点
        if (VPlayerConfig.IS_DEV_MOD) {
            Log.v("FileBlockDownloadLoader", "positionFileStart=" + positionFileStart + ",positionFileEnd=" + positionFileEnd);
        }
        //先找完全覆盖的线程，有则数据已经下载
        for (BlockTask threadDate : blockTasks) {
            if (VPlayerConfig.IS_DEV_MOD) {
                Log.v("FileBlockDownloadLoader", "isExistLocalFileDate:t{Start=" + threadDate.getStart() + ",Write="
                        + threadDate.getWritten() + ",isRunning" + threadDate.running + "}");
            }
            // First case: one block fully covers the request. For example, a block with start 0
            // and 1000 written covers the request 200 to 700.
            if (threadDate.getStart() <= positionFileStart && positionFileEnd <= threadDate.getEnd()) {//已经下载好了的
                // If the covering block has stopped before the end of the file and no block starts
                // where it ends, an initiative task continues from its end. That task's stop
                // position is startPosition, so stopThreadDownloadTask(startPosition) can end it
                // later.
                if (!threadDate.isRunning() && threadDate.getEnd() < getFileSize()) {//完全落在已下载区间，且没有后续的下载任务
                    boolean has_nextDownload = false;
                    for (BlockTask t : blockTasks) {
                        if (t.getStart() == threadDate.getEnd()) {//寻找，是否有后续（连续）的下载任务
                            has_nextDownload = true;
                            break;
                        }
                    }
                    if (!has_nextDownload) {
                        VLog.v("FileBlockDownloadLoader", "完全落在已下区间，且没有后续的下载任务，顺序补齐后续 ："+String.valueOf(threadDate.getEnd()));
                        //再次发起一次顺序下载任务
                        addDownloadTask(threadDate.getEnd(), true,startPosition);
                    }
                }
                // Returns true even while the covering block is still running.
                return true;//已经下完 (或者正在下的)
            }else if (threadDate.getStart() <= positionFileStart && positionFileStart < threadDate.getEnd()//开始位置 落在其中
                    && threadDate.getEnd() < positionFileEnd) {//部分落在其中
                // The request runs past the file end and this block already reaches the file end,
                // so nothing more can be fetched.
                if(positionFileEnd > getFileSize() && threadDate.getEnd() == getFileSize()){//文件落在邻靠要下载区间的认为下载完成了
                    VLog.v("FileBlockDownloadLoader","文件已经下载完");
                    return true;
                }
                // Only a stopped block needs help. A running block is expected to extend its own
                // end, so the method just returns false and the caller waits.
                if (!threadDate.isRunning()) {//没有正在继续后续的下载
                    // overflow is the first missing byte, right where this block ends.
                    long overflow=threadDate.getEnd();
                    VLog.v("FileBlockDownloadLoader","部分数据存在区间，超出部分大小 "+String.valueOf(positionFileEnd-overflow)+"  文件请求start: "+positionFileStart + "   超出部分start: "+overflow +"   超出部分end : "+positionFileEnd);
                    for(BlockTask tempTask:blockTasks){
                        // Some other block may already span from overflow through the request end.
                        // In that case the data is there.
                        if(tempTask.getStart()<=overflow && positionFileEnd<=tempTask.getEnd()){//有(未被清除)连续区间的  无碎片
                            VLog.v("FileBlockDownloadLoader","有区间连续覆盖，继续！");
                            return true;
                        }
                    }
                    synchronized (blockTasks) {
                        VLog.v("FileBlockDownloadLoader","没有连续区间覆盖，清除超出部分内的碎片");
                        Iterator<BlockTask> iterator = blockTasks.iterator();
                        while(iterator.hasNext()){
                            BlockTask temp=iterator.next();
                            // Example: overflow 2000, request end 5000. A stopped block from 2500
                            // to 3000 is dropped, and its 500 written bytes move into deletedBytes
                            // so the budget still counts them.
                            if(overflow<=temp.getStart() && temp.getEnd()<positionFileEnd && !temp.isRunning()){//去除多余的数据
                                VLog.v("FileBlockDownloadLoader","发现并删除连接区间内碎片："+temp.getStart()+"--"+temp.getEnd());
                                deletedBytes+=temp.getWritten();
                                iterator.remove();
                            }
                            // A block that starts inside the overflow range but ends beyond it
                            // gets its start moved to the request end. This keeps it clear of the
                            // new task that starts at the overflow. Its written count shrinks by
                            // the same amount, so getEnd stays where it was.
                            if(overflow<=temp.getStart() && temp.getStart()<positionFileEnd && temp.getEnd()>positionFileEnd){//修改不完全碎片，头部个拉一点
                                VLog.v("FileBlockDownloadLoader","强行修改不完全碎片："+temp.getStart()+"  为  : "+positionFileEnd);
                                // Example: request end 5000 and a block at start 3000 with 4000
                                // written (end 7000). written becomes 4000 - 2000 = 2000, start
                                // becomes 5000, and the end stays at 7000.
                                temp.written -= positionFileEnd - temp.getStart();
                                temp.setStart(positionFileEnd);
                            }
                        }
                        VLog.v("FileBlockDownloadLoader","部分数据存在区间，启动一条任务补充超出部分:"+String.valueOf(overflow));
                        // addDownloadTask refuses this if a block already starts at overflow.
                        addDownloadTask(overflow, true,startPosition);
                    }
                }
                // Returns false because the tail of the request is still missing, so the caller
                // has to wait.
                return false;
            }
        }
        //看首个区间是否正在下载，且距离足够小，则等待区间超过：
        Iterator<BlockTask> blockTaskIterator =  blockTasks.iterator();
        if(blockTaskIterator.hasNext()) {
            BlockTask tmpDate = blockTaskIterator.next();
            // Example: the first block is running and ends at 1,000,000, and the request starts at
            // 1,400,000. Since 1,000,000 + 524288 >= 1,400,000, the method waits for that block
            // instead of opening a new connection.
            if(tmpDate.isRunning() && tmpDate.getStart() <= positionFileStart && //当前请求位置，落在 正在下区间内，且同时下载区间 离当前请求的位置距离很小（足够小），就等
                    (tmpDate.getEnd() + 524288) >= positionFileStart){
                VLog.v("FileBlockDownloadLoader","无交集，距离近等待 : "+positionFileStart);
                return false;//等待数据
            }
            VLog.v("FileBlockDownloadLoader","无交集，发起一条新的连接进行下载 : "+positionFileStart);
            // A passive task with stop position -1 can only be stopped by start position in
            // stopThreadDownloadTask.
            addDownloadTask(positionFileStart, false,-1);
            return false;
        }
        // Reached only when the block list is empty.
        VLog.v("FileBlockDownloadLoader","no match thread task . error .");
        return false;
    }


    /**
     * 下载线程
     * @param isInitiative 是否是主动发起的任务（seek）
     */
    private synchronized boolean addDownloadTask(long start,boolean isInitiative, long stopPosition) {
        // Running total of written bytes, checked together with deletedBytes against three times
        // fileSize. Example: fileSize 1000, deletedBytes 500 and written 2600 gives 3100 > 3000,
        // so the task is refused. The check is skipped while the size is unknown.
        long writenNum=0;
        for ( BlockTask tempBlockTask : blockTasks) {
            // Only one block may start at a given offset.
            if (start == tempBlockTask.getStart()) {
                return false;
            }
            writenNum+=tempBlockTask.getWritten();
            if(getFileSize()>0 && deletedBytes+writenNum>getFileSize()*3){//如果 下载的总字节量超过文件的 3 倍。
                VLog.i("FileBlockDownloadLoader","addThreadDownloadTask check writenNum larger than the file size : "+start+",writenNum="+writenNum);
                return false;
            }
        }
        VLog.v("FileBlockDownloadLoader","addThreadDownloadTask  : "+start+",size :"+blockTasks.size());
        BlockTask blockTask=new BlockTask(start, false,isInitiative,stopPosition);
        blockTasks.add(blockTask);
        // Keeps the list in ascending start order. The first-block check in isExistLocalFileDate
        // and the gap check in isFileCacheFinish both rely on this order.
        Collections.sort(blockTasks);
        executor.execute(blockTask); // 打开多个线程边下边播
        blockTask.setRunning(true);
        return true;
    }

    /**随机区间，是否超过了现有的可连续的区间,返回-1表示不超过，否则返回超过的长度*/
    private synchronized long getOverflow(BlockTask task, long RAFStart, long RAFWritten) {
        for (BlockTask otherTask:blockTasks){
            if(otherTask==task){
                continue;
            }
            if(RAFStart<otherTask.getStart()
                    && RAFStart+RAFWritten >= otherTask.getStart()){
                // A block that has stopped with no data counts as not there, so this task keeps
                // downloading through its start.
                if(!otherTask.isRunning() && otherTask.getWritten()<=0){//如果另一个任务没有启动过，且下载了 0字节 直接忽略。
                    return -1;
                } else {
                    VLog.v("FileBlockDownloadLoader","isSingleThreadDownloadComplete find : " + otherTask.getStart());
                    return RAFStart+RAFWritten - otherTask.getStart();
                }
            }
        }
        return -1;
    }

    /**
     * 停止指定位置的下载线程
     *
     * @param newPosition 停止开始位置
     */
    public synchronized void stopThreadDownloadTask(final long newPosition) {
        // Two rules apply. A block whose start equals newPosition is stopped, and so is an
        // initiative block whose stop position equals newPosition. So ending a request also ends
        // the fill tasks it started through isExistLocalFileDate.
        VLog.v("FileBlockDownloadLoader", "mThreadDownloadBlockStates.size : " + blockTasks.size() + " want to Stop the range : " + newPosition);
        for (BlockTask blockTask :blockTasks) {
            if (newPosition == blockTask.getStart()) {
                VLog.v("FileBlockDownloadLoader", "stopThreadDownloadTask by socket : " + newPosition);
                blockTask.setRunning(false);
            }
            if(blockTask.isInitiative() && blockTask.getStopPosition() == newPosition){//stop 掉主动下载的，那些被动的由socket关闭那些
                VLog.v("FileBlockDownloadLoader", "stopThreadDownloadTask by initivative : " + newPosition);
                blockTask.setRunning(false);
            }
        }
    }

    /**
     * 停止下载
     *
     * @param isSaveTempFile 是否保存临时文件
     */
    void stopDownload(final boolean isSaveTempFile,final long stopDuration,final boolean isPlayStop) {
        // When saving, stopAction runs on its own VRunnable thread with sync true, so slow rename
        // and split work stays off the caller. Otherwise it runs inline with sync false, and file
        // deletes are handed to new threads.
        VLog.v("FileBlockDownloadLoader","isSaveTempFile:"+isSaveTempFile+",stopDurtion="+stopDuration+" isPlayStop:"+isPlayStop);
        if(isSaveTempFile){
            VRunnable r = new VRunnable("stop proxy") {
                @Override
                public void vrun() {
                    stopAction(isSaveTempFile,stopDuration, true,isPlayStop);
                }
            };
            r.start();
        }else{
            stopAction(isSaveTempFile,stopDuration, false,isPlayStop);
        }
    }
    
    private void stopAction(final boolean isSaveTempFile,final long stopDuration,boolean sync,final boolean isPlayStop) {
        VLog.v("FileBlockDownloadLoader","stopAction:"+isSaveTempFile);
        //线程停止，统计下载数量，存储现场数据
        running = false;
        
        long writenNum=0;
        // The flags are changed under the instance lock, the same lock the block-list methods use.
        synchronized (this) {
            for (BlockTask tempTask : blockTasks) {//停止所有下载线程
                tempTask.setRunning(false);
                writenNum+=tempTask.getWritten();
            }
        }
        VLog.i("FileBlockDownloadLoader","stop writenNum : "+writenNum);
        if(tempDir==null){
            tempDir = new File(VPlayerConfig.getTempCachePath());
            if (tempDir != null && !tempDir.exists()){
                boolean reMkDirs = tempDir.mkdirs();
                if (!reMkDirs) {
                    VLog.v("FileBlockDownloadLoader", "save Foler not exits, reMkDirs = " + reMkDirs);
                }
            }
        }
        long startTime = System.currentTimeMillis();
        // A play stop is treated as a partial file even when the download is complete.
        // isFileCacheFinish also permanently drops blocks with no data.
        if (isPlayStop || !isFileCacheFinish()) {
            //文件没下完，记录存储
            VLog.i("FileBlockDownloadLoader", "Download file not complete url : " + url+"  fileSize : "+getFileSize());
            final String path = getTempFile().getAbsolutePath();
            final File cacheFile = new File(path);
            // With a listener, the partial file is either saved or reported as canceled. Without a
            // listener, the temp file is simply deleted.
            if (proxyDownListener != null) {
                if(isSaveTempFile){
                    boolean isSuccess = false;
                    // Both names come from md5hash(url), with "_temp" and "_part" suffixes, inside
                    // tempDir.
                    File temp = new File(tempDir, md5hash(url)+"_temp");
                    File temp_big = new File(tempDir, md5hash(url)+"_part");
                    boolean isCacheExist = false;
                    if(cacheFile.exists()){
                        isCacheExist = true;
                        // The rename fails, and isSuccess stays false, when the temp file does not
                        // exist.
                        isSuccess = cacheFile.renameTo(temp);
                    }
                    
                    if(isSuccess){
                        // stopDuration is in milliseconds and splitVideo takes seconds. For
                        // example, 12500 becomes 12.5f, and the range 0 to 12.5 is cut into
                        // temp_big. A result of 0 means success. On failure the whole temp file is
                        // renamed instead.
                        if(stopDuration>0){
                            VLog.i("FileBlockDownloadLoader", "split begin:--");
                            long splitStartTime = System.currentTimeMillis();
                            float durtion = stopDuration/1000.0f;
                            int result = VideoLib.getInstance().splitVideo(0.0f,durtion,temp.getAbsolutePath(),temp_big.getAbsolutePath());
                            isSuccess = result == 0;
                            VLog.i("FileBlockDownloadLoader", "split end:"+isSuccess+",stopDurtion:"+stopDuration+",durtion="+durtion
                                    +",cost:"+(System.currentTimeMillis()-splitStartTime));
                            if(!isSuccess){
                                isSuccess = temp.renameTo(temp_big);
                            }
                        }else{
                            isSuccess = temp.renameTo(temp_big);
                        }
                    }
                    
                    if(isSuccess) {
                        VLog.i("FileBlockDownloadLoader", "Set part video file write success !");
                        if(proxyDownListener!=null) {
                            // false marks the delivered file as partial.
                            proxyDownListener.onFinish(getUrl(), temp_big.getAbsolutePath(), false);
                        }
                    }else{
                        VLog.i("FileBlockDownloadLoader", "remove part video file to save Foler failed 2! isCacheExist="
                                +isCacheExist);
                        if(proxyDownListener!=null) {
                            proxyDownListener.onDownError(getUrl());
                        }
                    }
                }else{
                    proxyDownListener.onCanceled(getUrl());
                }
            }else if (cacheFile.exists()) {
                // With sync true this code is already off the caller's thread, so the delete runs
                // inline. With sync false it moves to a separate thread.
                if(sync){
                    cacheFile.delete();
                }else{
                    VRunnable runnable = new VRunnable("dele temp file") {
                        @Override
                        public void vrun() {
                            cacheFile.delete();
                        }
                    };
                    runnable.start();
                }
            }
        } else {//下完了
            VLog.i("FileBlockDownloadLoader", "Download file complete success url : " + url+"  fileSize : "+getFileSize());
            // A complete file is named md5hash(url) with no suffix.
            final File tmpFile = new File(tempDir, md5hash(url));
            boolean isSuccess = false;
            boolean isCacheExist = false;
            final File temFile = getTempFile();
            if (temFile.exists()) {
                isCacheExist = true;
                // A task has already moved the finished file, so whatever now sits at the temp
                // path is only deleted, and the save still counts as success.
                if(saved){//已经保存了。
                    VLog.i("FileBlockDownloadLoader","file bas been saved when download finish !");
                    isSuccess = true;
                    if(sync){
                        temFile.delete();
                    }else{
                        VRunnable runnable = new VRunnable("dele temp file") {
                            @Override
                            public void vrun() {
                                temFile.delete();
                            }
                        };
                        runnable.start();
                    }
                } else {
                    isSuccess = temFile.renameTo(tmpFile);
                }
            }
            if (isSuccess) {
                VLog.i("FileBlockDownloadLoader", "Set file write complete success !");
                if(proxyDownListener!=null) {
                    //文件完成状态
                    proxyDownListener.onFinish(getUrl(), tmpFile.getAbsolutePath(), true);
                }
            } else {
                VLog.i("FileBlockDownloadLoader", "remove video file to save Foler failed 1! isCacheExist="
                        +isCacheExist);
                if(proxyDownListener!=null) {
                    proxyDownListener.onDownError(getUrl());
                }
            }
        }
        
        // Clearing both callbacks means tasks that are still finishing do not report to this
        // caller again.
        setHttpServerCallBack(null);
        VLog.v("FileBlockDownloadLoader", "stop use time : " + String.valueOf(System.currentTimeMillis() - startTime));
        proxyDownListener = null;
    }

    /**获取记录文件*/
    private File getTempFile(){
        // Per-URL file under the "tmp/" subfolder of the temp cache path. stopAction and the early
        // save in run both move the file at this path.
        return new File(VPlayerConfig.getTempCachePath() + "tmp/", md5hash(url));
    }


    /**
     * 判断缓存的文件是不是已经下载完毕
     * 条件，去掉未写入数据的区间后，剩余区间能完全拼接起来达到整个文件的大小
     */
    public synchronized boolean isFileCacheFinish(){
        // Complete means the blocks, sorted by start and with empty ones removed, form an unbroken
        // chain whose last end equals fileSize. Example: [0-400] and [400-1000] with size 1000 is
        // complete, but [0-400] and [500-1000] is not. Overlaps pass, because only end < next
        // start fails.
        VLog.v("FileBlockDownloadLoader", "--isFileCacheFinish--");
        Collections.sort(blockTasks);
        Iterator<BlockTask> temIterator = blockTasks.iterator();
        while(temIterator.hasNext()){
            BlockTask temp = temIterator.next();
            VLog.v("FileBlockDownloadLoader", "checkFileCache :  ["+ temp.getStart()+"--"+temp.getEnd()+"]");
            // Removal is permanent, so empty blocks also disappear from the list that other
            // methods read.
            if (temp.getWritten() <= 0){ //remove the useless block.
                temIterator.remove();
            }
        }
        if(blockTasks.size()<=0){//没有下载区间？
            return false;
        }
        for(int i=0;i<blockTasks.size();i++){
            if(i==(blockTasks.size()-1)){
                return blockTasks.get(i).getEnd() == getFileSize() ;
            }
            if( blockTasks.get(i).getEnd() < blockTasks.get(i+1).getStart()){
                return false;
            }
        }
        return true;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @return remote file size
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * @param fileSize remote file size
     */
    public void setFileSize(long fileSize) {
        VLog.v("FileBlockDownloadLoader","===setFileSize : "  + fileSize);
        this.fileSize = fileSize;
    }

    public HttpServer.HttpServerCallBack getHttpServerCallBack() {
        return callBack;
    }

    public void setHttpServerCallBack(HttpServer.HttpServerCallBack callBack) {
        this.callBack = callBack;
    }
    
    /**
     * Returns null for empty input or when MD5 is unavailable. Otherwise returns 32 lowercase hex
     * characters, two per digest byte. getBytes uses the platform default charset.
     */
    public static String md5hash(String input){
        if(TextUtils.isEmpty(input)){
            VLog.e("FileBlockDownloadLoader","md5Hash input key is null");
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        digest.update(input.getBytes());
        byte messageDigest[] = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            // >> binds tighter than &, so this is 0xF & (b >> 4). The mask removes sign extension:
            // byte 0xA7 (-89) >> 4 is -6, and -6 & 0xF is 0xA, giving "a". The low nibble then
            // gives "7".
            hexString.append(Integer.toHexString(0xF & aMessageDigest >> 4));
            hexString.append(Integer.toHexString(0xF & aMessageDigest >> 0));
        }
        return hexString.toString();
    }
    
    /**
     * One HTTP range download that owns the bytes from start to start + written in the shared
     * file. Blocks sort by start.
     */
    private class BlockTask implements Comparable,Runnable{
        private long start=0;
        /**
         * Bytes counted as valid for this block. It is cut back when the block overlaps a later
         * block, and reduced when isExistLocalFileDate moves start forward.
         */
        private long written=0;
        /**
         * Cleared from outside to make the read loop exit. The task also clears it when it
         * finishes or fails.
         */
        private boolean running=false;
        private boolean mainTask=false;//主任务（播放第一个任务）
        private boolean initiative=false;//主动发起的。
        /**
         * Each task owns its own file handle and closes it in finally.
         */
        private RandomAccessFile randomAccessFile=null;
        /**
         * Only initiative tasks get a real stop position. stopThreadDownloadTask matches on it.
         */
        private long stopPosition=-1;//记录主动下载的 停止位置。

        @Override
        public int compareTo(Object t){
            // The class implements the raw Comparable, so Collections.sort calls this method,
            // which passes the call on to the typed compareTo.
            return compareTo((BlockTask)t);
        }
        
        
        public BlockTask(long start, boolean isMainTask, boolean initiative,long stopPosition) {
            this.start = start;
            this.mainTask = isMainTask;
            this.initiative = initiative;
            this.stopPosition = stopPosition;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getWritten() {
            return written;
        }

        public long getEnd() {
            // Exclusive end. Other blocks and requests are compared against it.
            return start+written;
        }

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public boolean isMain() {
            return this.mainTask;
        }


        public boolean isInitiative() {
            return initiative;
        }


        public long getStopPosition() {
            return stopPosition;
        }


        @Override
        public void run() {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
            HttpConnectionParams.setSocketBufferSize(basicHttpParams, 16 * 1024);
            VLog.i("FileBlockDownloadLoader", "[Thread " + Thread.currentThread().getName() + "] start download file range : "+start);
            HttpURLConnection urlConnection = null;
            long contentLength ;
            int responseCode;
            InputStream inputStream=null;
            try {
                urlConnection = (HttpURLConnection) new URL(getUrl()).openConnection();
                urlConnection.setConnectTimeout(60 * 1000);
                urlConnection.setReadTimeout(60 * 1000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Accept", "*/*");
                urlConnection.setRequestProperty("Referer", url);
                urlConnection.setRequestProperty("Charset", "UTF-8");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("User-Agent", "ddp/6.0.0");
                // An open-ended Range asks for everything from start to the end of the file. A
                // server that ignores it answers 200 with the whole file, whose first start bytes
                // are skipped below.
                urlConnection.setRequestProperty("Range","bytes="+String.valueOf(start)+"-");

                urlConnection.connect();//连接
                // getContentLength returns an int, and -1 when unknown. For a 206 answer it covers
                // only the bytes from start onward, which is why just the main task, which starts
                // at 0, uses it as the file size.
                responseCode = urlConnection.getResponseCode();//200 or 206,206为部分文件内容
                contentLength = urlConnection.getContentLength();
                // A missing length or any status other than 200 or 206 stops this task. The
                // listener is told of the error once, and the callback gets onNetError.
                if (contentLength <= 0 || (responseCode != HttpURLConnection.HTTP_OK
                        && responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                    setRunning(false);
                    HttpServer.ProxyDownListener listener = proxyDownListener;
                    if (listener != null) {
                        VLog.v("FileBlockDownloadLoader", "HttpURLConnection connect, length = " + contentLength+" code:"+responseCode);
                        listener.onDownError(getUrl());
                        proxyDownListener = null;
                    }
                    if (getHttpServerCallBack() != null) {
                        getHttpServerCallBack().onNetError();
                    }
                    return;
                }
                inputStream = urlConnection.getInputStream();
                // The main task creates the cache folder and sizes the local file to the full
                // length. It writes a status line, the first value of each header and a blank line
                // into buffer.
                if (isMain()) {//主任务：创建文件，记录响应头和文件大小
                    tempDir = new File(VPlayerConfig.getTempCachePath());
                    if (tempDir != null && !tempDir.exists()){
                        boolean reMkDirs = tempDir.mkdirs();
                        if (!reMkDirs) {
                            VLog.v("FileBlockDownloadLoader", "save Foler not exits, reMkDirs = " + reMkDirs);
                        }
                    }
                    randomAccessFile = new RandomAccessFile(getFilePath(), "rw");//打开文件(如果有的话)
                    randomAccessFile.setLength(contentLength);

                    buffer.append("HTTP/1.1 ").append(responseCode == HttpURLConnection.HTTP_PARTIAL ? "206 Partial Content" : "200 OK").append("\n");
                    Map<String, List<String>> mapDate = urlConnection.getHeaderFields();
                    //遍历取出header中的key-value
                    for (String key : mapDate.keySet()) {
                        List<String> strings = mapDate.get(key);
                        if (strings != null && !strings.isEmpty()) {
                            buffer.append(key).append(": ").append(strings.get(0)).append("\n");
                        }
                    }
                    buffer.append("\n");
                    // The size is set only after the header text is complete.
                    setFileSize(contentLength);

                    HttpServer.ProxyDownListener listener = proxyDownListener;
                    if(listener!=null){
                        listener.onStart(getUrl(), getFileSize());//获取文件长度
                    }

                    VLog.i("FileBlockDownloadLoader", "mainTask setFileSize : "  + contentLength);
                }
                // Other tasks open their own handle. If the file is still empty and the size is
                // known, it is extended first so the seek below lands inside the file.
                if (randomAccessFile == null) {
                    randomAccessFile = new RandomAccessFile(getFilePath(), "rw");//打开文件(如果有的话)
                    if (0 == randomAccessFile.length() && getFileSize() > 0) {
                        VLog.i("FileBlockDownloadLoader", "set randomaccessfile length : " + getFileSize());
                        randomAccessFile.setLength(getFileSize());
                    }
                }
                if (inputStream == null) {
                    VLog.v("FileBlockDownloadLoader", "inputStream is null");
                    setRunning(false);
                    HttpServer.ProxyDownListener listener = proxyDownListener;
                    if (listener != null) {
                        VLog.v("FileBlockDownloadLoader", "HttpURLConnection inputStream == null");
                        listener.onDownError(getUrl());
                        proxyDownListener = null;
                    }
                    if (getHttpServerCallBack() != null) {
                        getHttpServerCallBack().onNetError();
                    }
                    return;
                }
                
                // A 200 answer starts at byte 0, so start bytes are skipped. skip may return less
                // than asked, so it loops: start 5000 may take 4096 and then 904. If the stream
                // ends early, the task stops before writing misplaced data.
                if (start > 0 && responseCode == HttpURLConnection.HTTP_OK) {
                    long skipped = 0, n;
                    while (skipped < start && (n = inputStream.skip(start - skipped)) > 0) {
                        skipped += n;
                    }
                    if (skipped < start) {
                        setRunning(false);
                    }
                }
                randomAccessFile.seek(start);

                // 1024 * 1280 = 1,310,720 bytes per read. A read may return fewer.
                byte[] buf =new byte[1024*1280];
                int read=-1;
                boolean needStop=false;
                while (isRunning() && (read = inputStream.read(buf)) != -1) {
                    if(VPlayerConfig.IS_DEV_MOD){
                        Log.v("FileBlockDownloadLoader", "start"+start+",--------------------------------read="+read);
                    }
                    randomAccessFile.write(buf,0,read);//写文件
                    this.written+=read;
                    long counted = read;
                    // After each write, any run into a later block is trimmed from both written
                    // and this read's count. Example: start 0, written 1200 and a block at 1000
                    // gives overflow 200, so written becomes 1000 and the task stops.
                    long overflow = getOverflow(BlockTask.this, start, written);
                    if(overflow>0){
                        written-=overflow;
                        counted-=overflow;
                        VLog.v("FileBlockDownloadLoader","最终完成区间："+"[" +start+"--"+(start+written)+"--over="+overflow+"]");
                        setRunning(false);
                        needStop = true;
                    }
                    // Global budget of three times the file size. This call also prunes stopped
                    // empty blocks.
                    if(!needStop && isWrittenOverflow()){//下载的大小超过 3 倍文件大小。
                        setRunning(false);
                        needStop = true;
                    }
                    // Progress is reported before the break, so the final trimmed chunk is still
                    // counted.
                    downloadedSize += counted;
                    HttpServer.ProxyDownListener listener = proxyDownListener;
                    if(listener!=null){
                        listener.onDownloadProgressChanged(getUrl(), downloadedSize);//获取已下载的长度
                    }
                    if(needStop){
                        break;
                    }
                }
                VLog.v("FileBlockDownloadLoader","====download file finish range====: "+start
                        +",write="+written+",isRunning()="+isRunning()
                        +",read="+read
                        +" ,downSize="+downloadedSize+" ,fileSize="+fileSize);
                HttpServer.ProxyDownListener listener = proxyDownListener;
                // The early save happens only when saving on play stop is off, the counted bytes
                // reach fileSize, a listener exists and the blocks form a complete chain. The temp
                // file is renamed into tempDir, and saved tells stopAction that the rename is
                // already done.
                if (!playStopSave && downloadedSize >= getFileSize() && listener!=null  && isFileCacheFinish()){
                    boolean isSuccess = false;
                    File temp = new File(tempDir, md5hash(url));
                    final File cacheFile = getTempFile();
                    if (cacheFile.exists()) {
                        isSuccess = cacheFile.renameTo(temp);
                    }
                    if (isSuccess) {
                        saved = true;
                        VLog.v("FileBlockDownloadLoader", "video temp file has been save to :" + temp.getAbsolutePath());
                        listener.onFinish(getUrl(), temp.getAbsolutePath(),true);
                        proxyDownListener = null;
                    }
                }
            }catch (ClientProtocolException e) {
                VLog.e("FileBlockDownloadLoader", e);
                HttpServer.ProxyDownListener listener = proxyDownListener;
                if (listener != null) {
                    VLog.v("FileBlockDownloadLoader", "HttpURLConnection ClientProtocolException:"+e);
                    listener.onDownError(getUrl());
                    proxyDownListener = null;
                }
                if (getHttpServerCallBack() != null) {
                    getHttpServerCallBack().onNetError();
                }
            } catch (IOException e) {
                VLog.e("FileBlockDownloadLoader", e);
                HttpServer.ProxyDownListener listener = proxyDownListener;
                if (listener != null) {
                    VLog.v("FileBlockDownloadLoader", "HttpURLConnection IOException:"+e);
                    listener.onDownError(getUrl());
                    proxyDownListener = null;
                }
                if (getHttpServerCallBack() != null) {
                    getHttpServerCallBack().onNetError();
                }
            } finally {
                // Clearing running marks the block as stopped. isExistLocalFileDate may then start
                // follow-up tasks from its end.
                setRunning(false);
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                    }
                }
                IoUtils.closeSilently(inputStream);
                IoUtils.closeRandomAccessFile(randomAccessFile);
            }
        }

        /**
         * Ascending by start. Equal starts compare as 0, and addDownloadTask never adds a second
         * block at the same start.
         */
        public int compareTo(BlockTask another) {
            if(this.start>another.getStart()){
                return 1;
            }else if(this.start==another.getStart()){
                return 0;
            }else if(this.start<another.getStart()){
                return -1;
            }
            return 0;
        }
    }
    /**
     * Adds up written while removing blocks that have stopped with no data. Returns true as soon
     * as deletedBytes plus the running sum passes three times fileSize, so pruning stops at that
     * point.
     */
    private synchronized boolean isWrittenOverflow() {
        long writenNum = 0;
        Iterator<BlockTask> temIterator = blockTasks.iterator();
        while (temIterator.hasNext()) {
            BlockTask tempTask = temIterator.next();
            writenNum += tempTask.getWritten();
            if (!tempTask.isRunning() && tempTask.getWritten() <= 0) {//把未运行且写入0的 tempTask remove
                VLog.i("FileBlockDownloadLoader", "checkDownNum Write=0 remove : " + tempTask.getStart());
                temIterator.remove();
            }
            if (getFileSize() > 0 && deletedBytes + writenNum > getFileSize() * 3) {//如果 下载的总字节量超过文件的 3 倍。
                VLog.i("FileBlockDownloadLoader", "checkDownNum larger than the file size : " + writenNum);
                return true;
            }
        }
        return false;
    }

    void setProxyDownListener(HttpServer.ProxyDownListener proxyDownListener){
        this.proxyDownListener = proxyDownListener;
    }
    /**
     * When true, a task that completes the file does not save it itself. Saving is left to
     * stopAction.
     */
    private boolean playStopSave = false;
    public void setPlayStopSava(boolean playStopSava) {
        this.playStopSave = playStopSava;
    }
    /**
     * Filled by the main task with the HTTP status line, one "key: value" line per header and a
     * closing blank line.
     */
    public StringBuffer buffer = new StringBuffer();
}
