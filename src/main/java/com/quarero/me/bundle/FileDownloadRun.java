/*
 * Streams a Retrofit response body into a single file on whatever thread runs it, reporting
 * percentage progress and a final result to a DownloadListener. run first checks for a missing
 * response or body. writeResponseBodyToDisk then deletes any existing file and copies the body in
 * 4096-byte chunks. Calling setRunning(false) ends the copy loop between chunks. When the content
 * length is unknown or zero, the body is logged as text through printError instead of being
 * written.
 */
package com.quarero.me.bundle;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class FileDownloadRun implements Runnable {
    public static final String TAG = "download";
    /**
     * Checked before each chunk is read, and set through setRunning.
     */
    private boolean isRunning = true;
    private Response<ResponseBody> mResponseBody;
    private DownloadListener mDownloadListener;
    /**
     * Full target file path, taken from the constructor's destFileDir argument.
     */
    private String filePath;

    public FileDownloadRun(Response<ResponseBody> responseBody, String destFileDir, DownloadListener listener) {
        this.mResponseBody = responseBody;
        this.mDownloadListener = listener;
        this.filePath = destFileDir;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    @Override
    public void run() {
        if (mResponseBody != null && mResponseBody.body() != null) {
            writeResponseBodyToDisk(mResponseBody.body(), mDownloadListener);
        } else if (mDownloadListener != null) {
            // The second onResult argument is an error message on failure and the file path on
            // success.
            mDownloadListener.onResult(false, "接口返回空数据");
        }
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, DownloadListener listener) {
        try {
            File futureStudioIconFile = new File(filePath);

            Log.e(TAG, "writeResponseBodyToDisk() file=" + futureStudioIconFile.getPath());
            // Any existing file at the path is deleted before writing starts.
            if (futureStudioIconFile.exists()) {
                futureStudioIconFile.delete();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                // contentLength is -1 when the length is unknown, and that case and 0 are both
                // treated as failure, so the percentage below never divides by zero or a negative
                // size.
                if (fileSize <= 0) {
                    if (listener != null) {
                        listener.onResult(false, "文件不存在");
                    }
                    printError(body.byteStream());
                    return false;
                }

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (isRunning) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    if (listener != null) {
                        // Example: 4096 of 10000 bytes gives 409600 / 10000 = 40. The product is
                        // computed as a long, so it does not overflow for large files before the
                        // division.
                        listener.onProgress((int) ((fileSizeDownloaded * 100) / fileSize));
                    }
                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                if (listener != null) {
                    listener.onResult(true, futureStudioIconFile.getPath());
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onResult(false, e.getMessage() + "");
                }
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Timber.e("MePlay 下载失败：" + Log.getStackTraceString(e));
            if (listener != null) {
                listener.onResult(false, e.getMessage() + "");
            }
            return false;
        }
    }

    /**
     * Reads the rest of the stream byte by byte and logs it as text in the platform charset; it is
     * called for bodies with no usable content length.
     */
    private void printError(InputStream is) {
        try {
            BufferedInputStream in = new BufferedInputStream(is);    //先得到具体的解析流，
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();  //这个东西就是吧流当成字符串输出的，
            for (int ch = in.read(); ch != -1; ch = in.read()) {  //循环读取，
                arrayOutputStream.write((byte) ch);  //输出流写出到ByteArrayOutputStream中，
            }
            Log.e(TAG, arrayOutputStream.toString());
            arrayOutputStream.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
