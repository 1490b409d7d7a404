/*
 * Wraps the server's track API: each method builds an HTTP request with a JSON content type and
 * the session cookie from getCookie(), sends a JSON body where there is one, and logs the URL,
 * parameters, status and body. Models are serialized with the inherited omapper, and replies are
 * parsed with JsonUtils or org.json. On a non-200 reply the body goes to ServerUtils.handleErrRsp.
 * Failures surface as -1, false, null or an empty object; queryTracks alone rethrows, as
 * CommNetworkException. Grade rules and the last single-trip summary are also stored through their
 * model classes.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrackList;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackDayInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackGradeInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轨迹操作
 *
 */
public class TrackDao extends AbsSrvDao {
    private static final String TAG = "TrackDao";
    private static final int TITLE_LENGTH = 10;

    /**
     * 新增轨迹并返回轨迹id
     */
    public long insertTrack(MotionTrack trackInfo) {
        // -1 is the failure result: it comes back on a non-200 status, a null parsed body, a
        // missing or null trackId, or any exception.
        long trackId = -1;
        HttpRequest req = HttpRequest.post(ServerApiV1.TRACK_SAVE);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        String param = null;
        String rbody = null;
        int code = 0;
        try {
            // The whole MotionTrack is serialized as the request body, so every field the mapper
            // writes is sent.
            param = omapper.writeValueAsString(trackInfo);
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.TRACK_SAVE, param, code, rbody));
            if(code == 200) {
                // When handleBodyRsp yields null, the method returns -1 at once, even though the
                // HTTP status was 200.
                JSONObject jobj = ServerUtils.handleBodyRsp(rbody);
                if(jobj==null) {
                    return trackId;
                }
                // The isNull check keeps -1 when the key is absent or JSON null; optLong alone
                // would return 0 and look like a valid id.
                if(!jobj.isNull("trackId")) {
                    trackId = jobj.optLong("trackId");
                }
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return trackId;
    }

    /**
     * 更新轨迹，以remoteSvrId作为服务器上的轨迹id
     */
    public boolean updateTrack(MotionTrack trackInfo) {
        HttpRequest req = HttpRequest.post(ServerApiV1.TRACK_UPDATE);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        String param = null;
        String rbody = null;
        int code = 0;
        try {
            // The id is replaced on the clone, not on trackInfo, and takes the server-side
            // remoteSvrId value, since the server knows the track by that id.
            MotionTrack mt = trackInfo.clone();
            mt.id = trackInfo.remoteSvrId;
            // The update endpoint takes a list wrapper, so the single track is sent as a
            // one-element motionTrackList.
            MotionTrackList mtl = new MotionTrackList();
            mtl.motionTrackList = new ArrayList<MotionTrack>();
            mtl.motionTrackList.add(mt);
            param = omapper.writeValueAsString(mtl);
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.TRACK_UPDATE, param, code, rbody));
            // Success depends on the status alone; the reply body is not inspected.
            if(code == 200) {
                return true;
            }
        }catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    /**
     * 查询轨迹信息
     * @param resfrag
     * @return
     */
    public Resfrag queryDetail(Resfrag resfrag) {
        // TRACK_FIND is a format pattern filled with the server-side id. A null resfrag or
        // resfrag.track throws here, before the try block.
        String requstUrl = String.format(ServerApiV1.TRACK_FIND, resfrag.track.remoteSvrId);
        HttpRequest req = HttpRequest.get(requstUrl);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        try {
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_FIND, "[trackId:"+resfrag.track.remoteSvrId+"]", code, rbody));
            if (code == 200) {
                // The parsed track replaces resfrag.track. The server's id moves into remoteSvrId
                // and id becomes -1, so the same object is returned in the local convention. Any
                // failure returns null.
                MotionTrack mt = JsonUtils.toObject(MotionTrack.class, rbody);
                resfrag.track = mt;
                resfrag.track.remoteSvrId = resfrag.track.id;
                resfrag.track.id = -1;
                return resfrag;
            } else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询轨迹列表
     */
    public List<MotionTrack> queryTracks(long lastTime, int size) throws CommNetworkException {
        HttpRequest req = HttpRequest.get(ServerApiV1.TRACK_QUERY);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        try {
            JSONObject jobj = new JSONObject();
            // Paging always asks for page 1 of the given size, with lastTime sent as createTime.
            jobj.put("pageNum", 1);
            jobj.put("pageSize", size);
            jobj.put("createTime", lastTime);
            String param = jobj.toString();
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_QUERY, "[time:"+lastTime+", size:"+size+"]", code, rbody));
            if (code == 200) {
                // The JSON array becomes an ArrayList of MotionTrack. A non-200 reply that
                // handleErrRsp handles without throwing gives null.
                return JsonUtils.toObjectList(omapper, rbody, ArrayList.class, MotionTrack.class);
            } else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            // Unlike the other methods, every exception here, including parse errors and any from
            // handleErrRsp, reaches the caller wrapped in CommNetworkException.
            throw new CommNetworkException(e);
        }
        return null;
    }

    /**
     * 删除轨迹信息
     */
    public boolean deleteTrack(long trackId) {
        // The server id is placed in the URL and the delete is issued as a GET with no body.
        String requstUrl = String.format(ServerApiV1.TRACK_DELETE, trackId);
        HttpRequest req = HttpRequest.get(requstUrl);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        try {
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_DELETE, "[trackId:"+trackId+"]", code, rbody));
            if (code == 200) {
                return true;
            }
            int ret = ServerUtils.handleErrRsp(rbody);
            if(196609 == ret) {
                // 该错误码也视为删除成功
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    /**
     * 删除多个轨迹信息
     */
    public boolean deleteTracks(List<Long> trackIdList) {
        // A null or empty list returns false without any request.
        if(trackIdList == null || trackIdList.isEmpty()) {
            return false;
        }
        String requstUrl = ServerApiV1.TRACK_DELETE_LIST;
        HttpRequest req = HttpRequest.post(requstUrl);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        try {
            MotionTrackList mt = new MotionTrackList();
            // MotionTrackList is reused as a wrapper carrying only trackIdList.
            mt.trackIdList = trackIdList;
            String param = omapper.writeValueAsString(mt);
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_DELETE_LIST, "[trackIds:"+trackIdList+"]", code, rbody));
            if (code == 200) {
                return true;
            }
            ServerUtils.handleErrRsp(rbody);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }

    /**
     * 查询积分细则
     */
    public void queryGrade() {
        HttpRequest req = HttpRequest.get(ServerApiV1.TRACK_GRADE);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        try {
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_GRADE, "[]", code, rbody));
            if (code == 200) {
                // A HashSet drops entries that TrackGradeInfo considers equal, so duplicates in
                // the reply are saved once.
                HashSet<TrackGradeInfo> infoList = new HashSet<>();
                // The body must be a top-level JSON array. Anything else throws, is logged, and
                // nothing is saved.
                JSONArray jarr = new JSONArray(rbody);
                for(int i=0; i<jarr.length(); i++) {
                    JSONObject jobjInfo = jarr.optJSONObject(i);
                    TrackGradeInfo egi = TrackGradeInfo.parseJson(jobjInfo);
                    infoList.add(egi);
                }
                // Nothing is returned; callers read the grade rules from wherever saveGradeInfos
                // stores them.
                TrackGradeInfo.saveGradeInfos(infoList);
            } else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 查询一次行程界面信息
     */
    public TrackTotalInfo queryTotalInfo(long start, long end) {
        HttpRequest req = HttpRequest.post(ServerApiV1.TRACK_TOTAL);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        try {
            JSONObject jobj = new JSONObject();
            // The request carries the app language string along with the time window.
            jobj.put("language", LanguageMgr.getAppLanStr());
            jobj.put("startTime", start);
            jobj.put("endTime",end);
            String param = jobj.toString();
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_TOTAL, "[start:"+start+", end:"+end+"]", code, rbody));
            if (code == 200) {
                TrackTotalInfo tti = new TrackTotalInfo();
                User user = AppLib.getInstance().userMgr.getUser();
                if(user != null) {
                    tti.userId = user.serverUserId;
                }
                JSONObject jobjInfo = new JSONObject(rbody);
                // If startTime or endTime is missing, the current clock time is used.
                tti.strat = jobjInfo.optLong("startTime", System.currentTimeMillis());
                tti.end = jobjInfo.optLong("endTime", System.currentTimeMillis());
                // totalTime is scaled by 1000, so a reply of 90 is stored as 90000. The count
                // fields and driveScore default to 0 when absent.
                tti.totalTime = jobjInfo.optLong("totalTime")*1000;
                tti.totalMileage = jobjInfo.optLong("totalMileage");
                tti.totalAccelerationNum = jobjInfo.optLong("totalAccelerationNum");
                tti.totalBrakesNum = jobjInfo.optLong("totalBrakesNum");
                tti.totalTurnNum = jobjInfo.optLong("totalTurnNum");
                tti.driveScore = jobjInfo.optInt("driveScore");
                // sensorStatus defaults to 1, not 0, when the key is missing.
                tti.sensorStatus = jobjInfo.optInt("sensorStatus", 1);
                tti.driveComment = jobjInfo.optString("driveComment");
                // The summary is saved as the last info before it is returned. The half-year
                // variant below does not save its result.
                TrackTotalInfo.saveLastInfo(tti);
                return tti;
            } else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * 查询半年累积界面信息
     */
    public TrackTotalInfo queryHalfYearTotalInfo() {
        HttpRequest req = HttpRequest.post(ServerApiV1.TRACK_TOTAL);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        // The result is created before the try, so every failure path returns this object with
        // default fields instead of null.
        TrackTotalInfo tti = new TrackTotalInfo();
        try {
            long end = TimeUtils.getBeginDay(0);
            // The window is 180 days of 86,400,000 ms each. The int product 6*30*24*60*60 =
            // 15,552,000 fits in an int, and the final 1000L widens it to 15,552,000,000 ms.
            long start = end - 6 * 30 *24*60*60 * 1000L; //每月按30天算，往前六个月
            JSONObject jobj = new JSONObject();
            jobj.put("language", LanguageMgr.getAppLanStr());
            jobj.put("startTime", start);
            jobj.put("endTime",end);
            String param = jobj.toString();
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_TOTAL, "[start:"+start+", end:"+end+"]", code, rbody));
            if (code == 200) {
                User user = AppLib.getInstance().userMgr.getUser();
                if(user != null) {
                    tti.userId = user.serverUserId;
                }
                JSONObject jobjInfo = new JSONObject(rbody);
                // The requested window is kept rather than any times in the reply, and
                // sensorStatus is not read here.
                tti.strat = start;
                tti.end = end;
                tti.totalTime = jobjInfo.optLong("totalTime")*1000;
                tti.totalMileage = jobjInfo.optLong("totalMileage");
                tti.totalAccelerationNum = jobjInfo.optLong("totalAccelerationNum");
                tti.totalBrakesNum = jobjInfo.optLong("totalBrakesNum");
                tti.totalTurnNum = jobjInfo.optLong("totalTurnNum");
                tti.driveScore = jobjInfo.optInt("driveScore");
                tti.driveComment = jobjInfo.optString("driveComment");
                return tti;
            } else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return tti;
    }

    /**
     * 查询每日评分
     */
    public TrackMonthInfo queryMonthDayScores() {
        HttpRequest req = HttpRequest.post(ServerApiV1.TRACK_DAY_SCORE);
        req.contentType("application/json");
        req.header("Cookie", getCookie());
        int code = 0;
        String rbody = null;
        // bulid() supplies the start and end of the window and the days list that the loop fills.
        TrackMonthInfo ttmi = TrackMonthInfo.bulid();
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("startTime", ttmi.start);
            jobj.put("endTime", ttmi.end);
            String param = jobj.toString();
            req.send(param);
            code = req.code();
            rbody = req.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                    ServerApiV1.TRACK_DAY_SCORE, "[start:"+ttmi.start+", end:"+ttmi.end+"]", code, rbody));
            // A 200 reply with an empty body is treated as an error and passed to handleErrRsp.
            if (code == 200 && !StringUtils.isEmpty(rbody)) {
                JSONObject jobjResult = new JSONObject(rbody);
                JSONArray jarr = jobjResult.optJSONArray("data");
                // A reply without a data array leaves days empty, and missing time or score fields
                // default to 0.
                if (jarr != null) {
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jobjInfo = jarr.optJSONObject(i);
                        TrackDayInfo tdi = new TrackDayInfo();
                        tdi.time = jobjInfo.optLong("time");
                        tdi.score = jobjInfo.optInt("score");
                        ttmi.days.add(tdi);
                    }
                }
            } else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }

        // clearData runs on every path, including failures, before the month info is returned.
        ttmi.clearData();
        return ttmi;
    }
}
