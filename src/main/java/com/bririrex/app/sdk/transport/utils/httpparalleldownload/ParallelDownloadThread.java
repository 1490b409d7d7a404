/*
 * Downloads one numbered block of a remote file over HTTP into a shared local file, resuming from
 * an offset inside that block. run asks the server for the byte range of the block that is still
 * missing and writes what arrives at the matching file offset. It reports each chunk to the owning
 * ParallelDownloader, which tracks the block position and the overall total. The controlling
 * thread polls the volatile flags finished, isStopped and isErred, and calls stopDownload to
 * cancel; isAlreadyRunOut is set last, after the connection and file are closed.
 */
package com.bririrex.app.sdk.transport.utils.httpparalleldownload;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VThreadUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ParallelDownloadThread  extends Thread {

    /**下载URL*/
    private URL 					url;
    /**保存的文件*/
    private File 					file;
    /**块大小*/
    private long 					blockLength;
    /**块索引*/
    private int 					blockIndex=-1;
    /**线程是否写完了*/
    private volatile boolean 		finished = false;
    /**下载器*/
    private ParallelDownloader 		downloader;
    /**写到什么位置？*/
    private long 					position;
    /**线程是否停止*/
    public volatile boolean 		isStopped = false;
    /**
     * Set by stopDownload and checked before connecting, before opening the file and before every
     * buffer read, so a stop ends the write loop at the next chunk.
     */
    private boolean 				stopRequested=false;
    public volatile boolean 		isErred=false;
    /**
     * Set in run's finally block once streams are closed; the downloader waits for it on every
     * started thread before reporting a stop.
     */
    public boolean 				 	isAlreadyRunOut=false;
    private long 					fileSize=0;

    public ParallelDownloadThread(ParallelDownloader pdloader, URL url, File myFile, long blockLen, long downLen,int blockId,long filesize){
        this.url = url;
        this.file = myFile;
        this.blockLength = blockLen;
        downloader = pdloader;
        blockIndex=blockId;
        position=downLen;
        fileSize=filesize;
    }

    public void run(){
        // position is the number of bytes already written within this block; when it already
        // covers a full block, nothing is fetched and run returns without setting any flag.
        if(position < blockLength){
            HttpURLConnection conn = null;
            InputStream inStream = null;
            RandomAccessFile fout = null;
            try {
                if(stopRequested){
                    isStopped = true;
                    return;
                }

                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(ParallelDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT);
                conn.setReadTimeout(ParallelDownloader.DEFAULT_HTTP_READ_TIMEOUT);
                conn.setRequestMethod("GET");
		        conn.setRequestProperty("Accept", "*/*");
		        conn.setRequestProperty("Referer", url.toString());
		        conn.setRequestProperty("Charset", "UTF-8");
		        // Blocks are numbered from 1, so block k spans bytes blockLength*(k-1) to
		        // blockLength*k-1. For example, blockLength 4, block 3 and position 1 give
		        // startPos 9 and endPos 11, which is clamped to 9 for a 10-byte file.
		        long startPos = blockLength * (blockIndex - 1) + position;//开始位置
		        long endPos = blockLength * blockIndex - 1;//结束位置
		        if(endPos>=fileSize){
		        	endPos=fileSize-1;
		        }
		        conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);//设置获取实体数据的范围
		        conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		        conn.setRequestProperty("Connection", "Keep-Alive");
		        inStream = conn.getInputStream();
		        byte[] buffer = new byte[1024];
		        int offset = 0;
		        // A server that ignores the Range answers 200 with the whole file, so the bytes
		        // before startPos are skipped and only the block's range is written.
		        long skip = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? startPos : 0;
		        while (skip > 0 && (offset = inStream.read(buffer, 0, (int) Math.min(1024, skip))) != -1) {
		            skip -= offset;
		        }
		        // The range is inclusive, so 9..9 is one byte; this count also stops the loop at
		        // the block end when a 200 response carries the whole file.
		        long remaining = endPos - startPos + 1;
		        VLog.v("ParallelDownloadThread", "Thread " + this.blockIndex + " start download from position "+ startPos+",end:"+(endPos));
		        // If a stop arrives after connecting, fout stays null, and the write loop below is
		        // never entered because its first condition already fails.
		        if(!stopRequested){
		        	fout = new RandomAccessFile(this.file, "rw");
		        	fout.seek(startPos);
		        }
		        while (!stopRequested && remaining > 0 && (offset = inStream.read(buffer, 0, (int) Math.min(1024, remaining))) != -1) {
		            fout.write(buffer, 0, offset);
		            remaining -= offset;
		            position+=offset;
		            // update stores the new in-block position so that a restarted thread resumes
		            // here; append adds only this chunk to the running total.
		            downloader.update(this.blockIndex, position);
		            downloader.append(offset);
		        }
		        if(stopRequested){
		        	isStopped = true;
		        }else{
		        	finished = true;
		        }
            } catch (Exception e){
            	if(this.stopRequested){
            		isStopped = true;
            	}else{
            		this.isErred=true;
            	}
                // -1 marks failure for getDownLength; a restart uses the downloader's saved block
                // position, not this value.
                position=-1;
                VLog.e("ParallelDownloadThread", e);
            }finally{
            	if(conn!=null)
            		conn.disconnect();
            	IoUtils.closeSilently(inStream);
            	IoUtils.closeSilently(fout);
            	VThreadUtil.sleep(100);
            	isAlreadyRunOut =true;
            }
        }
    }

    /**
     * 停止下载
     */
    public void stopDownload(){
    	stopRequested=true;
    	// A thread whose run has already ended unfinished will never set isStopped itself, so it
    	// is set here instead.
    	if(isAlreadyRunOut&&!isFinish()){
    		isStopped = true;
    	}
        this.interrupt();
    }

    /**
     * 下载是否完成
     */
    public boolean isFinish(){
        // The last block can be shorter than blockLength, so there only the finished flag reports
        // completion.
        return finished || position>=blockLength;
    }

    /**
     * 已经下载的内容大小
     * @return 如果返回值为-1,代表下载失败
     */
    public long getDownLength(){
        return position;
    }
}
