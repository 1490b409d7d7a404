/*
 * Sends comment requests for a resource fragment to the server over HTTP, each carrying the
 * session cookie and a JSON content type. Inserting serializes a ResComment, and a 200 reply also
 * records a community-comment count event. Listing posts paging fields and maps the reply body to
 * ResComment objects. Failures are logged and become -1 or the error handler's code for inserts,
 * and null for lists.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResCommentDao extends AbsSrvDao {
  private static final String TAG = "ResCommentDao";


  /**
   * 描述：插入评论
   */
  public int insertResComment(ResComment resComment) {
    HttpRequest request = HttpRequest.post(ServerApiV1.STO_COMMENT);
    request.contentType("application/json");
    request.header("Cookie", getCookie());
    try {
      // A serialization or transport exception jumps to the catch below, which returns -1.
      String param = omapper.writeValueAsString(resComment);
      request.send(param);
      int code = request.code();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_COMMENT, param, code));
      // Only a 200 counts as success and triggers the statistic; any other status returns whatever
      // ServerUtils.handleErrRsp gives for the body.
      if (code == 200) {
        statisticComment();
        return 0;
      } else {
        return ServerUtils.handleErrRsp(request.body());
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return -1;
    }
  }

  /**
   * Queues one COMMUNITY_COMMENT count event with the AppLib instance's statistic manager; it is
   * called only after a successful insert.
   */
  private void statisticComment(){
    StatisticCountInfo target = new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_COMMENT);
    AppLib.getInstance().statisticMgr.addStatisticEvent(target);
  }

  /**
   * 根据分块id分页查询评论列表
   */
  public List<ResComment> queryResComments(long resFragId, int pageNum, int pageSize) {
    // Passes -1 as startId so the request carries no start_id field.
    return queryResComments(-1,resFragId, pageNum, pageSize);
  }

  /**
   * 根据分块id分页查询评论列表
   */
  @SuppressWarnings("unchecked")
  public List<ResComment> queryResComments(long startId, long resFragId, int pageNum, int pageSize) {
    HttpRequest request =
        HttpRequest.post(String.format(ServerApiV1.STO_FRAGMENT_COMMENTS, resFragId));
    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      JSONObject param = new JSONObject();
      param.put("page_num", pageNum);
      param.put("page_size", pageSize);
      // A negative startId leaves start_id out; 0 or above is sent, so a startId of 0 still adds
      // start_id 0.
      if(startId >= 0){
        param.put("start_id", startId);
      }
      request.send(param.toString());
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FRAGMENT_COMMENTS,
          param.toString(), code, str));
      if (code == 200) {
        return JsonUtils.toObjectList(omapper, str, ArrayList.class, ResComment.class);
      } else {
        // The handler's result is discarded, so a non-200 status and an exception both yield null.
        ServerUtils.handleErrRsp(str);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return null;
    }
  }
}
