/*
 * Wraps the server's feedback endpoints as blocking HTTP calls. Each method builds an HttpRequest
 * with a JSON content type and the session cookie from getCookie(), sends a JSON body where
 * needed, reads the status code and body, logs them, and maps the outcome. Write methods return 0
 * on HTTP 200 and -1 otherwise, copying the server-assigned id back into the caller's object.
 * Query methods return the parsed object or list, or null on failure. Any exception is logged and
 * turned into that failure value rather than thrown.
 */
package com.bririrex.app.sdk.bz.feedback.db;

import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
* feedback类服务请求
*/
public class FeedBackNao extends AbsSrvDao{

  private static final String TAG = "FeedBackSrvDao";

  /**
   * 添加意见反馈
   */
  public int submitFeedback(Feedback feedback) {
    HttpRequest requset = HttpRequest.post(ServerApiV1.SERVER_COMMIT_FEEDBACK);
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    int code;
    String responseBody;
    String bodyInfo;
    try {
      // The Feedback is serialized by omapper; user and msgList carry @JsonIgnore, so they are not
      // part of the body.
      bodyInfo = omapper.writeValueAsString(feedback);
      requset.send(bodyInfo);
      code = requset.code();
      responseBody = requset.body();
      VLog.v(TAG,
          String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.SERVER_COMMIT_FEEDBACK,
              bodyInfo, code, responseBody));
      if (code == HttpURLConnection.HTTP_OK) {
        // The 200 response is parsed as a JSON object and its "id" written into the caller's
        // Feedback; optLong gives 0 if "id" is absent, so a 200 without an id leaves id at 0.
        feedback.id = new JSONObject(responseBody).optLong("id");
        return 0;
      } else {
        // Non-200 bodies go to ServerUtils.handleErrRsp before returning -1; serialization,
        // transport and JSON parse errors all reach the catch and also give -1.
        ServerUtils.handleErrRsp(responseBody);
        return -1;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return -1;
    }
  }
  
  /**
   * 提交反馈消息
   */
  public int insertInteract(FeedbackMsg msg) {
    HttpRequest requset = HttpRequest.post(ServerApiV1.SERVER_COMMIT_FEEDBACK_MSG);
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    int code;
    String responseBody;
    String bodyInfo;
    try {
      bodyInfo = omapper.writeValueAsString(msg);
      requset.send(bodyInfo);
      code = requset.code();
      responseBody = requset.body();
      VLog.v(TAG,
          String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.SERVER_COMMIT_FEEDBACK_MSG,
              bodyInfo, code, responseBody));
      if (code == HttpURLConnection.HTTP_OK) {
        // Same contract as submitFeedback: on 200 the new message id from the response is stored
        // into msg so later id-based merges can recognise it.
        msg.id = new JSONObject(responseBody).optLong("id");
        return 0;
      }else{
        ServerUtils.handleErrRsp(requset.body());
        return -1;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
    }
    return -1;
  }
  
  /**
   * 设置反馈消息状态
   */
  public int setFbMsgStatu(FeedbackMsg msg) {
    HttpRequest requset = HttpRequest.put(ServerApiV1.SERVER_QUERRY_FEEDBACK_SETSTATU);
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    int code;
    String bodyInfo;
    try {
      // The whole message, including isNew, is sent as the PUT body; on success only the status
      // code matters and the response body is not read.
      bodyInfo = omapper.writeValueAsString(msg);
      requset.send(bodyInfo);
      code = requset.code();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.SERVER_QUERRY_FEEDBACK_SETSTATU,
          bodyInfo, code));
      if (code == HttpURLConnection.HTTP_OK) {
        return 0;
      }else{
        ServerUtils.handleErrRsp(requset.body());
        return -1;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
    }
    return -1;
  }
  
  public Feedback queryFeedBack(long feedbackId){
    // feedbackId is formatted into the detail URL template and no request body is sent.
    HttpRequest requset = HttpRequest.get(String.format(ServerApiV1.SERVER_QUERRY_FEEDBACK_DETAIL, feedbackId));
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    String responseBody;
    int code;
    try {
      code = requset.code();
      responseBody = requset.body();
      VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.SERVER_QUERRY_FEEDBACK_DETAIL,
          code, responseBody));
      if (code == HttpURLConnection.HTTP_OK) {
        /** 解析返回的json */
        return omapper.readValue(responseBody, Feedback.class);
      }else{
        ServerUtils.handleErrRsp(responseBody);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
    }
    return null;
  }
  
  /**
   * 获取全部反馈信息
   * @param startId 开始id
   * @param pageNum 分页页码
   * @param pageSize 每页数量
   */
  public List<Feedback> queryAllFeedBacks(long startId, int pageNum, int pageSize) {
    HttpRequest requset = HttpRequest.post(ServerApiV1.SERVER_QUERRY_FEEDBACKS);
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    String responseBody;
    int code;
    try {
      // Paging parameters travel as a JSON body of a POST rather than in the query string.
      JSONObject params = new JSONObject();
      params.put("page_num", pageNum);
      params.put("page_size", pageSize);
      // A negative startId omits start_id entirely, e.g. startId -1, pageNum 1, pageSize 20 sends
      // {"page_num":1,"page_size":20}.
      if (startId >= 0) {
        params.put("start_id", startId);
      }
      requset.send(params.toString());
      code = requset.code();
      responseBody = requset.body();

      VLog.v(TAG,
          String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.SERVER_QUERRY_FEEDBACKS,
              params.toString(), code, responseBody));
      if (code == HttpURLConnection.HTTP_OK) {
        // The body is read as a JSON array and converted into an ArrayList of Feedback; null from
        // this method means failure, not an empty page.
        return JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, Feedback.class);
      }else{
        ServerUtils.handleErrRsp(responseBody);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, "Exception===" + e);
      return null;
    }
  }
  
  /**
   * 获取全部交互消息
   * @param startId 开始id
   * @param pageNum 分页页码
   * @param pageSize 每页数量
   */
  public List<FeedbackMsg> queryInteractionsByTheme(long startId, long feedbackId, int pageNum, int pageSize) {
    // The thread's feedbackId goes into the URL while paging goes in the body, built the same way
    // as in queryAllFeedBacks.
    HttpRequest requset = HttpRequest.post(String.format(ServerApiV1.SERVER_QUERRY_FEEDBACK_ALLMSG, feedbackId));
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    String responseBody;
    int code;
    try {
      JSONObject params = new JSONObject();
      params.put("page_num", pageNum);
      params.put("page_size", pageSize);
      if (startId >= 0) {
        params.put("start_id", startId);
      }
      requset.send(params.toString());
      code = requset.code();
      responseBody = requset.body();

      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
          ServerApiV1.SERVER_QUERRY_FEEDBACK_ALLMSG, params.toString(), code, responseBody));
      if (code == HttpURLConnection.HTTP_OK) {
        return JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, FeedbackMsg.class);
      }else{
        ServerUtils.handleErrRsp(responseBody);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return null;
    }
  }
 
  /**
   * 获取最新交互消息
   */
  public List<FeedbackMsg> queryNewInteractions() {
    // Fetches the latest messages with a plain GET, with no paging and no body.
    HttpRequest requset = HttpRequest.get(String.format(ServerApiV1.SERVER_QUERRY_FEEDBACK_REPLYS));
    requset.contentType("application/json");
    requset.header("Cookie", getCookie());
    String responseBody;
    int code;
    try {
      code = requset.code();
      responseBody = requset.body();
      VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", ServerApiV1.SERVER_QUERRY_FEEDBACK_REPLYS,
          code, responseBody));
      // Unlike the other queries, a non-200 status is not passed to handleErrRsp; it simply falls
      // through to return null.
      if (code == HttpURLConnection.HTTP_OK) {
        return JsonUtils.toObjectList(omapper, responseBody, ArrayList.class, FeedbackMsg.class);
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
    }
    return null;
  }
}
