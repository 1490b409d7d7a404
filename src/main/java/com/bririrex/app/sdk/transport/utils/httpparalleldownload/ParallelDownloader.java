/*
 * Splits an HTTP download into equal, numbered blocks that ParallelDownloadThread instances fetch
 * in parallel, and can resume from saved per-block progress. The constructor probes the URL to
 * learn the file size and derive the block size. startDownload then prepares the target file,
 * starts one thread per unfinished block and polls them, restarting failed ones and reporting
 * progress, and finally tells the listener about an error, a stop or the finish. Threads report
 * back through update and append, which keep blockData and downloadedSize current.
 * getBlockIdsAndSizes turns blockData into two comma-joined strings that the string-based
 * constructor parses back to resume.
 */
package com.bririrex.app.sdk.transport.utils.httpparalleldownload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParallelDownloader {
    public static final String BLOCK_SPLIT_FLAG = ",";
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT=60*1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT=60*1000;
    private String 							url;
    /**
     * Maps block ids 1..threadNum to the bytes already written in that block; it stays null until
     * it is supplied or startDownload builds it.
     */
    public Map<Integer, Long> 				blockData;
    private File 							targetFile;
    /**已经下载的内容大小*/
    private long 							downloadedSize = 0;
    /**原始文件大小*/
    private long 							fileSize=0;
    /**
     * Equals fileSize divided by the thread count, rounded up; the last block takes what is left.
     */
    private long 							blockSize;
    /**
     * Slot i holds the thread for block i+1, or null when that block needed no download.
     */
    private ParallelDownloadThread[]		threads;
    public boolean				 			isDownFinish;
    /**
     * Counts restarts of failed threads across all blocks; once it reaches 20, failed threads are
     * no longer restarted.
     */
    private int 							restartCount=0;

    /**
     * 创建一个下载器
     * @param downloadUrl 下载路径
     * @throws DownloadException 
     */
    public ParallelDownloader(String downloadUrl, File saveFile, int threadNum) throws DownloadException {
    	// Null strings yield null blockData, so startDownload begins a fresh download.
    	this(downloadUrl, parseBlockData(null, null), saveFile, threadNum);
    }
    
    public ParallelDownloader(String downloadUrl, String blockIds, String blockSizes, File saveFile, int threadNum) throws DownloadException {
        this(downloadUrl, parseBlockData(blockIds, blockSizes), saveFile, threadNum);
    }
    
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Long> parseBlockData(String blockIds, String blockSizes) {
    	// Pairs tokens by index: "1,2,3" with "0,512,1024" gives {1:0, 2:512, 3:1024}. If either
    	// string is empty, the result is null.
    	if(!TextUtils.isEmpty(blockIds) && !TextUtils.isEmpty(blockSizes)){
    		VLog.v("ParallelDownloader", "download info:"+blockIds+","+blockSizes);
    		Map<Integer, Long> blockDataTmp = new HashMap<Integer, Long>();
    		String[] strSplit1 = blockIds.split(BLOCK_SPLIT_FLAG);
    		String[] strSplit2 = blockSizes.split(BLOCK_SPLIT_FLAG);
    		// The loop runs over the sizes, so a shorter id list throws
    		// ArrayIndexOutOfBoundsException, and any non-numeric token throws
    		// NumberFormatException.
    		for (int i=0; i< strSplit2.length; i++) {
    			blockDataTmp.put(Integer.valueOf(strSplit1[i]), Long.valueOf(strSplit2[i]));
    		}
    		return blockDataTmp;
    	} else {
    		return null;
    	}
    }
    
    /**
     * 创建一个下载器
     * @param downloadUrl 下载路径
     * @throws DownloadException 
     */
    public ParallelDownloader(String downloadUrl, Map<Integer, Long> blockData, File saveFile,int threadNum) throws DownloadException{
    	FileUtils.createIfNoExists(saveFile.getParent());
    	HttpURLConnection conn=null;
    	InputStream inStream=null;
    	try {
    		url=downloadUrl;
    		URL downUrl=new URL(url);
    		targetFile =saveFile;
    		threads = new ParallelDownloadThread[threadNum];
    		conn = (HttpURLConnection) downUrl.openConnection();
            conn.setConnectTimeout(ParallelDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(ParallelDownloader.DEFAULT_HTTP_READ_TIMEOUT);
            conn.setRequestMethod("GET");
	        conn.setRequestProperty("Accept", "*/*");
	        conn.setRequestProperty("Referer", url);
	        conn.setRequestProperty("Charset", "UTF-8");
	        conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			printResponseHeader(conn);
			int responseCode=conn.getResponseCode();
			inStream = conn.getInputStream();
			// Only a 200 answer is accepted; its Content-Length becomes fileSize, and an unknown
			// length (-1) or 0 is rejected just below.
			if (responseCode==HttpURLConnection.HTTP_OK) {
				fileSize = conn.getContentLength();
				logInfo("orignfileSize: "+fileSize);
			} else {
				logInfo("responseCode: "+responseCode);
				throw new DownloadException(ErrCode.DOWN_SERVER_NO_RSP);
			}
			if(fileSize<=0){
				throw new DownloadException(ErrCode.DOWN_SIZE_NULL);
			}
			this.blockData = blockData;
			// For example, fileSize 10 with 3 threads gives blockSize 4, so the blocks hold 4, 4
			// and 2 bytes.
			this.blockSize = (int) (fileSize % threads.length ==0 ? 
					(fileSize / threads.length): (fileSize / threads.length + 1));
			// When resuming with one entry per thread, the saved per-block counts are summed into
			// downloadedSize, so progress starts from the earlier total.
			if (this.blockData != null && this.blockData.size() == threads.length) {
				for (int i = 0; i < threads.length; i++) {
					downloadedSize += this.blockData.get(i + 1);
				}
				VLog.v("ParallelDownloader", "has downlod size:" + downloadedSize);
			}
    	}catch (DownloadException e) {
			throw e;
		}catch (Exception e) {
			throw new DownloadException(-1, e);
		}finally{
			if (conn!=null) {
				conn.disconnect();
				IoUtils.closeSilently(inStream);
			}
		}
    }

    /**
     * 获取下载线程的个数
     */
    public int getThreadNum(){
        return threads.length;
    }
    
    public long getFileSize() {
    	return this.fileSize;
    }

    /**
     * 累计已下载大小
     * @param downloadedAddSize
     */
    protected synchronized void append(int downloadedAddSize){
        // Called from every download thread at once, so both methods are synchronized around the
        // shared total and the HashMap.
        downloadedSize += downloadedAddSize;
    }

    /**
     * 更新指定线程最后下载的位置
     * @param threadId 线程id
     * @param pos 最后下载的位置
     */
    protected synchronized void update(int threadId, long pos){
        this.blockData.put(Integer.valueOf(threadId), Long.valueOf(pos));
    }

    /**
     * Both strings follow the same key iteration order, so the ids and the sizes stay paired when
     * parseBlockData reads them back.
     */
    public String[] getBlockIdsAndSizes() {
    	String[] idInfos = new String[2];
    	idInfos[0] = "";
    	idInfos[1] = "";
    	boolean isStart = true;
    	for (Integer id : this.blockData.keySet()) {
    		if (isStart) {
    			idInfos[0] += id;
    			idInfos[1] += String.valueOf(this.blockData.get(id));
    			isStart = false;
			} else {
				idInfos[0] += BLOCK_SPLIT_FLAG + id;
				idInfos[1] += BLOCK_SPLIT_FLAG + String.valueOf(this.blockData.get(id));
			}
		}
    	return idInfos;
    }
    
    /**
     * 开始下载文件
     * @return 已下载文件大小
     * @throws Exception
     */
    @SuppressLint("UseSparseArrays")
	public long startDownload(DownloadProgressListener listener)throws Exception{
    	VLog.v("ParallelDownloader", "Start to parallel download file: " + url);
        URL url= new URL(this.url);
        // Fresh start: an existing file is deleted, and every block starts at 0.
        if(this.blockData == null){
            if(targetFile.exists()){
                targetFile.delete();
            }
            this.blockData = new HashMap<Integer, Long>();
            for(int i = 0;i < threads.length;i++){
                this.blockData.put(Integer.valueOf(i+1), Long.valueOf(0));
            }
        } else if (this.blockData.size() != threads.length){
            this.blockData.clear();
            for(int i = 0;i < threads.length;i++){
                this.blockData.put(Integer.valueOf(i+1), Long.valueOf(0));
            }
        }

        RandomAccessFile fout = null; 
        try {
        	// Pre-sizing the file lets each thread seek to and write its own offset independently.
        	fout = new RandomAccessFile(this.targetFile, "rw");
        	if(this.fileSize>0){
        		fout.setLength(this.fileSize);
        	}
		} finally{
			IoUtils.closeSilently(fout);
		}

        if (listener != null) {
        	listener.onStart(fileSize);
		}
        //启动多个线程进行下载
        for(int i = 0;i < threads.length;i++){
            long downLength=this.blockData.get(Integer.valueOf(i+1)).longValue();
            // A block is fetched only while its count is below its real length; for the 10-byte
            // example, block 3 (i=2) needs min(4, 10-8) = 2 bytes.
            if(downLength<Math.min(this.blockSize,this.fileSize-i*this.blockSize)&&downloadedSize<this.fileSize){//该线程未完成下载时,重开新线程下载
                threads[i]=new ParallelDownloadThread(this,url,this.targetFile,this.blockSize,this.blockData.get(Integer.valueOf(i+1)),i+1,fileSize);
                threads[i].setPriority(5);
                threads[i].setName("download_thread_"+i);
                threads[i].start();
            }else{
                threads[i]=null;
            }
        }
    	VThreadUtil.sleep(1000);
    	int percent=-1;
        boolean isFinished=false;
        boolean isStopped=false;
        boolean isErred=false;
        while(!isFinished){//循环判断所有线程是否完成下载
            isFinished=true;
            isStopped=false;
        	boolean needWaitMore=false;
        	for (int i = 0; i < threads.length; i++) {
        		if(threads[i]==null||threads[i].isFinish()||threads[i].isStopped){//当前线程不需要等待
        			if(threads[i]!=null&&threads[i].isStopped){
        				isStopped=true;
        			}
        			continue;
        		}
				if(threads[i].isErred){
					VLog.d("ParallelDownloader", "thread i"+i+"iserror");
					if(restartCount<20){
						VLog.d("ParallelDownloader", "thread i"+i+"restart");
						// The failed thread's position is -1, so the new thread resumes from the
						// position last stored through update.
						threads[i]=new ParallelDownloadThread(this, url, 
								this.targetFile,this.blockSize,this.blockData.get(Integer.valueOf(i+1)),
								i+1, fileSize);
						threads[i].setPriority(5);
						threads[i].start();
						isFinished=false;
						needWaitMore=true;
						restartCount++;
					}else{
						// Stops all threads only on the first exhausted restart; later passes just
						// keep isStopped set so the loop ends.
						if(!isErred){
							stopDownload();
							isErred=true;
						}
						isStopped=true;
					}
				}else{
					isFinished=false;//当前线程仍在下载，需要继续循环
				}
			}
        	// Once the restart budget is spent, threads still running are stopped too, and the run
        	// is marked as failed.
        	if(!isFinished && restartCount >= 20 && !isErred){
        		for (int j = 0; j < threads.length; j++) {
					if(threads[j]!=null)
						threads[j].stopDownload();
				}
        		isErred=true;
        	}
        	// The listener hears the byte count only when the whole percent changes; with fileSize
        	// 10000, a jump from 99 to 150 bytes goes from 0 to 1 and triggers a call.
        	int newPrecent=(fileSize<=0?0:(int) (100 * downloadedSize / fileSize));
        	if(newPrecent!=percent&&listener!=null){
        		percent=newPrecent;
        		listener.onDownloadSize(downloadedSize);
        	}
        	if(listener!=null&&listener.isInterrupt()){//如果用户取消了下载
        		stopDownload();
        		isStopped=true;
        		break;
        	}
        	if(needWaitMore){
        		VThreadUtil.sleep(1000);
        	}else{
        		VThreadUtil.sleep(100);
        	}
        }
        //等待其它线程退出
        while(isStopped){
        	boolean bAllAlreadyEnd=true;
        	for(ParallelDownloadThread threadElem:threads){
        		if(threadElem!=null&&!threadElem.isAlreadyRunOut){//只要有一个线程没完退出,就需要检测
        			bAllAlreadyEnd=false;
        			VThreadUtil.sleep(50);
        			break;
        		}
        	}
        	if(bAllAlreadyEnd){
        		break;
        	}
        }
        notifyResult(isStopped,isFinished,isErred,listener);
        VLog.v("ParallelDownloader", "End to parallel download file:" + this.url + 
                ",download isStopped:" + isStopped + ",is err:" + isErred);
        return downloadedSize;
    }

    /**
     * An error takes priority over a stop, and a stop over a finish, so exactly one outcome is
     * reported at most.
     */
    private void notifyResult(boolean stoped,boolean finished,boolean error,DownloadProgressListener listener){
        if (error) {
            if (listener != null) {
                listener.onDownError(new TransportException(4099));
            }
        } else if (stoped) {
            if (listener != null) {
                listener.onStopped(FileUtils.getFileName(url));
            }
        } else if (finished) {
            isDownFinish=true;
            if (listener != null) {
                listener.onFinish(FileUtils.getFileName(url));
            }
        } 
    }
    
    /**
     * 退出下载
     */
    public void stopDownload(){
        for(int i=0;i < threads.length;i++){//停止所有未完成的线程
        	// Finished blocks and slots never started are skipped.
        	if(threads[i]!=null&& !threads[i].isFinish()){
        		threads[i].stopDownload();
        	}
        }
    }

    public static Map<String, String> getHttpResponseHeader(HttpURLConnection http) {
        Map<String, String> header = new LinkedHashMap<String, String>();
        // Reads header fields by index until getHeaderField returns null; index 0 is usually the
        // status line, whose key is null, and a repeated key keeps only its last value.
        for (int i = 0;; i++) {
            String fieldName = http.getHeaderField(i);
            if (fieldName == null) {
                break;
            }
            header.put(http.getHeaderFieldKey(i), fieldName);
        }
        return header;
    }

    /**
     * 打印Http头字段
     * 
     * @param http
     */
    public static void printResponseHeader(HttpURLConnection http) {
        Map<String, String> header = getHttpResponseHeader(http);
        for (Map.Entry<String, String> entry : header.entrySet()) {
            // A null key, as for the status line, prints the value alone.
            String key = entry.getKey() != null ? entry.getKey() + ":" : "";
            logInfo(key + entry.getValue());
        }
    }
    
    private static void logInfo(String msg) {
        VLog.v("ParallelDownloader", msg);
    }
}
