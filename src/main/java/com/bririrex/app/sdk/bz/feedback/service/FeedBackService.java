/*
 * Submits user feedback and feedback messages to a server through FeedBackNao and copies what the
 * server accepts or returns into two local DAOs. It also keeps an in-memory list of recent
 * feedback themes, each carrying its messages. preInit must run before any other method, because
 * it builds the server accessor, both DAOs and the list, and reads the account service from
 * AppLib. Writes go to the server first, and the local store changes only when the server returns
 * status 0. Queries also go to the server first, then insert each row locally if its id is absent
 * or update it otherwise. createUploadZipFile gathers device, user and phone info plus copied app
 * logs in a temp cache folder and zips them.
 */
package com.bririrex.app.sdk.bz.feedback.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackMsgDao;
import com.bririrex.app.sdk.bz.feedback.db.FeedBackNao;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.usermgr.service.AccountService;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FeedBackService extends AbsService {
    private static final String TAG = "FeedBackService";

    /**
     * Server-side accessor; every write and most queries pass through it before any local DAO is
     * touched.
     */
    private FeedBackNao serverNao;
    public  FeedBackDao localDao;
    /**
     * Holds FeedbackMsg rows, looked up by the pair of theme id (feedbackId) and message id.
     */
    public  FeedBackMsgDao interactDao;


    private AccountService accountService;

    /**
     * In-memory cache of themes. add2RecentlyList fills it, reInitData clears it, and
     * getRecentlyFeedbacks hands out this same list object.
     */
    private List<Feedback> recentlyFeedbacks;

    /**
     * Subfolder name appended by plain string concatenation to CACHE_PATH_TEMP_CAMERAS_LOG, so the
     * trailing slash is what separates it from the copied log file names.
     */
    public final static String APP_LOG_FLODER_NAME = "android/";
    public final static String LOG_UPLOAD_ACTION_NAME = "myfile";
    /**
     * This and the next two names are the info files written into the temp folder and then swept
     * into the zip.
     */
    public final static String USER_FILE_NAME = "baseUser.txt";
    public final static String CAMERA_FILE_NAME = "baseCamera.txt";
    public final static String PHONE_FILE_NAME = "basePhone.txt";

    public FeedBackService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {

        serverNao = new FeedBackNao();
        localDao = new FeedBackDao(mContext);
        interactDao = new FeedBackMsgDao(mContext);

        // Read once here, so a later change to AppLib's userMgr is not picked up by this service.
        accountService = AppLib.getInstance().userMgr;

        recentlyFeedbacks = new ArrayList<Feedback>();
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {


    }

    /**
     * Only the in-memory cache is emptied; rows in both databases remain.
     */
    public void reInitData() {
        recentlyFeedbacks.clear();
    }

    /**
     * <生成日志压缩包>
     */
    public void submitLogFile(final String feedback,final ISvrUploadListener listener) {
        // Built on the caller's thread; terminalClient is filled in later on the background
        // thread.
        final Feedback feedbackObj = new Feedback();
        feedbackObj.feedbackDes = feedback;
        feedbackObj.feedbackDate = new Date();
        feedbackObj.user = accountService.getUser();

        try {
            // The listener receives only onStart, with a null argument, in this method.
            listener.onStart(null);
            // The task starts itself when it is built (VTask's no-argument constructor). The catch
            // only covers exceptions thrown while building it and calling onStart.
            new VTask<Object, Object>(){
                @Override
                protected Object doBackground(Object params) {
                    feedbackObj.terminalClient = FeedBackService.this.accountService.getTerminalClient();
                    VLog.v(TAG, "logs upload2ALiYun onStart");
                    //生成日志压缩包
                    return createUploadZipFile(feedback);
                }

                @Override
                protected void doPost(Object feedback) {
                    // The result is cast to File, matching what doBackground returns from
                    // createUploadZipFile. The remote path is a /yyyy/MM/dd/ date folder, then the
                    // user's file name, then the zip name; it is only logged.
                    File f = (File)feedback;
                    String fileRemPath = com.bririrex.app.sdk.utils.TimeUtils.format(System.currentTimeMillis(), "/yyyy/MM/dd/", false)+feedbackObj.user.getUserNameForFile()+"/"+f.getName();
                    VLog.v(TAG, "云端路径："+fileRemPath);
                }
            };
        }catch (Exception e){
            VLog.e(TAG, e);
        }
    }

    /**
     * <提交反馈，可选生成日志压缩包>
     */
    public int submitFeedback(String feedback,boolean isCommitLog) {
        // Returns the server status, where 0 means accepted. Any exception is logged and turned
        // into -1.
        try {
            Feedback fb = new Feedback();
            fb.feedbackDes = feedback;
            fb.feedbackDate = new Date();
            //完善终端
            fb.terminalClient = accountService.getTerminalClient();
            fb.user = accountService.getUser();

            // The zip is built only when a log is requested and a user exists. A failure while
            // zipping is logged and does not stop the submission.
            if (isCommitLog) {
                if(fb.user != null){
                    try {
                        File f = createUploadZipFile(feedback);
                        String fileRemPath = com.bririrex.app.sdk.utils.TimeUtils.format(System.currentTimeMillis(), "/yyyy/MM/dd/", false)+fb.user.getUserNameForFile()+"/"+f.getName();
                        VLog.v(TAG, "云端路径："+fileRemPath);
                    }catch (Exception e){
                        VLog.e(TAG, e);
                    }
                }
            }

            //完善设备
            ArrayList<TerminalDevice> devices = accountService.getTerminalDevices();
            // Only the first device in the list is attached; with no devices, terminalDev stays
            // unset.
            if (devices != null && !devices.isEmpty()) {
                fb.terminalDev = devices.get(0);
            }
            //提交到服务器
            int statu = serverNao.submitFeedback(fb);
            // The local insert and the cache update happen only after the server accepts, so
            // rejected feedback never appears locally.
            if (statu == 0) {
                //插入缓存数据库
                localDao.insert(fb);
                add2RecentlyList(fb);
            }
            return statu;
        }catch (Exception e){
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * Same flow as the two-argument overload but never builds a log zip.
     */
    public int submitFeedback(String feedback) {
        try {
            Feedback fb = new Feedback();
            fb.feedbackDes = feedback;
            fb.feedbackDate = new Date();
            //完善终端
            fb.terminalClient = accountService.getTerminalClient();
            fb.user = accountService.getUser();

            //完善设备
            ArrayList<TerminalDevice> devices = accountService.getTerminalDevices();
            if (devices != null && !devices.isEmpty()) {
                fb.terminalDev = devices.get(0);
            }
            //提交到服务器
            int statu = serverNao.submitFeedback(fb);
            if (statu == 0) {
                //插入缓存数据库
                localDao.insert(fb);
                add2RecentlyList(fb);
            }
            return statu;
        }catch (Exception e){
            VLog.e(TAG, e);
        }
        return -1;
    }

    /**
     * <创建上传的Log压缩到>
     */
    public File createUploadZipFile(String feedbackContent){
        //日志总压缩文件
        File totalZip;
        //生成摄像头、用户、手机信息文件
        createFileAndWriteData(CAMERA_FILE_NAME,AppLib.getInstance().devMgr.getCamerasInfo());
        // Requires a logged-in user, since getUser() is dereferenced without a check.
        createFileAndWriteData(USER_FILE_NAME,accountService.getUser().toString()+
                "\n\n FeedBack Content："+feedbackContent);
        createFileAndWriteData(PHONE_FILE_NAME,AppLib.getInstance().phoneMgr.getPhoneInfo());

        List<File> fileList = new ArrayList<File>();
        //复制APP日志到临时目录
        File login_path = new File(StorageMgr.CACHE_PATH_LOG);
        File f_logInfo = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG+APP_LOG_FLODER_NAME);
        // The app-log subfolder is deleted and recreated so logs copied by an earlier run are not
        // zipped again.
        FileUtils.DeleteFolder(f_logInfo.getAbsolutePath(),null);//删除临时APP日志
        f_logInfo.mkdirs();
        // listFiles returns null when the folder is missing or is not a directory, so the copy
        // loop is skipped then.
        if(login_path.listFiles() != null){
            for(File file: login_path.listFiles()){
                FileUtils.copyFile(file.getAbsolutePath(), StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG+APP_LOG_FLODER_NAME+file.getName());
            }
        }
        //生成对应的当前日期压缩文件
        File f_path = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG);
        // Named from the current time as 14 digits (yyyyMMddHHmmss) followed by _log.zip, so two
        // calls within the same second produce the same name.
        String zipName = com.bririrex.app.sdk.utils.TimeUtils.format(System.currentTimeMillis(),"yyyyMMddHHmmss",false)+"_log.zip";
        totalZip = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG,zipName);
        List<File> copyfiles = new ArrayList<File>();
        // Walks the top level of the temp folder, which includes the three info files and the
        // android/ subfolder. Older .zip files are deleted and skipped so earlier archives are not
        // packed inside the new one; the new zip does not exist yet, so it is not touched.
        if(f_path.listFiles() != null){
            for(File f: f_path.listFiles()){
                if(f.getName().endsWith(".zip")) {
                    f.delete();
                    continue;
                }
                //文件名拼接
                String newFileName = AppLib.getInstance().devMgr.getDevLogName(f.getName());
                if(!StringUtils.isEmpty(newFileName)){
                    File f_tem = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG, newFileName);
                    FileUtils.copyFile(f.getAbsolutePath(), f_tem.getAbsolutePath());
                    copyfiles.add(f_tem);
                    fileList.add(f_tem);
                }else{
                    fileList.add(f);
                }
            }
        }
        FileUtils.zipFiles(fileList, totalZip, "");
        // Only the renamed copies are removed; the info files, the app-log copies and the zip stay
        // in the temp folder.
        for(File f: copyfiles){
            f.delete();
        }
        return totalZip;
    }

    private void createFileAndWriteData(String fileName, String data){
        FileWriter fw = null;
        File saveFile = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_LOG, fileName);

        // Deleting first means the append-mode writer below starts from an empty file, so each
        // call replaces earlier content.
        if(saveFile.exists()){
            saveFile.delete();
        }
        FileUtils.createIfNoExists(saveFile.getParent());
        try {
            fw = new FileWriter(saveFile, true);
            fw.append(data);
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally{
            // The writer is closed even when writing fails. Errors are only logged, so the caller
            // carries on and the file may be left empty or incomplete.
            IoUtils.closeSilently(fw);
        }
    }

    /**
     * The message is stored locally only when the server returns 0; the status is passed back
     * either way.
     */
    public int insertFeedbackMsg(FeedbackMsg msg) {
        int statu = serverNao.insertInteract(msg);
        if (statu == 0) {
            interactDao.insert(msg);
        }
        return statu;
    }

    public int setFbMsgStatu(FeedbackMsg msg){
        int statu = serverNao.setFbMsgStatu(msg);
        if(statu == 0){
            interactDao.update(msg);
        }
        return statu;
    }
    /**
     * Returns null when the server has no such theme, and nothing is stored locally in that case.
     */
    public Feedback queryFeedBack(long feedbackId) {
        Feedback feedback = serverNao.queryFeedBack(feedbackId);

        if (feedback != null) {
            // The owner is overwritten with the current account user before the row is stored
            // locally.
            feedback.user = accountService.getUser();
            if (localDao.queryFeedbackById(feedback.id) == null) {
                localDao.insert(feedback);
            } else {
                localDao.update(feedback);
            }
        }
        return feedback;
    }

    public List<Feedback> queryRecentlyFeedBacks() {
        // Fetches the first page of ten themes, with all the side effects of queryAllFeedBacks.
        return queryAllFeedBacks(1, 10);
    }

    public List<Feedback> queryAllFeedBacks(int pageInx, int pageSize) {
        List<Feedback> feedbacks = serverNao.queryAllFeedBacks(-1L, pageInx, pageSize);
        for (Feedback feedback : feedbacks) {
            feedback.user = accountService.getUser();
            if (localDao.queryFeedbackById(feedback.id) == null) {
                localDao.insert(feedback);
            } else {
                localDao.update(feedback);
            }
            // Each returned theme is also merged into the recent cache; a theme not yet cached
            // triggers one more server call to load its messages.
            add2RecentlyList(feedback);
        }
        // Sorted after storing, using Feedback's own ordering.
        Collections.sort(feedbacks);
        return feedbacks;
    }

    public List<FeedbackMsg> queryRecentlyMsgByTheme(long feedbackId) {
        // Fetches the first page of ten messages for the theme.
        return queryInteractionsByTheme(feedbackId, 1, 10);
    }

    public List<FeedbackMsg> queryInteractionsByTheme(long feedbackId, int pageInx, int pageSize) {
        List<FeedbackMsg> fbMsgs = serverNao.queryInteractionsByTheme(-1L, feedbackId, pageInx, pageSize);
        for (FeedbackMsg msg : fbMsgs) {
            if (interactDao.queryInteractionsById(msg.feedbackId, msg.id) == null) {
                interactDao.insert(msg);
            } else {
                interactDao.update(msg);
            }
        }
        // Messages are stored before sorting, so storage follows server order.
        Collections.sort(fbMsgs);
        return fbMsgs;
    }

    /**
     * Synchronized on this service, so concurrent callers wait through all of its server calls.
     * add2RecentlyList locks the same monitor, which Java allows re-entrantly.
     */
    public synchronized List<FeedbackMsg> queryNewInteractions() {
        List<FeedbackMsg> msgs = serverNao.queryNewInteractions();
        if (msgs == null)
            return new ArrayList<FeedbackMsg>();

        for (FeedbackMsg m : msgs) {
            // Each new message causes its own theme fetch and local store, so N messages lead to N
            // extra server round trips.
            Feedback feedback = queryFeedBack(m.feedbackId);
            for (Feedback feedback1 : recentlyFeedbacks) {
                // queryFeedBack may return null, so it is checked before feedback.id is read.
                if (feedback != null && feedback.id == feedback1.id) {
                    // The cached theme is refreshed from the server copy, gains the message and is
                    // re-sorted. The loop stops at the first theme with a matching id.
                    feedback1.update(feedback);
                    feedback1.addMsg2MsgList(m);
                    Collections.sort(feedback1.msgList);
                    break;
                }
            }

            if (interactDao.queryInteractionsById(m.feedbackId, m.id) == null) {
                interactDao.insert(m);
            } else {
                interactDao.update(m);
            }
            // queryFeedBack has already stored any theme the server returned, so this lookup
            // mostly misses when that call returned null; the only effect is a log line.
            if (m.replyToUser != null && accountService.getUser() != null && m.replyToUser.id == accountService.getUser().id) {
                if(localDao.queryFeedbackById(m.feedbackId)==null){
                    VLog.i(TAG,"can not find feedback theme!");
                }
            }
        }
        // Returns the server's list unsorted; only the cached themes' message lists are sorted.
        return msgs;
    }

    public List<Feedback> queryFeedBacksByUser() {
        List<Feedback> fbs ;

        // Gives an empty list when nobody is logged in or the user logged out manually. Otherwise
        // it reads only the local database by loginName.
        if(accountService.getUser() == null || accountService.getUser().isManualLogout) {
            fbs = new ArrayList<Feedback>();
        }else {
            fbs = localDao.queryFeedbackByUser(accountService.getUser().loginName);
        }
        return fbs;
    }

    public boolean queryWhetherHasNewFeedbackMsg(){
        // Runs the full queryNewInteractions, including its server calls and database writes, just
        // to answer yes or no.
        List<FeedbackMsg> fbMsgs = queryNewInteractions();
        for(FeedbackMsg msg: fbMsgs){
            if(msg.isNew){
                return true;
            }
        }
        return false;
    }

    private synchronized void add2RecentlyList(Feedback feedback) {
        if (feedback == null) {
            return;
        }
        boolean alread = false;
        // When an entry with the same id is cached, the new object copies its messages but is not
        // added, so the cached instance stays in the list. The loop does not break, so duplicate
        // ids would each contribute messages.
        for (Feedback feedback1 : recentlyFeedbacks) {
            if (feedback.id == feedback1.id) {
                alread = true;
                feedback.add2MsgList(feedback1.msgList);
            }
        }
        if (!alread) {
            // Only themes not yet cached cost a server call for their first ten messages.
            feedback.add2MsgList(queryRecentlyMsgByTheme(feedback.id));
            recentlyFeedbacks.add(feedback);
        }

    }

    /**
     * Linear search of the cache by id; returns null when the theme is not cached, without asking
     * the server.
     */
    public Feedback queryFromRecentlyList(long feedbackId) {
        for (Feedback feedback : recentlyFeedbacks) {
            if (feedback.id == feedbackId) {
                return feedback;
            }
        }
        return null;
    }

    public List<Feedback> getRecentlyFeedbacks() {
        return recentlyFeedbacks;
    }

    /**
     * Counts local messages marked isNew, excluding those whose author loginName equals the
     * current user's. For example, one new message by the user plus two replies by others, one of
     * them new, gives 1. Returns 0 when no user is logged in.
     */
    public long getNewReplyCount(long feedbackId) {
        User user = accountService.getUser();
        if (user == null) {
            return 0;
        }

        int cnt = 0;
        List<FeedbackMsg> msgs = interactDao.queryInteractionsByTheme(feedbackId);
        for (FeedbackMsg msg : msgs) {
            if (msg.user != null && user.loginName.equals(msg.user.loginName)) {
                continue;
            }
            if (msg.isNew) {
                cnt++;
            }
        }
        return cnt;
    }

    public long getThemeIdByMsgId(long msgId) {
        FeedbackMsg msg = interactDao.queryInteraction(msgId);
        // When no local message has this id, the message id itself is returned in place of a theme
        // id.
        if (msg == null) {
            return msgId;
        }
        return msg.feedbackId;
    }
}
