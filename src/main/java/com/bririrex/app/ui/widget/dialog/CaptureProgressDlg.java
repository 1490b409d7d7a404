/*
 * Downloads one remote capture file to a local path on a background task and reflects its progress
 * in the inherited progress bar dialog. Download callbacks run off the UI thread and post
 * CMD_DOWN_* messages to uiHandler, which updates the bar, finishes, or shows a failure toast. The
 * fileSize field, written in onStart, is shared by both sides. A finished file is accepted only
 * when the reported size is at least 1000 bytes and matches the file on disk; it is then handed to
 * the local resource manager and downedListener. onPostExecute repeats the size check, deletes a
 * bad file and shows the failure toast.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;
import com.bririrex.app.ui.util.VToast;

import java.io.File;
import java.text.MessageFormat;

/**
 * 抓拍文件下载进度对话框
 */
public class CaptureProgressDlg extends VProgressBarDialog {
    protected static final int CMD_DOWN_START = 0x1001;
    protected static final int CMD_DOWN_PROGRESS = 0x1002;
    protected static final int CMD_DOWN_FININSH = 0x1003;
    protected static final int CMD_DOWN_ERR = 0x1004;
    protected static final int CMD_DOWN_CANCEL = 0x1005;
    private String url;                // 当前下载的远程url
    private long fileSize = 0;
    private int bandwidthMode = 2;
    public CaptureDownedListener downedListener;


    /**
     * Converts bytes to a whole percentage using the fileSize stored by onStart; e.g. 250000 of
     * 1000000 bytes gives 25.
     */
    protected void onProgress(long downloadedFileSize) {
        setProgress((int) (downloadedFileSize * 100 / fileSize), getUpdateProgressText(fileSize, downloadedFileSize));
    }

    private void onstart() {
        setProgress(0, getUpdateProgressText(fileSize, 0));
    }

    /**
     * The listener is told only if a file exists at the path carried by the finish message; the
     * dialog closes either way.
     */
    private void onfinish(String savePath) {
        setProgress(100, getUpdateProgressText(fileSize, fileSize));
        if (downedListener != null) {
            File file = new File(savePath);
            if (file.exists())
                downedListener.downed(savePath);
        }
        dismiss();
    }

    private void onDownErr(String localName) {
        dismiss();
        VToast.makeLong(MessageFormat.format(mContext.getString(R.string.down_remote_file_failed), localName));
    }

    protected WeakHandler<CaptureProgressDlg> uiHandler = new WeakHandler<CaptureProgressDlg>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Exceptions thrown while handling a message are caught and dropped.
            try {
                switch (msg.what) {

                case CMD_DOWN_START:
                    onstart();
                    break;
                case CMD_DOWN_PROGRESS:
                    onProgress((long) msg.obj);
                    break;
                // Cancel messages are accepted but change nothing.
                case CMD_DOWN_CANCEL:

                    break;
                case CMD_DOWN_FININSH:
                    onfinish((String) msg.obj);
                    break;
                case CMD_DOWN_ERR:
                    onDownErr((String) msg.obj);
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
            }
        }
    };

    public CaptureProgressDlg(Context context, int fullScreen, String mHintText) {
        super(context, fullScreen, mHintText);
    }

    public void startDownload(final String remoteUrl, String s, final boolean isVideo, final Device albumDev) {
        show(3 * 60);
        final HttpDownloader downloader = new HttpDownloader(true, 25);
        // The mode is copied when the download starts, so setBandwidthMode affects only later
        // downloads.
        downloader.bandwidthMode = this.bandwidthMode;
        this.url = remoteUrl;

        // s is used as the local target path, and its file name labels the error toast.
        final String localName = FileUtils.getFileName(s);
        final File targetFile = new File(s);

        final DownloadProgressListener progressListener = new DownloadProgressListener() {

            @Override
            public void onStart(long fileSize) {
                // Runs on the download thread; the size is stored before CMD_DOWN_START is posted,
                // so the UI side reads the new value.
                CaptureProgressDlg.this.fileSize = fileSize;
                uiHandler.sendEmptyMessage(CMD_DOWN_START);
            }

            public void onDownError(TransportException e) {

                Message msg = Message.obtain();
                {
                    msg.what = CMD_DOWN_ERR;
                    msg.obj = localName;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFinish(String sourceName) {
                // 过滤太小或大小不符的文件
                boolean isFileSizeWrong = fileSize < 1000;
                // A reported size under 1000 bytes, or a file on disk whose length differs from
                // it, counts as a failure: an error message is posted and the file deleted. E.g. a
                // reported 2048 bytes with 1900 on disk fails.
                if (isFileSizeWrong || (targetFile.exists() && targetFile.length() != fileSize)) {
                    onDownError(null);
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                } else {
                    // The finish message is posted to the UI thread before the file is saved to
                    // the local resource manager on this thread.
                    Message msg = uiHandler.obtainMessage(CMD_DOWN_FININSH, sourceName);
                    uiHandler.sendMessage(msg);

                    AppLib.getInstance().localResMgr.saveDownFile(targetFile, isVideo, albumDev);
                }
            }

            @Override
            public void onStopped(String sourceName) {

            }

            @Override
            public void onDownloadSize(long downloadedFileSize) {
                Message msg = Message.obtain();
                {
                    msg.what = CMD_DOWN_PROGRESS;
                    msg.obj = downloadedFileSize;
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public boolean isInterrupt() {

                // Always false, so the listener never asks the downloader to stop.
                return false;
            }
        };
        // 异步去执行下载
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    downloader.downloadFile(remoteUrl, targetFile, progressListener, false);
                } catch (Exception e) {
                    VLog.e("VDialog", e);
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                dismiss();
                // A result is kept when the download returned normally or the reported size is at
                // least 1000 bytes, and the file is either absent or of the reported length. E.g.
                // an exception with fileSize 500 falls through, deleting the file and showing the
                // failure toast.
                if (result || fileSize >= 1000) {
                    if (!targetFile.exists() || targetFile.length() == fileSize)
                        return;
                } 
                targetFile.delete();
                VToast.makeLong(MessageFormat.format(mContext.getString(R.string.down_remote_file_failed), localName));
            }
        });
    }

    public void setBandwidthMode(int mode) {
        this.bandwidthMode = mode;
    }

    public interface CaptureDownedListener {
        void downed(String path);
    }
}
