/*
 * Wraps the event endpoints of the server: creating, updating and deleting events, closing
 * sign-up, removing applicants, signing up, and reading details, applicant lists, saved lists and
 * recommendations. Every method builds a POST with a JSON body and attaches the session cookie
 * from the base class. It then logs the URL, parameters, status and body, and maps the HTTP status
 * to a result. Success is 0 or the parsed data. Exceptions are caught and logged, never thrown,
 * and become -1 or null. Non-200 handling differs from method to method, so callers must check
 * each method's codes.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动存储服务
 */
public class EventNao extends AbsSrvDao {
    private static final String TAG = "EventNao";
    
    /**
     * 创建活动
     * @param activeInfo
     * @return
     */
    public int createEvent(EventInfo activeInfo) {
        // The EventInfo is serialized whole by the base class's omapper. A 200 reply gives 0. Any
        // other status returns the code from ServerUtils.handleErrRsp unchanged, and -1 is kept
        // for exceptions such as a serialization or network failure.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_CREATE);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        try {
            String objString = omapper.writeValueAsString(activeInfo);
            httpr.send(objString);
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_CREATE, objString, code, responseBody));
            if (code == 200) {
                return 0;
            } else {
                return ServerUtils.handleErrRsp(responseBody);
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }

    /**
     * 更新活动
     * @param activeInfo
     * @return
     */
    public int updateEvent(EventInfo activeInfo) {
        // Same flow and codes as createEvent, aimed at the update endpoint. No id is passed
        // separately, so the event to change is identified only through the serialized object's
        // own fields.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_UPDATE);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        try {
            String objString = omapper.writeValueAsString(activeInfo);
            httpr.send(objString);
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_UPDATE, objString, code, responseBody));
            if (code == 200) {
                return 0;
            } else {
               return ServerUtils.handleErrRsp(responseBody);
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }

    /**
     * 删除活动
     * @param userId
     * @param activeId
     * @param reason
     * @return
     */
    public int delEvent(long userId, long activeId, String reason) {
        // The body is userId, activeId and reason. Unlike createEvent, a non-200 reply is not
        // parsed and always yields -3. A caller can therefore tell a server refusal (-3) from a
        // local or network exception (-1).
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_DEL);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("activeId", activeId);
            json.put("reason", reason);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_DEL, json.toString(), code, responseBody));
            if (code == 200) {
                return 0;
            } else {
                return -3;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }
    
    
    /**
     * 终止活动报名
     * @param userId
     * @param activeId
     * @return
     */
    public int stopApplyEvent(long userId, long activeId) {
        // The body carries only userId and activeId. Result codes follow createEvent: 0 on 200,
        // handleErrRsp's code on other statuses, and -1 on an exception.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_STOP_APPLY);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("activeId", activeId);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_STOP_APPLY, json.toString(), code, responseBody));
            if (code == 200) {
                return 0;
            } else {
               return ServerUtils.handleErrRsp(responseBody);
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }

    /**
     * 删除报名者
     * @param userId
     * @param activeId
     * @param reason
     * @return
     */
    public int delEventApplyer(long userId, long activeId, String reason) {
        // Same body and same codes as delEvent: 0 on 200, -3 for any other status and -1 on an
        // exception. It is sent to the applicant-removal endpoint instead.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_DEL_APPLYER);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("activeId", activeId);
            json.put("reason", reason);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_DEL_APPLYER, json.toString(), code, responseBody));
            if (code == 200) {
                return 0;
            } else {
                return -3;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }


    /**
     * 查询活动详情
     * @param activeId
     * @return
     */
    public SvrRstWrapper<EventInfo> queryEvent(long activeId) {
        // Always returns a wrapper, never null. A null payload comes with a non-zero code.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_QURRY_DETAIL);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("activeId", activeId);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_DETAIL, json.toString(), code, responseBody));
            if (code == 200) {
                // On 200 the body is read straight into an EventInfo with code 0. If that read
                // throws, the outer catch turns the result into code -1 instead.
                EventInfo event = omapper.readValue(responseBody, EventInfo.class);
                return new SvrRstWrapper<EventInfo>(event, 0);
            } else {
                // A non-200 reply with an empty body gives -3. A JSON body such as
                // {"error_code":1005} gives code 1005 with a null payload.
                if (StringUtils.isEmpty(responseBody)) {
                    return new SvrRstWrapper<EventInfo>(null, -3);
                } else {
                    try {
                        JSONObject jobj = new JSONObject(responseBody);
                        int eCode = jobj.getInt("error_code");
                        VLog.v(TAG, "[ERR]" + jobj.toString());
                        return new SvrRstWrapper<EventInfo>(null, eCode);
                    } catch (Exception e) {
                        // This inner catch keeps a malformed error body, or one without
                        // error_code, at -3 rather than letting it reach the outer -1.
                        VLog.e(TAG,e);
                    }
                    return new SvrRstWrapper<EventInfo>(null, -3);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        // Reached only when an exception escapes the outer try, for example a network failure or a
        // 200 body that cannot be parsed.
        return new SvrRstWrapper<EventInfo>(null, -1);
    }

    /**
     * 查询活动报名人员列表
     * @param activeId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<User> queryApplyList(long activeId, int pageNum, int pageSize) {
        // pageNum and pageSize are passed through unchecked as page_num and page_size. Returns the
        // parsed list of User on 200. Any other status or an exception gives null with no error
        // code.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_QURRY_APPLY_LIST);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("activeId", activeId);
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_APPLY_LIST, json.toString(), code, responseBody));
            if (code == 200) {
                List<User> data = JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, User.class);
                return data;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return null;
    }

    /**
     * 报名活动
     * @param userId
     * @param activeId
     * @param phoneNo
     * @return
     */
    public int applyEvent(long userId, long activeId, String phoneNo) {
        // Sends userId, activeId and phoneNo. Only 200 counts as success (0). Every other status
        // and every exception both give -1, and handleErrRsp is not called.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_APPLY);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("activeId", activeId);
            json.put("phoneNo", phoneNo);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_APPLY, json.toString(), code, responseBody));
            if (code == 200) {
                return 0;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return -1;
    }


    /**
     * 查询收藏列表
     * @param userId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<EventInfo> queryCollectList(long userId, int pageNum, int pageSize) {
        // Uses the same body layout and the same null-on-failure rule as queryApplyList, with
        // userId in place of activeId. The 200 body is parsed as a list of EventInfo.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_QURRY_COLLECT);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_COLLECT, json.toString(), code, responseBody));
            if (code == 200) {
                List<EventInfo> data = JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, EventInfo.class);
                return data;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return null;
    }


    /**
     * 查询推荐列表
     * @param userId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public List<EventInfo> queryRecommendList(long userId, int pageNum, int pageSize) {
        // Identical to queryCollectList apart from the endpoint, so for the same userId and page
        // the two differ only in what the server returns.
        HttpRequest httpr = HttpRequest.post(ServerApiV1.EVENT_QURRY_RECOMEND);
        httpr.contentType("application/json");
        httpr.header("Cookie", getCookie());
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("page_num", pageNum);
            json.put("page_size", pageSize);
            httpr.send(json.toString());
            int code = httpr.code();
            String responseBody = httpr.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.EVENT_QURRY_RECOMEND, json.toString(), code, responseBody));
            if (code == 200) {
                List<EventInfo> data = JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, EventInfo.class);
                return data;
            }
        } catch (Exception e) {
            VLog.e(TAG,e);
        }
        return null;
    }

}
