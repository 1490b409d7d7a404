/*
 * Album list view that reloads when the local resource manager reports a change to files waiting
 * for download or a deletion of local files. init registers this view for both messages and then
 * runs the parent's setup; onDestroy runs the parent's teardown and then unregisters. On a delete
 * notice it first removes the deleted files from the cached downloaded image and video lists
 * stored under key 1, and then reloads.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;

import java.util.Collection;
import java.util.List;

public class SnapshotEventView extends AlbumListDisplay {
    
    public SnapshotEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapshotEventView(Context context) {
        super(context);
    }

    public SnapshotEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void init(Intent intent) {
        // new file arrival / file delete notices
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE, this);
        AppLib.getInstance().localResMgr.register(GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE, this);
        super.init(intent);
    }
    
    @SuppressWarnings({ "unchecked"})
    @Override
    public boolean msgArrival(int msgId, Object obj) {
        // Returns false for every message.
        switch (msgId) {
            case GlobalMsgID.RESOURCE_WAIT_DOWNLOAD_FILE_CHANGE:
                initData(false);
                break;
            case GlobalMsgID.RESOURCE_LOCAL_FILE_DELETE:
                // A delete notice with no payload is ignored and causes no reload.
                if(obj == null) {
                    break;
                }
                // The payload must be a Collection of VBaseFile; any other type throws
                // ClassCastException at this cast.
                Collection<VBaseFile> newFiles = (Collection<VBaseFile>) obj;
                if(!newFiles.isEmpty()) {
                    // Only the lists under key 1 are pruned, with removeAll matching by VBaseFile
                    // equality. An empty payload skips both pruning and the reload.
                    List<VBaseFile> localTempDownloadedImageList = tempDownloadedImageMap.get(1);
                    if(localTempDownloadedImageList!=null&&!localTempDownloadedImageList.isEmpty())
                        localTempDownloadedImageList.removeAll(newFiles);
                    List<VBaseFile> localTempDownloadedVideoList = tempDownloadedVideoMap.get(1);
                    if(localTempDownloadedVideoList!=null&&!localTempDownloadedVideoList.isEmpty())
                        localTempDownloadedVideoList.removeAll(newFiles);
                    initData(false);
                }
                break;
            default:
                break;
        }
        return false;
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().localResMgr.unRegister(this);
    }
}
