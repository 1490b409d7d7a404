/*
 * Checks, removes and adds the current user's bookmark of a shared fragment through HTTP calls
 * that carry the session cookie. The fragment id is formatted into the check and delete URLs,
 * while adding posts a serialized ResEnshrine. Each call logs the URL template, parameters and
 * status, and exceptions are logged and turned into null or -1.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public class ResEnshrineDao extends AbsSrvDao {
  private static final String TAG = "ResEnshrineDao";


  /**
   * 描述：判断用户是否已经收藏该分享块
   */
  public ResEnshrine queryWithFragmentId(long fragId) {
    HttpRequest request =
        HttpRequest.get(String.format(ServerApiV1.STO_IS_ENSHRINE, fragId));
    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_IS_ENSHRINE,
          "fragId:" + fragId, code, str));
      if (code == 200) {
        // A 200 body is mapped to ResEnshrine; a non-200 status or a parse exception gives null.
        return omapper.readValue(str, ResEnshrine.class);
      } else {
        ServerUtils.handleErrRsp(str);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return null;
    }
  }


  /**
   * 取消收藏一条记录
   */
  public int deleteResEnshrine(long fragId) {
    HttpRequest request =
        HttpRequest.delete(String.format(ServerApiV1.STO_ENSHRINE_OPT_DEL, fragId));
    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      int code = request.code();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_ENSHRINE_OPT_DEL,
          "fragid:" + fragId, code));
      // Returns 0 only on 200; other statuses give -1 without calling the error handler, unlike
      // addResEnshrine.
      if (code == 200) {
        return 0;
      } else {
        return -1;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return -1;
    }
  }


  /**
   * 添加一条收藏
   */
  public int addResEnshrine(ResEnshrine resEnshrine) {
    HttpRequest request = HttpRequest.post(ServerApiV1.STO_ENSHRINE_OPT_ADD);
    request.contentType("application/json");
    request.header("Cookie", getCookie());
    try {
      String param = omapper.writeValueAsString(resEnshrine);
      request.send(param);
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_ENSHRINE_OPT_ADD,
          param, code, str));
      if (code == 200) {
        // A 200 with an empty body still counts as failure and returns -1.
        return StringUtils.isEmpty(str) ? -1 : 0;
      } else {
        // Non-200 statuses return the handler's code for the body.
        return ServerUtils.handleErrRsp(str);
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return -1;
    }
  }
}
