/*
 * Fetches one page of image subtitles from the server by posting the page number and size with the
 * session cookie, and maps a 200 body to ImgSubtitles objects.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubtitlesNao extends AbsSrvDao {
  private static final String TAG = "SubtitlesNao";

  /**
   * 描述：分页查询字幕列表
   */
  public List<ImgSubtitles> queryEnshireFrag(int pageNum, int pageSize) {
    HttpRequest request = HttpRequest.post(ServerApiV1.SUBTITLES_QUERY);

    request.contentType("application/json");
    request.header("Cookie", getCookie());

    try {
      // No start id is sent here, so paging relies only on page_num and page_size.
      JSONObject param = new JSONObject();
      param.put("page_num", pageNum);
      param.put("page_size", pageSize);
      request.send(param.toString());
      int code = request.code();
      String str = request.body();
      VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.SUBTITLES_QUERY, param.toString(), code, str));
      // Only 200 is parsed into the list; any other status, or any exception while building,
      // sending or parsing, returns null, which callers must check.
      if (code == 200) {
        return JsonUtils.toObjectList(omapper, str, ArrayList.class, ImgSubtitles.class);
      } else {
        // 获取错误
        ServerUtils.handleErrRsp(str);
        return null;
      }
    } catch (Exception e) {
      VLog.e(TAG, e);
      return null;
    }
  }

}
