/*
 * Reads and clears the current user's fragment like messages on the server through HTTP requests
 * that carry the session cookie. Paged queries post the page number, page size, user id and an
 * optional start id, then map the body to ResfragMsg objects; deleting all and counting use plain
 * GET calls. The query rethrows any exception wrapped in CommNetworkException, while the other two
 * fall back to false or 0.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResFragMsgDao  extends AbsSrvDao {
  private static final String TAG = "ResFragMsgDao";


  /**
   * 描述：根据点赞的用户id分页查询
   */
  public List<ResfragMsg> queryFragMsg(long startId,int pageNum, int pageSize,long userId) throws CommNetworkException {
    HttpRequest request = HttpRequest.post(ServerApiV1.STO_RESFRAG_MSG_QUERY);
    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      JSONObject param = new JSONObject();
      param.put("page_num", pageNum);
      param.put("page_size", pageSize);
      param.put("user_id", userId);
      // A negative startId omits start_id; 0 or higher is sent as given.
      if(startId >= 0){
        param.put("start_id", startId);
      }
      request.send(param.toString());
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_MSG_QUERY,
          param.toString(), code, str));
      if (code == 200) {
        return JsonUtils.toObjectList(omapper, str, ArrayList.class, ResfragMsg.class);
      } else {
        // A non-200 status returns null, so callers must tell it apart from the
        // CommNetworkException thrown on exceptions.
        ServerUtils.handleErrRsp(str);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      // Every exception is wrapped, including JSON building and parsing errors, so callers see a
      // network exception for those too.
      throw new CommNetworkException(e);
    }
  }

  /**
   * 描述：删除全部点赞
   */
  public Boolean  deleteAllCurUserFragMsg() {
    HttpRequest request = HttpRequest.get(ServerApiV1.STO_RESFRAG_MSG_DEL_ALL);
    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_MSG_DEL_ALL,
          "", code, str));
      // Only 200 gives true; the body is only logged.
      if (code == 200) {
        return  true;
      } else {
        return false;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return false;
    }
  }

  /**
   * 描述：计算全部点赞
   */
  public long  countAllCurUserFragMsg() {
    HttpRequest request = HttpRequest.get(ServerApiV1.STO_RESFRAG_MSG_COUNT);
    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_RESFRAG_MSG_COUNT,
          "", code, str));
      if (code == 200) {
        // Reads the count field and falls back to 0 when it is absent, e.g. {"count":5} gives 5
        // and {} gives 0; a body that is not valid JSON throws and also yields 0.
        return  new JSONObject(str).optLong("count",0) ;
      } else {
        return 0;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return 0;
    }
  }

}
