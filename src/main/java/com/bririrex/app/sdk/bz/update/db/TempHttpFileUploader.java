/*
 * Uploads one local file to a URL as a multipart/form-data POST and reports progress through an
 * optional listener. The main startUpload checks its arguments, then builds a part header and a
 * closing boundary around the file bytes. It declares the exact body length, streams the file in
 * chunks of singleUploadSize bytes and, when a listener is present, reads the response and reports
 * errors and completion. The two shorter overloads fill in the display name from the file and pass
 * through to it.
 */
package com.bririrex.app.sdk.bz.update.db;

import android.text.TextUtils;

import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 
 * 类描述：以multipart/form-data方式向服务器上传文件
 */
public class TempHttpFileUploader {
    private static final String TAG = "FileUploader";
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 30 * 1000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 30 * 1000;
    private static final String CHARSET = "utf-8";
    /**
     * Size of the read buffer, so each write and progress callback covers at most this many bytes;
     * it is public and can be changed before an upload.
     */
    public int singleUploadSize = 512 * 1024;

    public TempHttpFileUploader() {
    }

    /**
     * 向服务器上传文件
     * @param serverAddress 服务器地址
     * @param paramsName 表单字段名，可传null（此时使用"*"）
     * @param fileName 显示用文件名
     * @param localFile 本地文件
     * @param listener 上传文件进度接口
     * @return 出现异常时返回false，否则返回true
     * @throws TransportException 参数无效时抛出
     */
    public boolean startUpload(String serverAddress, String paramsName,
            String fileName, File localFile, UploadProgressListener listener)
            throws TransportException {
        // A null field name becomes "*" in the Content-Disposition header.
        if(paramsName == null){
            paramsName="*";
        }
        // 判断上传条件是否齐全
        if (TextUtils.isEmpty(serverAddress) || localFile == null
                || !localFile.exists() || TextUtils.isEmpty(fileName)) {
            // Thrown before the try block, so it reaches the caller instead of being turned into a
            // false return, and no connection has been opened yet.
            throw new TransportException("param invalid.");
        }

        HttpURLConnection conn = null;
        OutputStream ops = null;
        FileInputStream fin = null;
        BufferedReader br = null;
        try {
            long uploaded = 0;
            // A random UUID is used as the boundary so it is unlikely to appear inside the file
            // bytes.
            String boundary = UUID.randomUUID().toString();
            URL url = new URL(serverAddress);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
            conn.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);

            StringBuffer startSB = new StringBuffer();
            startSB.append("--");
            startSB.append(boundary);
            startSB.append("\r\n");
            startSB.append("Content-Disposition: form-data; name=\""
                    +paramsName+"\"; filename=\""
                    + fileName + "\"\r\n");
            startSB.append("Content-Type: application/octet-stream"  + "\r\n");
            startSB.append("\r\n");
            
            StringBuffer endSB = new StringBuffer();
            endSB.append("\r\n");
            endSB.append("--" + boundary + "--\r\n");
            VLog.e(TAG,"localFile:"+localFile);
            VLog.e(TAG, "startSB:"+startSB.toString());
            VLog.e(TAG, "endSB:"+endSB.toString());
            // Declared length must equal the bytes actually written, or the stream fails. Header
            // and trailer are counted by the same getBytes() used to write them; the long file
            // length is cast to int.
            int streamingLen=startSB.toString().getBytes().length + (int) localFile.length()
            + endSB.toString().getBytes().length;
            // HttpURLConnection requires this before connect(); the body is then sent as it is
            // written rather than buffered in memory to measure it.
            conn.setFixedLengthStreamingMode(streamingLen);
            conn.connect();
            ops = conn.getOutputStream();
            ops.write(startSB.toString().getBytes());

            fin = new FileInputStream(localFile);
            if(listener != null) {
                listener.onStart(localFile.length());
            }

            byte[] buffer = new byte[this.singleUploadSize];
            int len = 0;
            // Progress example: a 1,200 KB file read through a 512 KB buffer typically yields
            // chunks of 512, 512 and 176 KB, reporting 512, 1,024 and 1,200 KB.
            do {
                len = fin.read(buffer);
                if (len == -1)
                    break;
                ops.write(buffer, 0, len);
                ops.flush();
                uploaded += len;

                if (listener != null) {
                    listener.onUploadSize(uploaded);
                }
            } while (true);

            ops.write(endSB.toString().getBytes());
            ops.flush();
            
            // Closing the request stream ends the body before the response is requested.
            IoUtils.closeSilently(ops);
            IoUtils.closeSilently(fin);

            // The response code and body are read only when a listener is given; without one the
            // method returns true once the body is written.
            if (listener != null) {
                int responseCode = conn.getResponseCode();
                br = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));
                String readLine = null;
                while ((readLine = br.readLine()) != null) {
                    VLog.v(TAG,"upload--"+readLine);
                }
                IoUtils.closeSilently(br);
                VLog.v(TAG,"upload response code:"+responseCode);
                // Only 200 and 201 count as success; any other code raises onUpError and then
                // still calls onFinish, and the method returns true.
                if (HttpURLConnection.HTTP_OK == responseCode
                        || HttpURLConnection.HTTP_CREATED == responseCode) {
                } else {
                    listener.onUpError(new TransportException("conn.getResponseCode()"
                            + conn.getResponseCode(), ErrCode.UPLOAD_SERVER_ERR));
                }
                listener.onFinish(localFile.getCanonicalPath());
            }
        } catch (Exception e) {
            // Any exception after validation, including a malformed URL or an I/O failure, is
            // reported as an IO error and turns into a false return.
            if (listener != null) {
                listener.
                onUpError(new TransportException(ErrCode.UPLOAD_IO_ERR, e));
            }

            VLog.e(TAG, "file upload exception: ", e);
            return false;
        } finally {
            IoUtils.closeSilently(ops);
            IoUtils.closeSilently(fin);
            IoUtils.closeSilently(br);
        }

        return true;
    }

    /**
     * 向服务器上传文件
     * @param serverAddress 服务器地址
     * @param localFile 本地文件
     * @param listener 上传文件进度接口
     * @return 出现异常时返回false，否则返回true
     * @throws TransportException 参数无效时抛出
     */
    public boolean startUpload(String serverAddress, File localFile,
            UploadProgressListener listener)
            throws TransportException {
        // Uses the file's own name as the display name and a null field name, which the main
        // method turns into "*".
        return startUpload(serverAddress,null,
                localFile.getName(),
                localFile, listener);
    }
    /**
     * 向服务器上传文件
     * @param serverAddress 服务器地址
     * @param paramsName 表单字段名，可传null
     * @param localFile 本地文件
     * @param listener 上传文件进度接口
     * @return 出现异常时返回false，否则返回true
     * @throws TransportException 参数无效时抛出
     */
    public boolean startUpload(String serverAddress,String paramsName,File localFile,
            UploadProgressListener listener)
            throws TransportException {
        // Same as the main method, with the file's own name as the display name.
        return startUpload(serverAddress,paramsName,
                localFile.getName(),
                localFile, listener);
    }

}
