/*
 * Uploads the local files of a resource fragment one at a time and then submits the fragment,
 * either as a shared event or as a plain fragment, to the server. The Resfrag overload of
 * startUpload clones the fragment, builds the ordered uploadList and the uploadMusts set, shows a
 * waiting dialog and starts the first upload. Each upload reports back through uploadListener:
 * onFinish writes the remote path into the cloned fragment, and onUpError either retries or skips
 * the file. Both then call checkSubmitResult, which advances curIndex and calls uploadNext until
 * the list is done, then submits in the background and finishes the activity. The EventInfo
 * overload either takes that upload path or only re-submits an existing event without uploading.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.paiyouq.service.LocalStoryService;
import com.bririrex.app.sdk.bz.paiyouq.service.StorageService;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sharedata.VSingleFile;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareUploadHandler extends AbsHandler {
    private static final String TAG = "ShareUploadHandler";
    /**
     * Used in onUpError: a file gets up to three attempts before it is retried no more.
     */
    private static final int MAX_UPLOAD_ERROR_NUM = 3;//上传的最大出错次数
    
    private StorageService storageMgr;
    private WaitingDialog progressDlg = null;
    
    private Platform platform;//分享平台
    private String trafficPoliceWeibo;
    /**
     * Set in startUpload from the screen's shorter side, with the height at 16:9 of it, and used
     * to size the track-image share URL.
     */
    private int sigleWidth = 0;
    private int sigleHeight = 0;
    /**
     * Position in uploadList of the file being uploaded. The listener callbacks, updateProgress
     * and uploadNext all read it, and onUpError steps it back by one so that the same file is
     * tried again.
     */
    private int curIndex = 0;
    private Resfrag fragment;
    /**
     * Error count per file. onFinish removes a file's entry on success, so at the end its size is
     * the number of files that finally failed.
     */
    private HashMap<UploadInfo, Integer> uploadErrMap = new HashMap<UploadInfo, Integer>();
    private List<UploadInfo> uploadList = new ArrayList<UploadInfo>();//需要提交的上传列表，包括分享的封面、分享的图片文件等，最先上传的为封面
    /**
     * Keyed by local path in the order of success. startUpload never clears it, so files that
     * succeeded in an earlier run are replayed through onFinish instead of being sent again.
     */
    private LinkedHashMap<String, UploadInfo> uploadOks = new LinkedHashMap<String, UploadInfo>();//已经上传成功的文件
    private UploadInfo coverInfo;
    private boolean isShareEvent;
    private boolean isAudit;
    private AbsActionbarActivity activity;
    private boolean isAllowCompress;
    /**
     * When one of these files reaches the maximum error count, the whole run stops with a
     * network-error toast. Any other file is skipped instead.
     */
    private HashSet<UploadInfo> uploadMusts = new HashSet<UploadInfo>();//必须要上传成功的内容
    private boolean isAllowFail;
    private EventInfo eventInfo;
    /**
     * Starts at construction time, so a startUpload call within the first second after
     * construction is also ignored by the throttle.
     */
    private long lastUploadTime = System.currentTimeMillis();
    /**
     * A format string whose single argument is filled with the "(n/total) p%" progress text, or
     * with an empty string while nothing has been measured.
     */
    private String waitingText = getString(R.string.upload_progress_new);

    /**
     * Receives the callbacks of storageMgr.upload. Each callback casts its tag back to the
     * UploadInfo that was handed to the upload call.
     */
    private ISvrUploadListener uploadListener = new ISvrUploadListener() {
        @Override
        public void onStart(Object obj) {
            UploadInfo file = (UploadInfo)obj;
            updateProgress(file);
        }
        
        @Override
        public void onUploadSize(Object obj) {
            UploadInfo file = (UploadInfo) obj;
            updateProgress(file);
        }
        
        @Override
        public void onUpError(Object backTag, Exception e) {
            UploadInfo info = (UploadInfo)backTag;
            // Trace: the first error stores 1 and the second stores 2; both are below 3, so
            // curIndex is lowered and checkSubmitResult raises it again, which re-uploads the same
            // file. The third error stores 3 and ends the retries.
            Integer num = 1;
            if(uploadErrMap.containsKey(info)){
                num = uploadErrMap.get(info);
                num++;
            }
            //更新错误个数
            uploadErrMap.put(info, num);

            boolean isFinishError = true;
            //续传
            if(num < MAX_UPLOAD_ERROR_NUM){
                curIndex -= 1;
                isFinishError = false;
            }else{
                // Once retries are exhausted, a file that is not required only counts as an error
                // and the chain moves on. A required file sets isFinishError, which aborts the
                // run.
                if(!uploadMusts.contains(info)){
                    isFinishError = false;
                }
            }
            checkSubmitResult(isFinishError);
            VLog.v(TAG, "error to upload num "+num+" "+info.localPath);
        }

        @Override
        public void onFinish(Object backTag) {
            UploadInfo info = ((UploadInfo)backTag);
            // A cover that is also a track image has resType 4 after startUpload merges the two,
            // so it fills both coverPath here and track.thumbUrl below.
            if(coverInfo != null && coverInfo.localPath.equals(info.localPath)){
                fragment.coverPath = info.remotePath;
                fragment.averageColor = info.imageAve;
            }
            // Types 3 and 4 are the GPS data file and the track thumbnail built in startUpload.
            // Every other type is matched against the resources by local path.
            if(info.resType == 3){
                fragment.track.gpsDataPath = info.remotePath;
            } else if (info.resType == 4) {
                fragment.track.thumbUrl = info.remotePath;
                fragment.track.averageColor = info.imageAve;
            } else {
                //更新key
                for(ResObj obj : fragment.resobjs){
                    if(obj.localPath.equals(info.localPath)){
                        if(StringUtils.isEmpty(obj.averageColor) && !StringUtils.isEmpty(info.imageAve)){
                            //同一帧，使用同一色值
                            obj.averageColor = info.imageAve;
                        }
                        
                        if (obj.isH265Video) {
                            obj.remotePathH265 = info.remotePathH265;
                        }
                        obj.remotePath = info.remotePath;
                        // Track points that name this resource's image get its remote path and
                        // colour, and each one is written back through pointDao at once.
                        if (null != fragment.track && null != fragment.track.trackPointDatas) {
                            for (TrackPointData temp : fragment.track.trackPointDatas) {
                                if (temp.imgName != null && obj.name != null)
                                {
                                    if (obj.name.equals(temp.imgName))
                                    {
                                        temp.imgRemotePath = info.remotePath;
                                        temp.averageColor = info.imageAve;
                                        LocalStoryService.instance().pointDao.update(temp);
                                    }
                                }
                            }
                        }
                    }

                    // Replaces the local thumbnail path with the remote one, so after upload
                    // thumbPath holds a remote path.
                    if(info.localPath.equals(obj.thumbPath)){
                        if(StringUtils.isEmpty(obj.averageColor) && !StringUtils.isEmpty(info.imageAve)){
                            //同一帧，使用同一色值
                            obj.averageColor = info.imageAve;
                        }
                        obj.thumbPath = info.remotePath;
                    }
                    // Only the resource whose subtitle file (raw or zipped) was uploaded receives
                    // the type-16 remote path.
                    if(info.resType == 16 && !StringUtils.isEmpty(obj.resourcePathLocal)
                            && (info.localPath.equals(obj.resourcePathLocal)
                            || info.localPath.equals(FileUtils.getFileNameNoEx(obj.resourcePathLocal) + ".zip"))){
                        obj.resourcePath = info.remotePath;
                    }
                    
                }
            }
            // Recorded on replays too. This lets a later run skip the file, and lets
            // checkSubmitResult choose the share image.
            uploadOks.put(info.localPath, info);
            VLog.v(TAG, "upload success: "+info.localPath);
            //清除错误计数
            uploadErrMap.remove(info);
            
            //检查结果
            checkSubmitResult(false);
        }
    };

    /**
     * Takes storageMgr from the current user manager once. Every upload and server call in this
     * class goes through it.
     */
    public ShareUploadHandler(Context context, View parentView) {
        super(context, parentView);
        storageMgr = AppLib.getInstance().userMgr.storageMgr;
    }

    public synchronized void setSyncSharePlatform(Platform platform) {
        this.platform = platform;
    }
    
    public void setShareAtTrafficPoliceweibo(String trafficPoliceWeibo) 
    {
        this.trafficPoliceWeibo = trafficPoliceWeibo;
    }

    /**
            * 获取要分享的平台
     * @return platform
     */
    public synchronized Platform getSyncSharePlatform() 
    {
        return platform;
    }

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void refreshUI() {}

    @Override
    public void onDestroy() {
    }
    
    /**
     * When isAllowCompress is true, runs the normal upload path on the event's fragment with
     * failures of optional files allowed. Otherwise nothing is uploaded, and the existing event is
     * only re-checked and audited or updated on the server.
     */
    public synchronized void startUpload(AbsActionbarActivity activity, final EventInfo eventInfo, boolean isAllowCompress, boolean isAudit) 
    {
        this.eventInfo = eventInfo;
        this.isAudit = isAudit;
        isShareEvent = eventInfo != null;
        if (isShareEvent) {
            if (isAudit) {
                waitingText = getString(R.string.submint_progress_new);
            }else {
                waitingText = getString(R.string.save_progress_new);
            }
        }
        
        if (isAllowCompress) {
            startUpload(activity, eventInfo.resfrag, true, true);
        }else {
            // The background step returns 0 on success, statusCannotSubmit when the event's status
            // forbids it, -1 when the query returns no event, or the server's fault number.
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
                int statusCannotSubmit = 2;
                @Override
                protected Integer doInBackground(Object... params) {
                    SvrRstWrapper eventSwr = storageMgr.eventNao.queryEvent(eventInfo.id);
                    if (eventSwr.faultNo == 0) {
                        if (eventSwr.obj != null) {
                            EventInfo event = (EventInfo)eventSwr.obj;
                            // Only statuses 6 and 10 may be submitted; any other status stops here
                            // before the audit or update call.
                            if (event.resfrag.status != 6 && event.resfrag.status != 10) {
                                //只有草稿和打回才能提交审核
                                return statusCannotSubmit;
                            }
                            if (isAudit) {
                                //不是草稿箱点击
                                return storageMgr.auditEvent(eventInfo);
                            } else {
                                //草稿箱点击
                                return storageMgr.updateEvent(eventInfo);
                            }
                        }
                        return -1;
                    } else
                    {
                        return eventSwr.faultNo;
                    }
                }
                // Runs on the UI thread. Only a result of 0 closes the activity; every other
                // result leaves the user on the screen with a toast.
                protected void onPostExecute(Integer typor) {
                    if (typor == 0) {
                        if (!isAudit) {
                            VToast.makeShort(R.string.event_save_draft);
                        }
                        activity.finish();
                    } else if (typor == 196609){
                        eventInfo.isDelete = true;
                        VToast.makeShort(R.string.event_no_exist);
                    } else if (typor == statusCannotSubmit) {
                        VToast.makeShort(R.string.event_status_cannot_audit);
                    } else if (65545 == typor) {
                        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
                        }else {
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                    }else {
                        VToast.makeShort(R.string.svr_network_err);
                    }
                }
            });
        }
    }

    /**
     * 上传
     */
    public synchronized void startUpload(AbsActionbarActivity activity, Resfrag resfrag, boolean isAllowCompress, boolean isAllowFail) 
    {
        // Throttle: a call less than 1000 ms after the last accepted one returns at once. For
        // example, a second tap 400 ms later does nothing.
        if (System.currentTimeMillis() - lastUploadTime < 1000) {
            return;
        }
        lastUploadTime = System.currentTimeMillis();
        this.activity = activity;
        this.isAllowCompress = isAllowCompress;
        this.isAllowFail = isAllowFail;
        // Works on a deep copy, so remote paths are written into the copy and into cloned ResObj
        // items, never into the caller's resfrag.
        this.fragment = resfrag.clone();
        fragment.resobjs = new ArrayList<ResObj>();
        if (resfrag.resobjs != null) {
            for (ResObj obj : resfrag.resobjs) {
                fragment.resobjs.add(obj.clone());
            }
        }
        //重置数据
        curIndex = 0;
        // uploadOks is deliberately not reset here; see its field comment.
        uploadList.clear();
        uploadErrMap.clear();
        uploadMusts.clear();

        // Only a local cover is uploaded, and it is always added first. A cover that is already a
        // network URL is left as it is.
        coverInfo = null;
        if (!StringUtils.isEmpty(fragment.coverPath) && !StringUtils.isNetworkUrl(fragment.coverPath)) {
            coverInfo = new UploadInfo();
            coverInfo.resType = 1;
            coverInfo.localPath = fragment.coverPath;
            coverInfo.createTime = System.currentTimeMillis();
            coverInfo.duration = 0;
            coverInfo.isAllowCompress = isSuportCompress(isAllowCompress, coverInfo.localPath, fragment.typeId, coverInfo.resType);
            coverInfo.compressMaxLenght = getCompressMaxLenght(fragment);
            uploadList.add(coverInfo);
            uploadMusts.add(coverInfo);
        }
        boolean trackExist = false;
        if (fragment.track != null) {
            fragment.track.userId = AppLib.getInstance().userMgr.getUser().serverUserId;
            // The track thumbnail is only uploaded when its local file exists. If it is the same
            // file as the cover, the cover entry takes its type and timing so the file is sent
            // once.
            if (!StringUtils.isEmpty(fragment.track.thumbUrl) && new File(fragment.track.thumbUrl).exists()) {
                UploadInfo trackinfo = new UploadInfo();
                trackinfo.resType = 4;
                trackinfo.localPath = fragment.track.thumbUrl;
                trackinfo.createTime = fragment.track.createTime;
                trackinfo.duration = fragment.track.totalTime * 1000L;
                trackinfo.isAllowCompress = isSuportCompress(isAllowCompress, trackinfo.localPath, fragment.typeId, trackinfo.resType);
                trackinfo.compressMaxLenght = getCompressMaxLenght(fragment);
                //如果是封面的话，会覆盖之前的 
                if (coverInfo != null && coverInfo.localPath.equals(trackinfo.localPath)) {
                    coverInfo.resType = trackinfo.resType;
                    coverInfo.createTime = trackinfo.createTime;
                    coverInfo.duration = trackinfo.duration;
                }else {
                    uploadList.add(trackinfo);
                    uploadMusts.add(trackinfo);
                }
                //上传轨迹文件
                trackExist = true;
            }
            //轨迹图和gps文件都存在才能上传
            boolean existFlag = true;
            // The GPS file is queued only when the track thumbnail exists too. If either file is
            // missing, the run ends here with a toast, before the dialog is shown.
            if (trackExist && !StringUtils.isEmpty(fragment.track.gpsDataPath) && new File(fragment.track.gpsDataPath).exists()) {
                UploadInfo gpsinfo = new UploadInfo();
                gpsinfo.resType = 3;
                gpsinfo.localPath = fragment.track.gpsDataPath;
                gpsinfo.createTime = fragment.track.createTime;
                gpsinfo.duration = fragment.track.totalTime * 1000L;
                gpsinfo.isAllowCompress = isSuportCompress(isAllowCompress, gpsinfo.localPath, fragment.typeId, gpsinfo.resType);
                gpsinfo.compressMaxLenght = getCompressMaxLenght(fragment);
                uploadList.add(gpsinfo);
                uploadMusts.add(gpsinfo);
            }else {
                existFlag = false;
            }
            if (!existFlag) {
                VToast.makeLong(R.string.upload_gps_no_exit);
                return;
            }
        }
        // Builds one entry per resource. Video entries are preceded by their thumbnail and
        // subtitle entries, so the list order is cover, track files, and then each resource's
        // extras followed by the resource itself.
        for (ResObj obj : fragment.resobjs) {
            UploadInfo info = new UploadInfo();
            info.resType = obj.type;
            info.localPath = obj.localPath;
            info.des = obj.des;
            info.createTime = obj.createTime;
            info.duration = obj.duration;
            info.isH265Video = obj.isH265Video;
            info.isAllowCompress = isSuportCompress(isAllowCompress, info.localPath, fragment.typeId, info.resType);
            info.compressMaxLenght = getCompressMaxLenght(fragment);
            // A resource that is the cover only updates coverInfo and is skipped, so its file is
            // uploaded once. Its thumbnail and subtitle steps are skipped as well.
            if (coverInfo != null && coverInfo.localPath.equals(info.localPath)) {//封面，也要显示出描述
                coverInfo.resType = info.resType;
                coverInfo.des = info.des;
                coverInfo.createTime = info.createTime;
                coverInfo.duration = info.duration;
                continue;
            }
            else {
                // Type 2 is handled as video: the entry keeps the resource name and is always
                // required.
                if(info.resType == 2){
                    info.srcVideoName = obj.name;
                    uploadMusts.add(info);//视频必须要上传
                }
                //视频文件比较特殊
                if(info.resType == 2 && (coverInfo == null || !coverInfo.localPath.equals(obj.thumbPath))){
                    // The video thumbnail is sent as an image (type 1) and is required, unless it
                    // is the same file as the cover.
                    UploadInfo infoThumb = new UploadInfo();
                    infoThumb.resType = 1;
                    infoThumb.localPath = obj.thumbPath;
                    infoThumb.createTime = obj.createTime;
                    infoThumb.duration = obj.duration;
                    infoThumb.isAllowCompress = isSuportCompress(isAllowCompress, infoThumb.localPath, fragment.typeId, infoThumb.resType);
                    infoThumb.compressMaxLenght = getCompressMaxLenght(fragment);
                    uploadMusts.add(infoThumb);//视频的缩略图必须要上传
                    uploadList.add(infoThumb);
                }
                //视频对应的SRT文件
                if(info.resType == 2 && !StringUtils.isEmpty(obj.resourcePathLocal) && new File(obj.resourcePathLocal).exists()){
                    // The subtitle file is zipped next to itself with a .zip extension. The zip is
                    // uploaded when it exists; otherwise the raw file is. onFinish accepts either
                    // path.
                    List<File> srtFiles = new ArrayList<File>();
                    srtFiles.add(new File(obj.resourcePathLocal));
                    String path = FileUtils.getFileNameNoEx(obj.resourcePathLocal) + ".zip";
                    CommonUtil.zipFiles(srtFiles, new File(path), "");
                    UploadInfo infoTemp = new UploadInfo();
                    infoTemp.resType = 16;
                    infoTemp.localPath = obj.resourcePathLocal;
                    infoTemp.createTime = obj.createTime;
                    infoTemp.duration = obj.duration;
                    if (new File(path).exists()) {
                        infoTemp.localPath = path;
                    }
                    uploadList.add(infoTemp);
                }
            }
            // The resource's own entry goes in after its thumbnail and subtitle entries.
            uploadList.add(info);
        }
        // When failure is not allowed, every queued file becomes required, so any file that fails
        // three times aborts the run.
        if(!isAllowFail){
            for(UploadInfo info : uploadList){
                uploadMusts.add(info);
            }
        }
        
        progressDlg = WaitingDialog.createGeneralDialog(context, String.format(waitingText, ""));
        progressDlg.show(300);
        // Uses the shorter screen side whatever the orientation. For example, 1920x1080 gives
        // sigleWidth 1080 and sigleHeight 1080*9/16 = 607.
        DisplayMetrics dm = DisplayUtils.getDisplaySize(activity);
        int shortest = Math.min(dm.widthPixels, dm.heightPixels);
        dm.heightPixels = Math.max(dm.widthPixels, dm.heightPixels);
        dm.widthPixels = shortest;
        sigleWidth = dm.widthPixels;//正好是屏幕大小
        sigleHeight = sigleWidth*9/16;
        // The upload chain starts only when ServerApiPre.isOnAbroad() returns true. Otherwise the
        // dialog is closed and a network-error toast is shown.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                if (ServerApiPre.isOnAbroad())
                {
                    return true;
                }
                return false;
            }
            protected void onPostExecute(Boolean svrEnabled) {
                if (svrEnabled) {
                    // curIndex is normally 0 here, and the clamp keeps it inside the list. An
                    // empty list gives index -1, and nothing is started.
                    int index = curIndex;
                    if(curIndex >= uploadList.size()){
                        index = uploadList.size()-1;
                    }
                    if(index<0){
                        return;
                    }
                    UploadInfo upload = uploadList.get(index);
                    // A file already uploaded in an earlier run is not sent again: replaying
                    // onFinish fills in its remote path and moves the chain forward.
                    UploadInfo uploadOkInfo = uploadOks.get(upload.localPath);
                    if (uploadOkInfo != null) {
                        updateProgress(uploadOkInfo);
                        uploadListener.onFinish(uploadOkInfo);
                    } else {
                        uploadListener.onStart(upload);
                        storageMgr.upload(upload, uploadListener);
                    }
                } else {
                    progressDlg.dismiss();
                    VToast.makeShort(R.string.svr_network_err);
                }
            }
        });
    }

    /**
     * Creates or re-shows the dialog if needed, then writes the position and percentage. For
     * example, curIndex 1 of 5 with 400 of 1000 bytes gives "(2/5) 40%". The 100L keeps the
     * product in long arithmetic.
     */
    private void updateProgress(UploadInfo uploadInfo){
    	if ((progressDlg == null)) {
    		VLog.v(TAG, "updateProgress progressDlg == null, new progress");
    		progressDlg = WaitingDialog.createGeneralDialog(context, String.format(waitingText, ""));
    	}
    	if (!progressDlg.isShowing()) {
    		VLog.v(TAG, "updateProgress !progressDlg.isShowing(), progressDlg.show(300)");
    		progressDlg.show(300);
    	}
    	// A total of 0 means no size is known yet, so 0% is shown instead of dividing by zero.
    	if(0 != uploadInfo.total)
    	{
    		progressDlg.updateText(String.format(waitingText,
    				"("+(curIndex+1)+"/"+uploadList.size()+") "+(uploadInfo.current*100L/uploadInfo.total)+"%"));
    	}else{
    		progressDlg.updateText(String.format(waitingText,
    				"("+(curIndex+1)+"/"+uploadList.size()+") 0%"));
    	}
    }

    /**
     * Starts the entry at curIndex, or replays its earlier success. It does nothing when the index
     * is past the end; checkSubmitResult handles that case.
     */
    private void uploadNext(){
        if(curIndex < uploadList.size()){
            UploadInfo info = uploadList.get(curIndex);
            UploadInfo uploadOkInfo = uploadOks.get(info.localPath);
            if (uploadOkInfo != null) {
                updateProgress(uploadOkInfo);
                uploadListener.onFinish(uploadOkInfo);
            }else {
                updateProgress(info);
                storageMgr.upload(info, uploadListener);
            }
        }
    }

    /**
     * Called once per finished, failed or skipped file. It either stops the run, moves to the next
     * file, or, after the last file, submits the fragment and closes the activity.
     */
    private void checkSubmitResult(boolean isFinishError){
        if (isFinishError) {
            //上传失败
            progressDlg.dismiss();
            VToast.makeShort(R.string.svr_network_err);
            return;
        }
        //The first index of file is 0,avoid index out of range
        curIndex++;
        // The increment makes the retry in onUpError land back on the same index, and makes a skip
        // or success move to the next one.
        if(curIndex < uploadList.size()){
            //上传下一个文件
            uploadNext();
        }else{
            // Every file failed, so nothing is submitted.
            if(uploadErrMap.size() == uploadList.size()){//全错的
            	//上传失败
                progressDlg.dismiss();
                VToast.makeShort(R.string.svr_network_err);
            }else{
                //上传完毕 处理结构
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, SvrRstWrapper<String>>() {
                    @Override
                    protected SvrRstWrapper<String> doInBackground(Object... params) {
                    	// Resources with neither a remote path nor an H.265 remote path are
                    	// dropped. If there were some and none are left, the submission fails with
                    	// -1.
                    	int n = fragment.resobjs.size();
                    	Iterator<ResObj> it = fragment.resobjs.iterator();
                    	while(it.hasNext()){
                    		ResObj tempObj = it.next();
                    		if(StringUtils.isEmpty(tempObj.remotePath)
                    				&& StringUtils.isEmpty(tempObj.remotePathH265)){
                    			it.remove();
                    		}
                    	}
                    	if(fragment.resobjs.size() == 0 && n != 0){
                    		return new SvrRstWrapper<String>(String.valueOf(-1L), -1);
                    	}
                    	
                        if(isShareEvent) {
                            eventInfo.resfrag = fragment;
                            int eventResp = 0;
                            // An event without a server id is created, and submitting for audit
                            // creates it with status 7. An existing event is audited or updated
                            // instead.
                            if (eventInfo.id <= 0)
                            {
                                //直接提交审核
                                if (isAudit)
                                {
                                    //审核事件直接进入待审核状态
                                    eventInfo.resfrag.status = 7;
                                }
                                eventResp = storageMgr.creatEvent(eventInfo);
                            }else {
                                if (isAudit) {
                                    eventResp = storageMgr.auditEvent(eventInfo);
                                } else {
                                    eventResp = storageMgr.updateEvent(eventInfo);
                                }
                            }
                            // A nonzero response is passed through as the wrapper's fault number,
                            // which onPostExecute turns into a toast.
                            if (eventResp == 0) {
                                return new SvrRstWrapper<String>(String.valueOf(0));
                            }
                            //分享次数受限
                            if (65545 == eventResp) {
                                return new SvrRstWrapper<String>(String.valueOf(-1), eventResp);
                            }
                            return new SvrRstWrapper<String>(String.valueOf(-1), eventResp);
                        }else {
                            // Without an event, the fragment itself is inserted on the server and
                            // the wrapper's object is used as the fragment id.
                            return storageMgr.insertResFrag2Svr(fragment);
                        }
                    }

                    protected void onPostExecute(SvrRstWrapper<String> wrapper) {
                        progressDlg.dismiss();
                        // The fault number that the code marks as a share limit shows the user
                        // manager's lock time when it has one, and a generic limit message
                        // otherwise.
                        if(65545 == wrapper.faultNo)
                        {
                            if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime()))
                            {
                                VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip), AppLib.getInstance().userMgr.getLockTime()));
                            }else {
                                VToast.makeLong(R.string.account_share_commit_limt_error);
                            }
                            return;
                        }
                        
                    	if (wrapper.faultNo != 0) 
                        {
                            VToast.makeShort(R.string.svr_network_err);
                            return;
                        }
                        // Picks the share image from the successful uploads in their insertion
                        // order, counting only files queued in this run. A track image (type 4) is
                        // taken at a third of the screen size, for example 360x202, but a later
                        // image (type 1) replaces it and ends the search.
                        if(!isShareEvent){
                            String resfragId = wrapper.obj;
                            String shareTitle = getTitle(platform, fragment);
                            String shareDes = getDes(platform, fragment);
                            String shareUrl = null;
                            Iterator<Map.Entry<String, UploadInfo>> iter = uploadOks.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, UploadInfo> entry = iter.next();
                                UploadInfo up = entry.getValue();
                                if(uploadList.contains(up)){
                                    if(up.resType == 4 || up.resType == 1){
                                        if(shareUrl == null){
                                            if(up.resType == 4){//如果有轨迹图，优先选择
                                                int w = sigleWidth/3;
                                                int h = sigleHeight/3;
                                                shareUrl = RemoteUtils.getImgDownUrls(up.remotePath, w, h);
                                            } else {
                                                shareUrl = up.remotePath;
                                                break;
                                            }
                                        }else{
                                            if(up.resType == 1){
                                                shareUrl = up.remotePath;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Partial success shows counts; for example, 5 queued files with 1 error
                        // gives 4 succeeded and 1 failed. Only a run with no errors shows the
                        // delayed success toast and the refresh broadcast.
                        if (uploadErrMap.size() > 0) {
                        	VToast.makeShort(MessageFormat.format(getString(R.string.upload_p_success),
                                    uploadList.size()-uploadErrMap.size(), uploadErrMap.size()));
                        } else {
                            // The 500 ms delay posts the toast on the application's UI handler,
                            // which outlives the activity that is closed just below.
                            VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isShareEvent)
                                    {
                                        if (!isAudit)
                                        {
                                            VToast.makeShort(R.string.event_save_draft);
                                        }
                                    }else {
                                        VToast.makeShort(R.string.upload_success);
                                    }
                                }
                            }, 500);
                            //通知上传成功
                            AppLib.getInstance().userMgr.notifyMessage(GlobalMsgID.ONROAD_REFRESH_CONTENT, null);
                        }
                        // Stored on every submission that reaches this point, including partly
                        // failed ones.
                        VParams.putParam("onroad_share_last_time_taglong", System.currentTimeMillis());
                        activity.finish();
                    }
                });
            }
        }
    }


    /**
     * 是否支持对压缩
     * @param isAllowCompress
     * @param srcPath
     * @param typeId
     * @param type
     * @return
     */
    private static boolean isSuportCompress(boolean isAllowCompress, String srcPath, int typeId, int type)
    {
        // Trace: compression is refused if the caller disallows it, if the type is not an image,
        // or if the path is a video. Circle content (typeId 2) is compressed. Images from the
        // local image library or the ones VSingleFile.isMine reports are not compressed;
        // everything else is.
        boolean isSuportCompress = isAllowCompress;
        if(!isSuportCompress){
            return isSuportCompress;
        }
        if(!UploadInfo.isImageFile(type)){
            return false;
        }

        if(FileUtils.isVideo(srcPath)){
            return false;
        }

        //圈子里面的图片，直接压缩
        if(typeId == 2){
            return true;
        }

        //图片目录、通迅录、聊天图片不压缩
        if(AppLib.getInstance().localResMgr.imageDao.isContainPath(srcPath) || VSingleFile.isMine(srcPath)){//图片库的图片不压缩
            return false;
        }
        return true;
    }

    //获取描述
    private String getDes(Platform platform, Resfrag resfragNow) {
        // For WeChat_Friend, an empty description becomes the generic share text. Otherwise it is
        // replaced by the user-description format with the nickname, or an empty name when there
        // is no user. WeChat gets a single space. Other platforms keep the fragment's description.
        if(resfragNow == null || platform == null){
            return resfragNow.des;
        }
        String content = resfragNow.des;
        switch (platform) {
            case WeChat_Friend:
                content = StringUtils.isEmpty(resfragNow.des) ? getString(R.string.share_wechat_des) :
                    MessageFormat.format(getString(R.string.share_wechat_user_des), resfragNow.user != null ? resfragNow.user.getShowNickName() : "");
                break;
            case WeChat:
                //为了不显示分享描述，此处直接传入一个空格。
                content = " ";
                break;
            default: 
                break;
        }
        return content;
    }

    //获取标题
    private String getTitle(Platform platform, Resfrag resfragNow) {
        // The default title is the fragment title, or one derived from the description when the
        // title is empty. Both WeChat targets use the description when there is one, and a
        // nickname-formatted title when there is not.
        String content = StringUtils.isEmpty(resfragNow.title)?ResFragDao.getResFragTitleFromDes(resfragNow.des):resfragNow.title;
        if(resfragNow == null || platform == null){
            return content;
        }

        switch (platform) {
            case WeChat_Friend:
                content = StringUtils.isEmpty(resfragNow.des)? 
                        MessageFormat.format(getString(R.string.share_wechat_friend_title), resfragNow.user != null ? resfragNow.user.getShowNickName() : "")
                        :resfragNow.des;
                break;
            case WeChat:
                content = StringUtils.isEmpty(resfragNow.des)? 
                        MessageFormat.format(getString(R.string.share_wechat_title), resfragNow.user != null ? resfragNow.user.getShowNickName() : "")
                        :resfragNow.des;
                
                break;
            default: 
                break;
        }
        return content;
    }

    private static long getCompressMaxLenght(Resfrag resfrag){
        // Always 1048576 bytes (1024*1024); the fragment argument is not read.
        return 1048576L;
    }
}
