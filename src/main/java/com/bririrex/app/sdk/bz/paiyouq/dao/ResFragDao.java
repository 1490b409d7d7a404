/*
 * Wraps the server's resource-fragment endpoints: updating, deleting, looking up and listing
 * fragments, their categories, nearby locations, favoriting users, per-user counts, reports and
 * view counts. Every request built here is sent as JSON with the session cookie from the inherited
 * getCookie(), logged through VLog, and on HTTP 200 decoded with the inherited omapper, either
 * directly or through JsonUtils. In most methods a non-200 body is handed to
 * ServerUtils.handleErrRsp; some methods return its result and others discard it. Callers must
 * check each method's failure style: integer codes, SvrRstWrapper results, or null returns, with
 * exceptions either logged and swallowed or rethrown as CommNetworkException. Fragments from the
 * top, favorite, hot, trend and single-fragment queries pass through fillFragExtInfo, which fills
 * an empty title from the description.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.usermgr.SErrCode;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on the inherited getCookie() for the Cookie header and on the inherited omapper to turn
 * Resfrag, ResfragCategory, ResLocation and User objects to and from JSON. It holds no state of
 * its own apart from constants, so one instance can serve every call.
 */
public class ResFragDao extends AbsSrvDao {
    private static final String TAG = "ResFragDao";
    /**
     * Maximum number of characters kept when a title is cut from a description. Text longer than
     * this keeps its first 10 characters plus "……", so a 14-character description becomes a
     * 12-character title; text of exactly 10 characters is kept whole.
     */
    private static final int    TITLE_LENGTH = 10;

    public SvrRstWrapper<String> insertResFrag(Resfrag frag) {
        String retId = String.valueOf(-1);
        int retCode = -1;
        return new SvrRstWrapper<String>(retId, retCode);
    }

    /**
     * Sends the whole fragment, serialized by omapper, as a PUT to STO_FRAGMENT. Returns 0 on HTTP
     * 200, the code from handleErrRsp on any other status, and -1 if serialization, the request or
     * reading the reply throws. On success the caller's object is changed in place, because the id
     * from the reply is written into it.
     */
    public int updateResFrag(Resfrag resfrag) {
        List<ResObj> resobjs = resfrag.resobjs;
        if (resobjs != null && resobjs.size() > 0) {
            updateImgLocation(resobjs);
        }
        int retCode = -1;
        HttpRequest request = HttpRequest.put(ServerApiV1.STO_FRAGMENT);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            String param = omapper.writeValueAsString(resfrag);
            request.send(param);
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FRAGMENT, param, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                JSONObject json = ServerUtils.handleBodyRsp(rbody);
                if (json != null) {
                    // getLong throws when the reply has no "id" key; the catch then returns -1
                    // even though the server answered 200. When handleBodyRsp gives null, the id
                    // is left unchanged and 0 is still returned.
                    resfrag.id = json.getLong("id");
                }
                return 0;
            }else {
                retCode = ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            return -1;
        }
        return retCode;
    }

    /**
     * Deletes one fragment by putting its id into the STO_FRAGMENT_SINGLE_OPT format string.
     * Returns 0 on 200, the raw HTTP status (for example 404 or 500) on any other status, and -1
     * when an exception is caught. Callers therefore get an HTTP status, not an SErrCode, when the
     * server refuses.
     */
    public int deleteFrag(long fragId) {
        String url = String.format(ServerApiV1.STO_FRAGMENT_SINGLE_OPT, fragId);
        HttpRequest request = HttpRequest.delete(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FRAGMENT_SINGLE_OPT, "fragid:" + fragId, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                //通知资源片已删除
                AppLib.getInstance().userMgr.notifyMessage(GlobalMsgID.SVR_USER_FRAGMENT_DELETED, fragId);
                return 0;
            }else {
              ServerUtils.handleErrRsp(rbody);
              // The result of handleErrRsp is discarded here, so the caller sees only the HTTP
              // status.
              return code;
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return -1;
    }
    
    /**查询取所有的资资源分类*/
    public List<ResfragCategory> queryCategorys() throws CommNetworkException {
        String url = ServerApiV1.STO_FRAGMENT_CATEGORY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language",LanguageMgr.getAppLanStr());
            // "version" is 1 when ServerApiPre.isOnAbroad() is true and 0 otherwise.
            jsonObject.put("version", ServerApiPre.isOnAbroad()?1:0);
            Device devInfo = AppLib.getInstance().devMgr.getLastLoginDev();
            // With no last-login device the model is sent as an empty string, so the key is always
            // present in the body.
            jsonObject.put("model", devInfo==null?"":devInfo.model);
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_CATEGORY, jsonObject.toString(),code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                return JsonUtils.toObjectList(omapper,rbody,ArrayList.class,ResfragCategory.class);
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
    /**根据经纬度，查询周边的经纬度信息及资源数量*/
    public List<ResLocation> queryNearbyLocs(double startLat,double startLng,double endLat,double endLng,int zoomLevel) throws CommNetworkException {
        String url = ServerApiV1.STO_FRAGMENT_NEARBY_LOC;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude_start",startLat);
            jsonObject.put("longitude_start",startLng);
            jsonObject.put("latitude_end",endLat);
            jsonObject.put("longitude_end",endLng);
            jsonObject.put("num",zoomLevel);
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_CATEGORY_ID, jsonObject.toString(),code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                return JsonUtils.toObjectList(omapper,rbody,ArrayList.class,ResLocation.class);
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
    /**查询取指定的分类的资源*/
    public List<Resfrag> queryCategoryById(int pageNum,long startId,int pageSize,int categoryId) throws CommNetworkException {
        String url = ServerApiV1.STO_FRAGMENT_CATEGORY_ID;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_num",pageNum);
            jsonObject.put("page_size",pageSize);
            jsonObject.put("category_id",categoryId);
            // A negative startId, such as -1, leaves start_id out of the body; 0 or more is sent
            // as the paging cursor.
            if(startId>=0){
                jsonObject.put("start_id",startId);
            }
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_CATEGORY_ID, jsonObject.toString(),code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                return JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Resfrag.class);
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }

    /**查询取所有的top资源*/
    public List<Resfrag> queryTopFrag(int topNum)throws CommNetworkException  {
        String url = ServerApiV1.STO_FRAGMENT_TOP_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num",topNum);
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_TOP_QUERY, jsonObject.toString(),code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                List<Resfrag> fragList = JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Resfrag.class);
                // An empty or null list is returned as is. Otherwise each fragment whose title is
                // empty and whose description is not gets a title cut from the description.
                if (fragList != null && fragList.size() > 0) {
                    for (Resfrag frag : fragList) {
                        fillFragExtInfo(frag);
                    }
                }
                return fragList;
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
    
    /**
     * Pages through the fragments favorited by userId, sent as user_id, and fills titles in the
     * same way as queryTopFrag. Unlike that method, exceptions are only logged, so null here can
     * mean either a non-200 status or a network or parse failure.
     */
    public List<Resfrag> queryEnshireFrag(int pageNum,int pageSize,long userId) {
        String url = ServerApiV1.STO_FRAGMENT_ENSHIRE_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_num", pageNum);
            jsonObject.put("page_size", pageSize);
            jsonObject.put("user_id", userId);
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_ENSHIRE_QUERY, jsonObject.toString(),code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                List<Resfrag> fragList = JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Resfrag.class);
                if (fragList != null && fragList.size() > 0) {
                    for (Resfrag frag : fragList) {
                        fillFragExtInfo(frag);
                    }
                }
                return fragList;
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return null;
    }

    /**
     * Pages through hot fragments for userId, with an optional start_id cursor that is sent only
     * when startId is 0 or more. Titles are filled as in queryTopFrag. Returns null on a non-200
     * status and wraps any exception in CommNetworkException.
     */
    public List<Resfrag> queryHotFrag(long startId,int pageNum,int pageSize,long userId) throws CommNetworkException {
        String url = ServerApiV1.STO_FRAGMENT_HOT_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_num",pageNum);
            jsonObject.put("page_size",pageSize);
            jsonObject.put("user_id",userId);
            if(startId >= 0){
                jsonObject.put("start_id",startId);
            }
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_HOT_QUERY, jsonObject.toString(),code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                List<Resfrag> fragList = JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Resfrag.class);
                if (fragList != null && fragList.size() > 0) {
                    for (Resfrag frag : fragList) {
                        fillFragExtInfo(frag);
                    }
                }
                return fragList;
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
    
    
    /**
     * Fetches trend fragments from the ATTENTION_QURRY_ATTENYION_TRENDS endpoint; the user id goes
     * under the key "userId", not "user_id" as in the other queries. start_id is included only
     * when startId is 0 or more. Exceptions are logged and swallowed, so null covers both a
     * non-200 status and a failure.
     */
    public List<Resfrag> queryAttentionTrendFrags(long startId,int pageNum,int pageSize, long userId) {
        String url = ServerApiV1.ATTENTION_QURRY_ATTENYION_TRENDS;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_num", pageNum);
            jsonObject.put("page_size", pageSize);
            jsonObject.put("userId", userId);
            if(startId>=0){
                jsonObject.put("start_id",startId);
            }
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.ATTENTION_QURRY_ATTENYION_TRENDS, jsonObject.toString(), code,rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                List<Resfrag> fragList = JsonUtils.toObjectList(omapper,rbody,ArrayList.class,Resfrag.class);
                if (fragList != null && fragList.size() > 0) {
                    for (Resfrag frag : fragList) {
                        fillFragExtInfo(frag);
                    }
                }
                return fragList;
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        return null;
    }
    /**
     * Passes -1 as startId, so no start_id is sent and the server pages by page_num alone.
     */
    public List<Resfrag> queryHotFrag(int pageNum, int pageSize, long userId) throws CommNetworkException {
        return queryHotFrag(-1,pageNum,pageSize,userId);
    }
    private void updateImgLocation(List<ResObj> resobjs) {
        
    }
    /**
     * Returns null unchanged. It changes the fragment in place and returns the same object, so
     * callers may ignore the return value. A non-empty title is never overwritten, and the title
     * stays empty when the description is also empty.
     */
    private Resfrag fillFragExtInfo(Resfrag frag){
        if(frag == null){
            return frag;
        }

        if(StringUtils.isEmpty(frag.title) && !StringUtils.isEmpty(frag.des)){
            frag.title = getResFragTitleFromDes(frag.des);
        }
        return frag;
    }
    /**
     * Returns "" for a null description. Otherwise the text is first run through
     * StringUtils.phraseStr2EmojiText, and the length check uses the converted text, not the raw
     * description. Converted text longer than TITLE_LENGTH is cut to its first 10 characters and
     * "……" is appended.
     */
    public static String getResFragTitleFromDes(String des) {
        String title = "";
        if (des != null) {
            title = StringUtils.phraseStr2EmojiText(des).toString();
            if (title.length() > TITLE_LENGTH) {
                title = title.substring(0, TITLE_LENGTH) + "……";
            }
        }
        return title;
    }
    /**查询单个资源片*/
    public SvrRstWrapper<Resfrag> querySingleFrag(long fragId) {
        String url = String.format(ServerApiV1.STO_FRAGMENT_SINGLE_OPT, fragId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_SINGLE_OPT, "fragid:" + fragId,code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                Resfrag resfrag = omapper.readValue(rbody,Resfrag.class);
                return new SvrRstWrapper<>(fillFragExtInfo(resfrag));
            }else {
                return new SvrRstWrapper<>(null,ServerUtils .handleErrRsp(rbody));
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
            return new SvrRstWrapper<>(null,SErrCode.UNKNOWN_ERR);
        }
    }
    
    /**资源片是否存在*/
    public boolean isResFragmentExist(long fragId) {
        String url = String.format(ServerApiV1.STO_FRAGMENT_SINGLE_EXIST_OPT, fragId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_SINGLE_EXIST_OPT, "fragid:" + fragId,code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                return true;
            }else {
                if(ServerUtils.handleErrRsp(rbody) == SErrCode.FRAGMENT_ERR_NO_EXIST){
                    //服务器返回资源片不存在
                    return false;
                }
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
        }
        return true;
    }
    
    /**查询用户的分享数量*/
    public int queryUserFragCount(long userId) throws CommNetworkException {
        String url = String.format(ServerApiV1.STO_FRAGMENT_COUNT, userId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        // Starting at HTTP_OK means an exception thrown before a status is read leaves code at
        // 200. In that case the finally block does not throw, and the method returns 0 instead of
        // signalling a network error.
        int code = HttpURLConnection.HTTP_OK;
        try {
            code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_COUNT, "userId:"+userId,code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                JSONObject jsonObject = new JSONObject(rbody);
                String attentionNumStr = StringUtils.removeNull(jsonObject.optString("count_share"));
                if (!StringUtils.isEmpty(attentionNumStr)) {
                    // A non-numeric value makes parseInt throw; the catch logs it and, with code
                    // still 200, the method returns 0.
                    return Integer.parseInt(attentionNumStr);
                }
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
        }finally {
            //请求未成功时统一抛出网络异常
            if (HttpURLConnection.HTTP_OK != code) {
                throw new CommNetworkException();
            }
        }
        return 0;
    }
    /**查询用户的喜欢数量*/
    public int queryUserEnshriseCount(long userId) throws CommNetworkException {
        String url = String.format(ServerApiV1.STO_FRAGMENT_COUNT, userId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        int code = HttpURLConnection.HTTP_OK;
        try {
            code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_COUNT, "userId:"+userId,code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                JSONObject jsonObject = new JSONObject(rbody);
                String attentionNumStr = StringUtils.removeNull(jsonObject.optString("count_enshrise"));
                if (!StringUtils.isEmpty(attentionNumStr)) {
                    return Integer.parseInt(attentionNumStr);
                }
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
        }finally {
            //请求未成功时统一抛出网络异常
            if (HttpURLConnection.HTTP_OK != code) {
                throw new CommNetworkException();
            }
        }
        return 0;
    }
    
   
    
    /**查询游记资源片*/
    public Resfrag queryTravelFrag(long fragId) throws CommNetworkException {
        // A fragId of -1 selects the STO_RESFRAG_QUERY_DETAIL_TTAVEL URL with no id; any other
        // value is put into the STO_RESFRAG_QUERY_TTAVEL format string. Returns the decoded
        // fragment, or null on a non-200 status or an empty reply. Any exception becomes
        // CommNetworkException.
        HttpRequest request;
        if(fragId== -1){
            request = HttpRequest.get(ServerApiV1.STO_RESFRAG_QUERY_DETAIL_TTAVEL);
        }else{
            String url = String.format(ServerApiV1.STO_RESFRAG_QUERY_TTAVEL, fragId);
            request = HttpRequest.get(url);
        }
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            if(fragId== -1){
                VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_QUERY_DETAIL_TTAVEL, fragId,code, rbody));
            }else{
                VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_RESFRAG_QUERY_TTAVEL, "[]",rbody));
            }
            if (HttpURLConnection.HTTP_OK == code) {
                // A 200 reply of two characters or fewer, for example "{}" or "[]", is treated as
                // no fragment. handleErrRsp is still called on it, and null is returned without
                // decoding.
                if (rbody == null || StringUtils.isEmpty(rbody) || rbody.length()<=2) {
                    ServerUtils.handleErrRsp(rbody);
                    return null;
                }
                return JsonUtils.toObject(omapper, Resfrag.class,rbody);
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
    
    /**查询收藏的用户*/
    public List<User> queryFavUser(long fragId,int pageNum,int pageSize) throws CommNetworkException {
        String url = ServerApiV1.STO_FAVUSER_OPT_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_num", pageNum);
            jsonObject.put("page_size", pageSize);
            if(fragId>=0){
                jsonObject.put("fragId", fragId);
            }
            
            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FAVUSER_OPT_QUERY, jsonObject.toString(), rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                return JsonUtils.toObjectList(omapper,rbody,ArrayList.class,User.class);
            }else {
                ServerUtils.handleErrRsp(rbody);
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }
    /**查询收藏的用户*/
    public List<User> queryFavUser(long fragId,int pageNum,int pageSize,int isUpdateAttention) throws CommNetworkException {
        String url = ServerApiV1.STO_FAVUSER_OPT_QUERY;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_num", pageNum);
            jsonObject.put("page_size", pageSize);
            jsonObject.put("isUpateAttention", isUpdateAttention);
            if(fragId>=0){
                jsonObject.put("fragId", fragId);
            }

            request.send(jsonObject.toString());
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FAVUSER_OPT_QUERY, jsonObject.toString(), rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                if (rbody == null || StringUtils.isEmpty(rbody) || rbody.length()<=2) {
                    ServerUtils.handleErrRsp(rbody);
                    return null;
                }
                return JsonUtils.toObjectList(omapper,rbody,ArrayList.class,User.class);
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
            throw new CommNetworkException(ex);
        }
        return null;
    }

    /**举报资源片*/
    public int reportFrag(long fragId,int reportType) throws CommNetworkException {
        String url = String.format(ServerApiV1.STO_RESFRAG_REPORT, fragId,reportType);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_REPORT, fragId+"&"+reportType,code, code));
            if (HttpURLConnection.HTTP_OK == code) {
                return 0;
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
        }
        return -1;
    }
    /**将资源片的浏览量加1*/
    public long addFragViewCount(long fragId) {
        String url = String.format(ServerApiV1.STO_FRAGMENT_ADD_VIEW_COUNT, fragId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String rbody = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_ADD_VIEW_COUNT, fragId,code, rbody));
            if (HttpURLConnection.HTTP_OK == code) {
                JSONObject jsonObject = new JSONObject(rbody);
                return jsonObject.optLong("count");
            }
        }catch (Exception ex){
            VLog.e(TAG, ex);
        }
        return -1;
    }
    
    private void statisticResfrag(boolean isTrack,Resfrag frag){
        //contentType: 1 视频, 0 图片; typeId 2 为交通视频
        boolean isTraffic = ((frag.contentType == 1) && (frag.typeId == 2) );
        boolean isVideo = (!isTraffic && (frag.contentType == 1) );
        boolean isPicture = (frag.contentType == 0 );
        StatisticService statisticMgr = AppLib.getInstance().statisticMgr;
        if(isTrack){
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_TRACK));
            return;
        }
        if(isTraffic){
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_TRAFFIC));
            return;
        }
        if(isVideo){
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_VIDEO));
            return;
        }
        if(isPicture){
            statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.CONTENT_PICTURE));
            return;
        }
        
    }
}
