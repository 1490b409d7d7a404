/*
 * Shows the album list for urgent events and keeps it in step with file changes reported by the
 * local resource manager. Each relevant message leads to initData(false) to rebuild the list.
 * Remote changes first remove stale database records on a background task, and local deletions
 * first remove files from the cached downloaded lists. Registration happens in init, before the
 * parent's setup, and is released in onDestroy after the parent's teardown.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.db.VImageDao;
import com.bririrex.app.sdk.bz.albummgr.db.VVideoDao;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class UrgentEventView extends AlbumListDisplay {

    public UrgentEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrgentEventView(Context context) {
        super(context);
    }

    public UrgentEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void init(Intent intent) {
        // Registered before super.init so the view is subscribed before the parent loads its data.
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, this);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE, this);
        super.init(intent);
    }
    
    @Override
    public boolean msgArrival(int msgId, final Object arg) {
        switch (msgId) {
            // A change in the waiting-download set reloads the list without further work.
            case GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE:
                initData(false);
                break;
            case GlobalMsgID.RESOURCE_REMOTE_FILE_CHANGE:
                if (arg != null) {
                    @SuppressWarnings("unchecked")
                    final Collection<VBaseFile> files = (Collection<VBaseFile>) arg;
                    final VVideoDao videoDao = AppLib.getInstance().localResMgr.videoDao;
                    final VImageDao imageDao = AppLib.getInstance().localResMgr.imageDao;
                    // An empty collection leaves the list untouched and starts no task.
                    if (files.isEmpty())
                        break;
                    AsyncTask<Object, Void, Boolean> asyncFilesDelTask = new AsyncTask<Object, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Object... params) {
                            boolean ret = false;
                            // Only files whose download is unfinished, or whose local file is
                            // gone, are considered. A database record is deleted only if a query
                            // by localUrl finds one. ret becomes true once any record is deleted.
                            for (VBaseFile baseFile : files) {
                                //已下载完成且本地文件仍存在的跳过
                                if (baseFile.isDownFinish && new File(baseFile.localUrl).exists())
                                    continue;
                                
                                if (baseFile.isVideoFile()) {
                                    if (videoDao.queryByFilePath(baseFile.localUrl) == null)
                                        continue;
                                    videoDao.deleteVideoByFilePath(baseFile.localUrl);
                                } else {
                                    if (imageDao.queryByFilePath(baseFile.localUrl) == null)
                                        continue;
                                    imageDao.deleteImageByFilePath(baseFile.localUrl);
                                }
                                ret = true;
                            }
                            return ret;
                        }
                        
                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            // The list is rebuilt only if a record was deleted; the reload happens
                            // in onPostExecute, after the background loop finishes.
                            if (result)
                                initData(false);
                        }
                    };
                    SystemUtils.asyncTaskExec(asyncFilesDelTask);
                }
                break;
            case GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE:
                // A null argument returns at once; an empty collection falls through to the end
                // without reloading.
                if (arg == null)
                    return false;
                @SuppressWarnings("unchecked")
                final Collection<VBaseFile> files = (Collection<VBaseFile>) arg;
                if (files.isEmpty())
                    break;
                // Deleted files are removed from the cached lists stored under key 0 for images
                // and videos before the list is rebuilt.
                List<VBaseFile> list = tempDownloadedImageMap.get(0);
                if (list != null && !list.isEmpty())
                    list.removeAll(files);
                list = tempDownloadedVideoMap.get(0);
                if (list != null && !list.isEmpty())
                    list.removeAll(files);
                initData(false);
                break;
            default:
                break;
        }
        return false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy releases this view's subscriptions to the local
        // resource manager.
        AppLib.getInstance().localResMgr.unRegister(this);
    }
}
