/*
 * Queries, adds and removes a user's favourite on a share fragment. Each request sends a JSON
 * content type and the cookie from getCookie, and the fragment id is formatted into the URL
 * template. The query returns the parsed ResFav or null, delete returns 0 or -1, and add returns
 * 0, -1 or the result of handleErrRsp.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Favourite (收藏) operations on a share fragment, with the fragment id put into the URL template.
 */
public class ResFavDao extends AbsSrvDao {
  private static final String TAG = "ResFavDao";

  /**
   * 描述：判断用户是否已经收藏该分享块；没有收藏或出错时为null
   */
  public ResFav queryWithFragmentId(long fragId) {
    HttpRequest request = HttpRequest.get(String.format(ServerApiV1.STO_IS_FAV, fragId));
    request.contentType("application/json");
    request.header("Cookie", getCookie());
    try {
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_IS_FAV, "fragId:" + fragId, code, str));
      // Only status 200 is parsed into a ResFav; any other status goes through handleErrRsp and
      // ends in null.
      if (code == 200) {
        return omapper.readValue(str, ResFav.class);
      }
      ServerUtils.handleErrRsp(str);
    } catch (Exception e) {
      // Exceptions are swallowed, so null means either not favourited or a failed request.
      VLog.e(TAG, e);
    }
    return null;
  }

  /**
   * 取消收藏一条记录
   */
  public int deleteResFav(long fragId) {
    HttpRequest request = HttpRequest.delete(String.format(ServerApiV1.STO_FAV_OPT_DEL, fragId));
    request.contentType("application/json");
    request.header("Cookie", getCookie());
    try {
      int code = request.code();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s", ServerApiV1.STO_FAV_OPT_DEL, "fragid:" + fragId, code));
      // Only 200 counts as success; any other status gives -1 without reading the body.
      return code == 200 ? 0 : -1;
    } catch (Exception e) {
      VLog.e(TAG, e);
      return -1;
    }
  }

  /**
   * 添加一条收藏
   */
  public int addResFav(ResFav resFav) {
    HttpRequest request = HttpRequest.post(ServerApiV1.STO_FAV_OPT_ADD);
    request.contentType("application/json");
    request.header("Cookie", getCookie());
    try {
      String param = omapper.writeValueAsString(resFav);
      request.send(param);
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.STO_FAV_OPT_ADD, param, code, str));
      if (code == 200) {
        // A 200 with an empty or null body still counts as failure and returns -1.
        return StringUtils.isEmpty(str) ? -1 : 0;
      }
      // A status other than 200 returns whatever handleErrRsp derives from the reply body.
      return ServerUtils.handleErrRsp(str);
    } catch (Exception e) {
      VLog.e(TAG, e);
      return -1;
    }
  }
}
