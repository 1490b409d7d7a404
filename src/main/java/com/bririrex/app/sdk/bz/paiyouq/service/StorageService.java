/*
 * Connects the app's resource, comment, favourite, collection, message, nearby-location and event
 * features to their DAO objects, and uploads driving-data zip files to cloud storage. preInit
 * creates every DAO and subscribes to the phone's internet-connected message. Most public methods
 * forward to one DAO, and the event methods also change the passed EventInfo in memory when the
 * DAO returns 0. When the network comes up and drive-data collection is allowed, msgArrival starts
 * a background pass that walks the track directory and classifies each zip by its name. Each zip
 * is sent through upload, which gets an upload address from the server and then streams the file
 * there.
 */
package com.bririrex.app.sdk.bz.paiyouq.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.dao.AddressMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.CommonMsgNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.EventNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.LocNao;
import com.bririrex.app.sdk.bz.paiyouq.dao.OTONao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResCommentDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResEnshrineDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFavDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragDao;
import com.bririrex.app.sdk.bz.paiyouq.dao.ResFragMsgDao;
import com.bririrex.app.sdk.bz.paiyouq.model.CommonMsg;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DAO fields below are public and stay null until preInit runs, so any query or update made
 * before preInit throws a NullPointerException.
 */
public class StorageService extends AbsService implements IMsgObserver {
    private static final String TAG = "StorageService";
    public ResFragDao fragDao;
    public ResFragMsgDao fragMsgDao;
    public ResCommentDao commentDao;
    public ResFavDao favDao;
    public AddressMsgDao addrDao;
    public LocNao locDao;
    public ResEnshrineDao enshrineDao;
    public OTONao oToDao;
    public EventNao eventNao;
    public CommonMsgNao msgNao;

    public StorageService(Context context, AccountService accountService) {
        super(context);
    }

    /**
     * Builds every DAO and registers this service as the observer of PHONE_INTERNET_CONNECTED,
     * which is what makes msgArrival start drive-data uploads.
     */
    @Override
    public void preInit() {
        this.fragDao = new ResFragDao();
        this.fragMsgDao = new ResFragMsgDao();
        this.commentDao = new ResCommentDao();
        this.favDao = new ResFavDao();
        this.addrDao = new AddressMsgDao();
        this.locDao = new LocNao();
        this.enshrineDao = new ResEnshrineDao();
        this.oToDao = new OTONao();
        this.eventNao = new EventNao();
        this.msgNao = new CommonMsgNao();
        AppLib.getInstance().phoneMgr.register(GlobalMsgID.PHONE_INTERNET_CONNECTED, 1000, this);
    }

    /**
     * 跟新用户头像
     */
    public void updateAvatar(String resPath, User user, ISvrUploadListener iSvrUploadListener) {
        try {
            UploadInfo info = new UploadInfo();
            info.resType = 6;
            info.localPath = resPath;
            info.des = UploadInfo.getTypePath(info.resType);
            info.createTime = System.currentTimeMillis();
            info.duration = 0;
            info.isAllowCompress = false;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 更新用户背景图
     */
    public void updateUserBg(String resPath, User user, ISvrUploadListener iSvrUploadListener) {
        try {
            UploadInfo info = new UploadInfo();
            info.resType = 6;
            info.localPath = resPath;
            info.des = UploadInfo.getTypePath(info.resType);
            info.createTime = System.currentTimeMillis();
            info.duration = 0;
            info.isAllowCompress = false;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 插入资源到服务器，上传数据到服务器
     */
    public SvrRstWrapper<String> insertResFrag2Svr(Resfrag resFrag) {

        return fragDao.insertResFrag(resFrag);
    }

    public List<EventInfo> queryCommentEvent(long ouuid, int index, int conut) {

        return eventNao.queryRecommendList(ouuid, index, conut);
    }

    /**
     * 修改视频资源到服务器
     */
    public int updateResFrag(Resfrag fag) {

        return fragDao.updateResFrag(fag);
    }

    public int insertResComment2Svr(ResComment resComment) {

        return commentDao.insertResComment(resComment);
    }

    public List<ResfragCategory> queryCategorys() throws CommNetworkException {
        return fragDao.queryCategorys();
    }

    public List<Resfrag> queryCategoryById(int id, long index,
                                           int size, int cursor) throws CommNetworkException {
        return fragDao.queryCategoryById(id, index, size, cursor);
    }

    public List<ResLocation> queryNearbyLocs(double latitude, double longitude, double spandeltLat,
                                             double spandeltLog, int size) throws CommNetworkException {
        return fragDao.queryNearbyLocs(latitude, longitude, spandeltLat, spandeltLog, size);
    }

    public List<VShopLocation> queryNearServerPointbyLocs(double latitude, double longitude, double spandeltLat,
                                                          double spandeltLog, int size) throws CommNetworkException {
        return oToDao.queryNearServerPointbyLocs(latitude, longitude, spandeltLat, spandeltLog,
                size);
    }

    public List<Resfrag> queryTopFrag(int size) throws CommNetworkException {
        return fragDao.queryTopFrag(size);
    }

    /**
     * Passes -1 as the user id so that the DAO's three-argument queryHotFrag is called without a
     * real user.
     */
    public List<Resfrag> queryHotFrag(int index, int size) throws CommNetworkException {
        long user_id = -1;
        return fragDao.queryHotFrag(index, size, user_id);
    }


    public List<Resfrag> queryHotFragByUser(int index, int size, long user_id) throws CommNetworkException {
        return fragDao.queryHotFrag(index, size, user_id);
    }

    /**
     * Takes the user id first, unlike the overload above, and calls the DAO's four-argument
     * queryHotFrag, which also receives the account id.
     */
    public List<Resfrag> queryHotFragByUser(long user_id, int index, int size, long accountId)
            throws CommNetworkException {
        return fragDao.queryHotFrag(user_id, index, size, accountId);
    }

    public List<Resfrag> queryEnshireFragByUser(int index, int size, long user_id) {
        return fragDao.queryEnshireFrag(index, size, user_id);
    }

    /**
     * 消息请求
     */
    public List<ResfragMsg> queryFragMsgByUser(long user_id, int index, int size, long accountId)
            throws CommNetworkException {
        return fragMsgDao.queryFragMsg(user_id, index, size, accountId);
    }

    /**
     * 删除消息
     */
    public Boolean delCurUserFragMsg() {
        return fragMsgDao.deleteAllCurUserFragMsg();
    }

    /**
     * 获取未读取消息个数
     */
    public long countCurUserFragMsg() {
        return fragMsgDao.countAllCurUserFragMsg();
    }

    /**
     * 单个资源请求
     */
    public SvrRstWrapper<Resfrag> querySingleFrag(long frag_id) {
        return fragDao.querySingleFrag(frag_id);
    }

    public List<ResComment> queryResComments(long userId, int index, int pageSize) {

        return commentDao.queryResComments(userId, index, pageSize);
    }

    public List<ResComment> queryResComments(long userId, long sinceId, int index, int pageSize) {

        return commentDao.queryResComments(userId, sinceId, index, pageSize);
    }

    /**
     * 判断是否已点赞，始终返回true
     */
    public boolean isClickedFav(Resfrag urlResInfo) {
        return true;
    }

    public boolean isFavFragment(long fragment_id) {
        // True only when the favourite DAO finds a record for the fragment id; a null result means
        // the fragment is not liked.
        return favDao.queryWithFragmentId(fragment_id) != null;
    }

    /**
     * 点赞或取消点赞
     */
    public int optResFav(ResFav resFav, boolean add, long flag_id) {
        // The add path stores the whole ResFav, while the remove path needs only flag_id. Either
        // way the DAO's int result is returned unchanged.
        if (add) {
            return favDao.addResFav(resFav);
        } else {
            return favDao.deleteResFav(flag_id);
        }
    }

    public boolean isEnshrineFragment(long fragment_id) {
        return enshrineDao.queryWithFragmentId(fragment_id) != null;
    }

    /**
     * 收藏或不收藏
     */
    public int optResEnshrine(ResEnshrine resEnshrine, boolean add, long flag_id) {
        // A result of 0 is taken as success and, in either branch, sends a userMgr message that
        // carries flag_id. Any other result is returned with no message.
        int rst;
        if (add) {
            rst = enshrineDao.addResEnshrine(resEnshrine);
            if (rst == 0) {
                AppLib.getInstance().userMgr.notifyMessage(GlobalMsgID.SVR_USER_ENSHRINE_SUCCESS, flag_id);
            }
        } else {
            rst = enshrineDao.deleteResEnshrine(flag_id);
            if (rst == 0) {
                AppLib.getInstance().userMgr.notifyMessage(GlobalMsgID.SVR_USER_UN_ENSHRINE_FAILED, flag_id);
            }
        }
        return rst;
    }

    /**
     * 获取新的通用消息提醒，并将其标记为已读
     */
    public synchronized List<CommonMsg> queryNewComMsgs() {
        // Every message returned is marked not new and written back one at a time, so a second
        // call returns only messages that arrived in between. The method is synchronized, so two
        // callers cannot read the same batch. A null from the DAO becomes an empty list, and
        // callers never get null.
        List<CommonMsg> msgList = msgNao.queryNewMsgs();
        if (msgList == null) {
            msgList = new ArrayList<>();
        }else {
            for (CommonMsg commonMsg : msgList) {
                commonMsg.isNew = false;
                msgNao.setMsgStatu(commonMsg);
            }
        }
        return msgList;
    }

    /**
     * 设置消息状态
     */
    public synchronized int setMsgStatu(CommonMsg msg) {
        return msgNao.setMsgStatu(msg);
    }

    /**
     * 判断是否有新的通用消息提醒
     */
    public boolean queryWhetherHasNewComMsg() {
        // Reads the same new-message query as queryNewComMsgs but changes nothing, so calling it
        // does not mark any message read.
        List<CommonMsg> msgList = msgNao.queryNewMsgs();

        return !(msgList == null || msgList.size() == 0);
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    // 上传的文件名规则
    public static final String UPLAOD_FILE_NAME_PATTERN = "([ -\u007f]*)_([0-9]{14})_([0-9]{1,8})(.[ -\u007f]*)";
    /**
     * Same shape as the pattern above, with an extra 1 to 10 digit field between the 14-digit
     * field and the 1 to 8 digit field.
     */
    public static final String UPLAOD_FILE_NAME_PATTERN2 = "([ -\u007f]*)_([0-9]{14})_([0-9]{1,10})_([0-9]{1,8})(.[ -\u007f]*)";

    /**
     * Set while an upload pass runs so that repeated connect messages do not start overlapping
     * passes. It is checked here and again inside the worker thread.
     */
    private boolean isUploadGpsSensorData = false;

    @Override
    public boolean msgArrival(int msgId, Object arg) {
        // Always returns false, for this message and for every other one.
        if (msgId == GlobalMsgID.PHONE_INTERNET_CONNECTED) {
            if (isUploadGpsSensorData) {
                return false;
            }
            // 允许采集行车数据时，在后台线程上传行车数据到服务器
            if (AppLib.getInstance().configMgr.isAllowCollectDriveData())
                new VRunnable("upload_camera_gps_sensor_2svr") {
                    @Override
                    public void vrun() {
                        // A second check on the worker thread, because an earlier thread may have
                        // set the flag after this one was created.
                        if (isUploadGpsSensorData) {
                            return;
                        }
                        isUploadGpsSensorData = true;

                        try {
                            doUploadDriveData();
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }

                        // Cleared after both success and a caught exception, so the next connect
                        // message can start a new pass.
                        isUploadGpsSensorData = false;
                    }

                }.start();
        }
        return false;
    }

    /**
     * 判断上传的zip包是否是行车数据文件,0:保险卡号GPS及sensor数据文件;1:非保险卡号GPS及sensor数据文件;
     * 2:文件名中不是设备ID，尝试按设备ID重命名;-1:不是行车数据文件
     */
    public static int isGpsAndSensorFileName(File zipFile) {
        // Only names ending in .zip are considered. Every ".zip" in the name is then removed, not
        // just the suffix.
        if (!zipFile.getName().endsWith(".zip")) {
            return -1;
        }
        String name = zipFile.getName().replace(".zip", "");
        // The name must split on "@" into exactly two parts, a track name and a device id. No "@",
        // or more than one, gives -1.
        String[] uploadFileName = name.split("@");
        if (uploadFileName == null || uploadFileName.length != 2) {
            return -1;
        }
        // 判断是否是时间格式
        Pattern pattern = Pattern.compile("([0-9]{14})_([0-9]{1,8})");
        // The track part must be exactly 14 digits, an underscore and 1 to 8 digits, e.g.
        // "12345678901234_56".
        Matcher matcher = pattern.matcher(uploadFileName[0]);
        if (!matcher.matches()) {
            return -1;
        }

        // 判断是否是设备ID格式
        pattern = Pattern
                .compile("([0-9]{8})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})([0-9, a-z, A-Z]{8})");
        // The second part is checked against the device-id layout. When it fails, the id is looked
        // up through the parent folder's extension.
        matcher = pattern.matcher(uploadFileName[1]);
        if (!matcher.matches()) {
            // 根据父目录的扩展名(bssid标识)查找设备ID
            String bssdiFlag = FileUtils.getFileExtension(zipFile.getParentFile());
            String deviceId = AppLib.getInstance().devMgr.getUuidByBssidFlag(bssdiFlag);
            if (deviceId != null) {
                // Renames the zip to "<track>@<deviceId>.zip" in the same folder. A later pass
                // then sees the new name and can return 0 or 1 for it.
                zipFile.renameTo(new File(zipFile.getParent(), uploadFileName[0] + "@" + deviceId + ".zip"));
            }
            // Returns 2 whether or not a device id was found or the rename worked.
            return 2;
        }

        // The device-id check decides between the two upload folders: 0 leads to type path 5 and 1
        // to type path 7 in doUploadDriveData.
        if (Device.isInsureDev(uploadFileName[1])) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Collects the outcome of one upload so that doUploadDriveData can poll it. The upload has
     * ended once onUpError sets isError or onFinish stores a non-null uploadInfo.
     */
    class QQUploadListener implements ISvrUploadListener {
        UploadInfo uploadInfo;
        boolean isError;

        @Override
        public void onUpError(Object info, Exception e) {
            isError = true;
        }

        @Override
        public void onUploadSize(Object info) {

        }

        @Override
        public void onStart(Object info) {

        }

        @Override
        public void onFinish(Object info) {
            // The UploadInfo passed back is the one given to upload, and its remotePath has
            // already been set.
            uploadInfo = (UploadInfo) info;
        }

        boolean isUpladEnd() {
            return isError || uploadInfo != null;
        }
    }

    /**
     * 执行行车轨迹上传
     */
    private void doUploadDriveData() throws TransportException {
        // Walks two levels, the track root and then each subfolder, and uploads the files one at a
        // time.
        File parentF = null;
        parentF = new File(StorageMgr.TRUNK_PATH_TRACK);
        File[] chiF = parentF.listFiles();
        // A missing, empty or non-directory track root ends the pass before anything is uploaded.
        if (!parentF.isDirectory() || chiF == null || chiF.length == 0) {
            return;
        }
        for (File fileList : chiF) {
            File[] fs_sub = fileList.listFiles();
            if (!fileList.isDirectory() || fs_sub == null || fs_sub.length == 0) {
                continue;
            }
            for (File zipFile : fs_sub) {
                if (zipFile.isFile()) {
                    //当前无网络时，停止上传
                    if (!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
                        return;
                    }
                    // Each file is classified just before its upload. The pass stops if the
                    // network has dropped.
                    int type = isGpsAndSensorFileName(zipFile);
                    String dir = null;
                    // Any other result, such as -1 or 2 after a rename, ends the whole pass
                    // instead of skipping the file. Files after it wait for the next connect
                    // message.
                    if (type == 0) {
                        //保险设备的数据
                        dir = UploadInfo.getTypePath(5);
                    } else if (type == 1) {
                        //非保险设备的数据
                        dir = UploadInfo.getTypePath(7);
                    } else {
                        //其他文件，停止上传
                        return;
                    }
                    // The name was already checked by isGpsAndSensorFileName, so the "@" split and
                    // the 14-character substring are safe for types 0 and 1.
                    String trackName = zipFile.getName().split("@")[0];
                    long createTime = MapUtils.parseCameraTimeStr(trackName.substring(0, 14), true);

                    StringBuilder builder = new StringBuilder("");
                    builder.append(dir);
                    builder.append("/");
                    builder.append(zipFile.getName().split("@")[1].replace(".zip", "")); //设备id
                    builder.append("/");
                    builder.append(trackName.substring(0, 4)); //年
                    builder.append("/");
                    builder.append(trackName.substring(4, 6)); //月
                    builder.append("/");
                    builder.append(trackName.substring(6, 8)); //日
                    builder.append("/");

                    // The remote file name is the track name plus ".zip", without the "@device"
                    // part.
                    String trackPath = builder.toString() + trackName + ".zip";
                    QQUploadListener qqUploadListener = new QQUploadListener();
                    VLog.v(TAG, "驾驶数据上传路径：" + trackPath);
                    UploadInfo zipInfo = new UploadInfo();
                    // The upload resType matches the folder chosen above: 5 for type 0 and 7 for
                    // type 1.
                    zipInfo.resType = type == 0 ? 5 : 7;
                    zipInfo.localPath = zipFile.getAbsolutePath();
                    zipInfo.des = trackPath;
                    zipInfo.createTime = createTime;
                    zipInfo.isAllowCompress = false;
                    upload(zipInfo, qqUploadListener);
                    // Busy-waits in 100 ms steps until the listener reports an error or a finish.
                    // The upload started above reports to this listener, and either callback
                    // ends the loop.
                    while (!qqUploadListener.isUpladEnd()) {
                        TimeUtils.sleep(100);
                    }
                    // A null uploadInfo means the upload failed. The zip is kept and the loop
                    // moves on to the next file.
                    if (qqUploadListener.uploadInfo != null) {
                        // Finds the stored track by the zip's local path and points it at the
                        // remote path. This must happen before delete, because the lookup uses the
                        // local path.
                        MotionTrack track = LocalStoryService.instance().trackDao.queryByResourcePath(zipFile.getAbsolutePath());
                        if (track != null)
                            LocalStoryService.instance().trackDao.updateResourcePath(track.id, qqUploadListener.uploadInfo.remotePath);
                        // The zip is deleted only after a successful upload, so failed files are
                        // retried on a later pass.
                        zipFile.delete();
                        // Only GPS tracks whose GPS data file still exists get a second upload,
                        // into the same remote folder as the zip.
                        if (track != null && track.isGpsTrack()) {
                            File gpsF = new File(track.gpsDataPath);
                            if (gpsF.exists()) {
                                String sL = builder.toString() + gpsF.getName();
                                // The subclass must call super.onFinish first, because that sets
                                // the uploadInfo whose remotePath is saved on the track.
                                ISvrUploadListener gpsDataListener = new QQUploadListener() {
                                    @Override
                                    public void onFinish(Object info) {
                                        super.onFinish(info);
                                        LocalStoryService.instance().trackDao.updateRemoteGpsDatas(track.id, uploadInfo.remotePath);
                                    }
                                };
                                UploadInfo gpsInfo = new UploadInfo();
                                gpsInfo.resType = zipInfo.resType;
                                gpsInfo.localPath = gpsF.getAbsolutePath();
                                gpsInfo.des = sL;
                                gpsInfo.createTime = createTime;
                                gpsInfo.isAllowCompress = false;
                                // The GPS file upload is not waited on. The pass goes on to the
                                // next zip while this upload runs.
                                upload(gpsInfo, gpsDataListener);

                                VLog.v(TAG, "驾驶数据上传路径2：" + trackPath);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Uploads info.localPath to cloud storage on a background thread: the server hands out the
     * upload address for the file's key (STO_UPTOKEN_ALIYUN), the file goes there, and
     * info.remotePath is set. The listener gets info back at each step.
     */
    public void upload(final UploadInfo info, final ISvrUploadListener listener) {
        // Returns at once. All callbacks run on the new thread or on threads used by
        // HttpFileUploader.
        new VRunnable("storage_upload") {
            @Override
            public void vrun() {
                listener.onStart(info);
                try {
                    HttpRequest request = HttpRequest.post(ServerApiV1.STO_UPTOKEN_ALIYUN);
                    request.contentType("application/json");
                    request.header("Cookie", AppLib.getInstance().userMgr.cookie);
                    // The request body holds the storage key built by CloudService.getKey and the
                    // resType. The session cookie from userMgr goes in the Cookie header.
                    request.send(new JSONObject().put("key", CloudService.getKey(info, true)).put("resType", info.resType).toString());
                    // Any status other than 200 is thrown here and handled by the catch below, so
                    // the listener gets onUpError and not an exception.
                    if (request.code() != 200) {
                        throw new TransportException("uptoken failed: " + request.body());
                    }
                    JSONObject rsp = new JSONObject(request.body());
                    // The response must contain uploadUrl. If it is missing, getString throws and
                    // the catch below reports an upload error.
                    new HttpFileUploader().startUpload(rsp.getString("uploadUrl"), new File(info.localPath), new UploadProgressListener() {
                        @Override
                        public void onStart(long fileSize) {
                            // total and current on info hold the progress, so a listener can read
                            // both from the object passed to onUploadSize.
                            info.total = fileSize;
                        }

                        @Override
                        public void onUploadSize(long uploadedSize) {
                            info.current = uploadedSize;
                            listener.onUploadSize(info);
                        }

                        @Override
                        public void onFinish(String filePath) {
                            // remotePath is set before listener.onFinish, so a listener can read
                            // it in that callback.
                            info.remotePath = rsp.optString("remotePath");
                            listener.onFinish(info);
                        }

                        @Override
                        public void onUpError(TransportException e) {
                            info.isUploadErr = true;
                            listener.onUpError(info, e);
                        }
                    });
                } catch (Exception e) {
                    // Failures in the token request, JSON handling or starting the upload all end
                    // up here. They mark info as failed and notify the listener once.
                    VLog.e(TAG, e);
                    info.isUploadErr = true;
                    listener.onUpError(info, e);
                }
            }
        }.start();
    }

    //#############################事件###########################//
    /**
     * 创建事件
     */
    public int creatEvent(EventInfo eventInfo) {

        return eventNao.createEvent(eventInfo);
    }

    /**
     * 申请参与事件
     */
    public int applyEvent(EventInfo eventInfo, String leveMsg) {
        // A null event returns -1 without calling the DAO. On a 0 result the event is marked
        // applied and its joined count goes up by one.
        if (eventInfo == null)
            return -1;
        int rst = eventNao.applyEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id, leveMsg);
        if (rst == 0) {
            eventInfo.apply = 1;
            eventInfo.hasJoinUser = eventInfo.hasJoinUser + 1;
        }
        return rst;
    }

    /**
     * 终止申请事件
     */
    public int stopApplyEvent(EventInfo eventInfo) {
        if (eventInfo == null)
            return -1;
        // The current user's id comes from userMgr. On success only the event's resfrag status
        // changes, to 9.
        int rst = eventNao.stopApplyEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id);
        if (rst == 0) {
            eventInfo.resfrag.status = 9;
        }
        return rst;
    }

    /**
     * 终止审核
     */
    public int stopAuditEvent(EventInfo eventInfo) {
        if (eventInfo == null)
            return -1;
        // The status is set to 6 before the update so that updateEvent sends it, and the old value
        // is put back if the DAO returns anything but 0.
        int oldStatu = eventInfo.resfrag.status;
        eventInfo.resfrag.status = 6;
        int rst = eventNao.updateEvent(eventInfo);
        if (rst != 0) {
            eventInfo.resfrag.status = oldStatu;
        }
        return rst;
    }

    /**
     * 更新事件
     */
    public int updateEvent(EventInfo eventInfo) {
        if (eventInfo == null)
            return -1;

        return eventNao.updateEvent(eventInfo);
    }

    /**
     * 审核事件，更新失败时恢复原状态
     */
    public int auditEvent(EventInfo eventInfo) {
        if (eventInfo == null)
            return -1;

        int oldStatu = eventInfo.resfrag.status;

        // Same set-then-restore pattern as stopAuditEvent, using status 7.
        eventInfo.resfrag.status = 7;
        int rst = eventNao.updateEvent(eventInfo);
        if (rst != 0) {
            eventInfo.resfrag.status = oldStatu;
        }
        return rst;
    }


    /**
     * 离开事件
     */
    public int quitEvent(EventInfo eventInfo, String deleteMsg) {
        if (eventInfo == null)
            return -1;
        // Uses the same DAO call and arguments as delEvent. The two differ only in the local
        // changes made after a 0 result.
        int rst = eventNao.delEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id, deleteMsg);
        if (rst == 0) {
            eventInfo.apply = 0;
            eventInfo.hasJoinUser = eventInfo.hasJoinUser - 1;
        }
        return rst;
    }


    /**
     * 删除事件
     */
    public int delEvent(EventInfo eventInfo, String deleteMsg) {
        if (eventInfo == null)
            return -1;
        // On success the event is flagged deleted and its resfrag status becomes 9, the same value
        // stopApplyEvent sets.
        int rst = eventNao.delEvent(AppLib.getInstance().userMgr.getUser().id, eventInfo.id, deleteMsg);
        if (rst == 0) {
            eventInfo.isDelete = true;
            eventInfo.resfrag.status = 9;
        }
        return rst;
    }

    /**
     * 删除参加者
     */
    public int delApplyer(long userId, EventInfo eventInfo, String remake) {

        if (eventInfo == null)
            return -1;
        // Removes the given user, not the current one. On success the joined count drops by one
        // and EVENT_USER_DEL_ACTION is sent with that user id.
        int rst = eventNao.delEventApplyer(userId, eventInfo.id, remake);
        if (rst == 0) {
            eventInfo.hasJoinUser = eventInfo.hasJoinUser - 1;

            notifyMessage(GlobalMsgID.EVENT_USER_DEL_ACTION, userId);
        }
        return rst;
    }
}
