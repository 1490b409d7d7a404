/*
 * Eagerly created singleton that hands out message handlers by module and handler type, caching
 * each created handler in a two-level sparse array so later requests reuse it. It also maps
 * command codes to an HTTP method and module types to a URL prefix.
 */
package com.bririrex.app.sdk.framework;

import android.util.SparseArray;

import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.MailMsgHandler;
import com.bririrex.app.sdk.bz.albummgr.handler.ResMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.handler.DeviceMsgHandler;
import com.bririrex.app.sdk.bz.gpsmgr.handler.TrackMsgHandler;
import com.bririrex.app.sdk.bz.livemgr.handler.LiveMsgHandler;
import com.bririrex.app.sdk.transport.constant.NetworkContast;

public class DevApiTypeMgr {

    public static final int    UNKNOWN_MODULE = -1;
    public static final int    MAIL_MODULE    = 0x00;
    public static final int    DEV_MODULE     = 0x01;
    public static final int    ALBUM_MODULE   = 0x02;
    public static final int    VIDEO_MODULE   = 0x03;
    public static final int    USER_MODULE    = 0x04;
    public static final int    GPS_MODULE     = 0x05;
    public static final int    HOTSPOT_MODULE = 0x06;

    private static DevApiTypeMgr     instance = new DevApiTypeMgr();

    public  SparseArray<SparseArray<IMsgHandler>> handlerMap = new SparseArray<SparseArray<IMsgHandler>>();
    
    public static DevApiTypeMgr getInstance() {
        return instance;
    }

    public IMsgHandler getMsgHandler(int handlerType, int moduleType) {
        IMsgHandler handler = null;
        
        // Cache first: the outer array is keyed by module and the inner one by handler type, so a
        // hit skips construction.
        if(handlerMap.get(moduleType) != null){
            handler = handlerMap.get(moduleType).get(handlerType);
            if(handler != null) return handler;
        }
        
        // Only MAIL_MODULE builds handlers, with handlerType picking the class and unknown types
        // falling back to MailMsgHandler; e.g. type 4 yields a new MailMsgHandler cached under key
        // 4, separate from the one under key 0.
        switch (moduleType) {
        case MAIL_MODULE:
            switch (handlerType) {
            case 0:
                handler = new MailMsgHandler();
                break;

            case 1:
                handler = new DeviceMsgHandler();
                break;

            case 2:
                handler = new ResMsgHandler();
                break;
                
            case 3:
                handler = new LiveMsgHandler();
                break;
                
            case 5:
                handler = new TrackMsgHandler();
                break;

            default:
                handler = new MailMsgHandler();
                break;
            }
            break;
        // Any other module yields null, which is not cached, so each such call reaches this switch
        // again.
        default:
            break;
        }

        // 存储对应的handler(空不存储)
        if (handler != null){
            // The inner array for a module is created when its first handler is cached.
            if(handlerMap.get(moduleType) == null){
                SparseArray<IMsgHandler> array = new SparseArray<IMsgHandler>();
                array.put(handlerType, handler);
                handlerMap.put(moduleType, array);
            }else{
                handlerMap.get(moduleType).put(handlerType, handler);
            }
        }
        
        return handler;
    }

    public int getCmdHttpMethod(int cmd) {
        // Command 1 maps to GET; 0 and every other value keep POST.
        int httpMethod = NetworkContast.HTTP_METHOD_POST;// 默认HTTP_METHOD_POST
        switch (cmd) {
        case 0:
            httpMethod = NetworkContast.HTTP_METHOD_POST;
            break;
        case 1:
            httpMethod = NetworkContast.HTTP_METHOD_GET;
            break;
        default:
            break;
        }
        return httpMethod;
    }

    public String getHttpUrlPre(int moduleType) {
        // Only MAIL_MODULE has a prefix; any other module gets an empty string.
        String urlPre = "";// 默认
        switch (moduleType) {
        case MAIL_MODULE:// 邮件
            urlPre = "/vcam/cmd.cgi?cmd=";
            break;

        default:
            break;
        }
        return urlPre;
    }
}
