/*
 * Process-wide singleton that keeps the media list for one share, which items in it are selected,
 * and the locations attached to them. When isTrack is true, selection is a multi-select set capped
 * at maxImageNum. Otherwise every listed item counts as selected, and selecting one removes it
 * from the list. doTrans starts one background VRunnable that fetches the phone's GPS location if
 * none is cached, reports it through AbsLocationTransListener, then calls onFinish. transLock
 * guards the isTransing flag and the locas list. destroy flags the current instance and drops it,
 * so the next getInstance builds a fresh, empty one.
 */
package com.bririrex.app.sdk.bz.sharemgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.GpsService;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.sharemgr.AbsLocationTransListener;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 单次分享数据中心Mgr
 *
 */
public class ShareOnceMgr{
    /**
     * Set by destroy, so a doTrans task still running on the dropped instance skips its onFinish
     * callback.
     */
    private boolean isDestroy = false;

    /**
     * True switches to multi-select through resObjSelect; false means isSelect treats every entry
     * in resObjs as selected.
     */
    public boolean isTrack = false;
    /**
     * Size limit on resObjSelect in track mode; doSelectResObj refuses further additions once the
     * set reaches it.
     */
    public int maxImageNum = 9;

    /**
     * Read and written under transLock in doTrans and onEnd, so at most one transfer task runs per
     * instance while it is true.
     */
    private boolean isTransing = false;
    public ArrayList<ResObj> resObjs = new ArrayList<>();
    public HashSet<ResObj> resObjSelect = new HashSet<ResObj>();
    private final Object transLock = new Object();

    // 当前手机位置信息
    private VLocationInfo locationPhone;
    private HashMap<String, VLocationInfo> locationMap = new HashMap<String, VLocationInfo>();

    /**
     * Location record for one file, tying a path and ResObj to a VLocationInfo and a time.
     */
    public static class mLoca implements Comparable<mLoca>{
        public String path;
        public VLocationInfo info;
        public long time;
        public ResObj resObj;
        public boolean isBelteTixVideoFile;
        public boolean isBelteTixImgFile;
        public boolean isFixedLocation;
        @Override
        public int compareTo(mLoca another) {
            if(another != null && time < another.time){
                if(time < another.time){
                    return -1;
                }
                return 0;
            }
            return 1;
        }
    }

    /**
     * Per-file location entries. updateResObjs clears them under transLock; getLocations,
     * getLoctionInfo and doSelectResObj read them.
     */
    private ArrayList<mLoca> locas = new ArrayList<>();
    public static final String LATLNG_SPLIT = "////";

    private static ShareOnceMgr instance;

    private ShareOnceMgr() {
    }

    /**
     * Passing true destroys the current instance first, so the caller gets a fresh one with empty
     * lists and no cached phone location.
     */
    public static ShareOnceMgr getInstance(boolean destroy) {
        if (destroy) {
            destroy();
        }
        return getInstance();
    }

    public static ShareOnceMgr getInstance() {
        // Lazy creation under the class lock means concurrent first callers share a single
        // instance.
        synchronized (ShareOnceMgr.class) {
            if (instance == null) {
                instance = new ShareOnceMgr();
            }
        }
        return instance;
    }

    /**
     * Clears every per-file location entry under transLock, so getLocations and getLoctionInfo
     * find none afterwards. Returns the live resObjs list, not a copy.
     */
    public ArrayList<ResObj> updateResObjs(String[] paths) {
        ArrayList<ResObj> list = new ArrayList<ResObj>();
        synchronized (transLock) {
            locas.clear();
        }
        return resObjs;
    }

    public void updateVideoResObjs(ResObj videoResObj){

    }

    /**
     * 设置选择的文件
     *
     * @param resObj
     * @return
     */
    public boolean doSelectResObj(ResObj resObj){
        // In single-select mode, selecting an item removes its mLoca and its ResObj from resObjs.
        // The break after the first match stops the for-each loop from continuing over a list it
        // has just modified.
        if(!isTrack){//不支持多选
            for(mLoca loca:locas){
                if(loca.resObj.equals(resObj)){
                    locas.remove(loca);
                    resObjs.remove(loca.resObj);
                    break;
                }
            }
            return true;
        }
        // Toggles membership. With maxImageNum 9 and nine items already selected, adding a tenth
        // returns false and leaves the set unchanged; removing always succeeds.
        if(resObjSelect.contains(resObj)){
            resObjSelect.remove(resObj);
        }else{
            if(resObjSelect.size() >= maxImageNum){
                return false;
            }else{
                resObjSelect.add(resObj);
            }
        }
        return true;
    }

    /**
     * 判断是否是已选状态
     *
     * @param resObj
     * @return
     */
    public boolean isSelect(ResObj resObj){
        // Outside track mode this returns true for any argument, even one not in resObjs.
        if (isTrack){
            if(resObjSelect.contains(resObj)){
                return true;
            }
            return false;
        }else{
            return true;
        }
    }

    /**
     * Linear scan that compares localPath with equals; it returns the first match, or null when
     * none matches.
     */
    public ResObj getResObjByPath(String path){
        for (ResObj resObj : resObjs) {
            if (resObj.localPath.equals(path)) {
                return resObj;
            }
        }
        return null;
    }

    /**
     * In track mode this builds a new list that keeps resObjs order, not the order of selection.
     * Otherwise it returns the live resObjs list.
     */
    public ArrayList<ResObj> getSelectResObjs(){
        if(isTrack){
            ArrayList<ResObj> resObjs2 = new ArrayList<>();
            for(ResObj resObj:resObjs){
                if(resObjSelect.contains(resObj)){
                    resObjs2.add(resObj);
                }
            }
            return resObjs2;
        }
        return resObjs;
    }

    public ArrayList<mLoca> getSelectLatLngs(){
        ArrayList<mLoca> locas2 = new ArrayList<mLoca>();
        return locas2;
    }

    /**
     * Appends to the caller's list: the phone location first, if containPhone is set and one is
     * cached, then each non-null mLoca info. A null list gets nothing, but the return value still
     * reports whether a phone location is cached.
     */
    public boolean getLocations(List<VLocationInfo> locations, boolean containPhone) {
        synchronized (transLock) {
            if (locations != null) {
                /** 第一条携带的是用户手机GPS资料 */
                if (containPhone && locationPhone != null){
                    locations.add(locationPhone);
                }
                for (mLoca loca : locas) {
                    if (loca.info != null) {
                        locations.add(loca.info);
                    }
                }
            }
        }
        return (locationPhone != null);
    }

    /**
     * Matches on localPath rather than ResObj equality, and returns the first matching entry.
     */
    public mLoca getLoctionInfo(ResObj resObj){
        if(resObj == null){
            return null;
        }
        for(mLoca loca:locas){
            if(resObj.localPath.equals(loca.resObj.localPath)){
                return loca;
            }
        }
        return null;
    }

    public void putLocation(String key, VLocationInfo value) {
        // Null or empty keys and null values are ignored, so locationMap never holds them.
        if(key == null || key.isEmpty() || value == null){
            return;
        }
        locationMap.put(key, value);
    }
    public void doTrans(final AbsLocationTransListener transListener) {
        // Unlocked fast path, then a re-check under transLock, so two concurrent callers cannot
        // both set isTransing and start two tasks.
        if(isTransing){
            return;
        }
        synchronized (transLock) {
            if(isTransing){
                return;
            }
            isTransing = true;
        }

        new VRunnable("share_once_mgr_trans") {
            // Read when the task object is constructed, which happens on the thread calling
            // doTrans.
            GpsService gpsMgr = AppLib.getInstance().gpsMgr;
            HashMap<mLoca, Integer> failed = new HashMap<mLoca, Integer>();
            int fail_max = 3;

            @Override
            public void vrun() {
                // Fetches only when no phone location is cached. A later doTrans reuses the first
                // fix and does not call onTransPhone again.
                if (locationPhone == null) {
                    locationPhone = gpsMgr.getLocation(3);

                    if (transListener != null && locationPhone != null) {
                        transListener.onTransPhone(locationPhone);
                    }
                }

                if (isDestroy) {
                    return;
                }
            }

            @Override
            protected void onEnd() {
                // The flag is cleared before the destroy check, so a destroyed instance never
                // stays stuck in the transferring state.
                synchronized (transLock) {
                    isTransing = false;
                }

                if (isDestroy) {
                    return;
                }

                if (transListener != null) {
                    transListener.onFinish();
                }
            }
        }.start();
    }

    /**
     * A task that is already running keeps its reference to the old instance and sees isDestroy;
     * getInstance creates a new instance afterwards.
     */
    public static void destroy() {
        if (instance == null) {
            return;
        }
        try {
            instance.isDestroy = true;
            instance = null;
        } catch (Exception e) {
        }
    }

}
