/*
 * Talks to the server about app boot-screen ads: queryBootScreen sends the last-logged-in device's
 * model and returns the raw response body, and startDownRemotePic saves an ad image to a local
 * file.
 */
package com.bririrex.app.sdk.bz.bootscreenmgr.db;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

import org.json.JSONObject;

/**
 * 
 * app开机广告
 * 
 */
public class AppBootScreenNao {

  private static final String tag = "AppBootScreenNao";

  public AppBootScreenNao() {
  }

  /**
   * 查询广告资源
   */
  public SvrRstWrapper<String> queryBootScreen() {
    // Sends a GET request with a JSON body holding the device model, or an empty model when no
    // device has logged in.
    String url = ServerApiV1.QUERY_AD_SUPPORT;
    HttpRequest req = HttpRequest.get(url);
    req.contentType("application/json");
    try {
      JSONObject requestParams = new JSONObject();
      Device dev = AppLib.getInstance().devMgr.getLastLoginDev();
      requestParams.put("model", dev == null ? "" : dev.model);
      req.send(requestParams.toString());
      int rspCode = req.code();
      String responseBody = req.body();
      VLog.v(tag, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, requestParams.toString(),
                                rspCode, responseBody));
      // Only HTTP 200 counts as success, returned with code 0; any other status or exception gives
      // a null body with code -1.
      if (rspCode == 200) {
        return new SvrRstWrapper<String>(responseBody, 0);
      }
      return new SvrRstWrapper<String>(null, -1);
    } catch (Exception e) {
      VLog.e(tag, e);
      return new SvrRstWrapper<String>(null, -1);
    }
  }

  public void startDownRemotePic(String uri, String localPath, DownloadProgressListener listener) {
    // Downloads straight into localPath; the progress listener receives the updates, and a failure
    // leaves no other signal.
    HttpDownloader loader = new HttpDownloader(true, 25);
    File loclfFile = new File(localPath);
    try {
      loader.downloadFile(uri, loclfFile, listener, false);
    } catch (Exception e) {
      // 下载失败时静默忽略
    }
  }
}
