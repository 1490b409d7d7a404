/*
 * Builds ACTION_SEND intents aimed at the WhatsApp package and starts them through VApplication's
 * context, for text, images and videos. The title/body/link overload assembles one text message
 * and hands it to the text overload. The text overload first asks PackageManager for a matching
 * activity and reports any failure to the listener. The image and video methods skip that check
 * and show a toast when no activity handles the intent. All share methods are static, so the
 * singleton instance carries no state they depend on.
 */
package com.bririrex.app.ui.logonshare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.util.VToast;

import java.io.File;
import java.util.List;

/**
 * 系统功能：whatsapp接口
 */
public class VWhatsAppMgr {
	
	/** whatsapp包名**/
    public final static String PACKAGE_NAME          = "com.whatsapp";
    
    /** 分享内容最大长度**/
    public final static int MAX_LENGHT = 100;
    
    private static VWhatsAppMgr instance;
    
    
    
    /**
     * Lazily creates the single instance, with double-checked locking on the class object.
     */
    public static VWhatsAppMgr getInstance(){
    if(instance == null){
    	synchronized(VWhatsAppMgr.class){
    		if(instance == null){
    			instance = new VWhatsAppMgr();
    		}
    	}
    }
    return instance;
    
    }


	private VWhatsAppMgr(){
		
	}

	
    /**
     * Joins title, body and link, one per line. Example: title "Hi", a 150-char body and link L
     * give "Hi\n" + the body's first 100 chars + "\n" + L. When the title equals the body, only
     * the title is kept. When both are empty, the result is just the link.
     */
    public static void doShare(String title, String body, String shareLink, String tags,
			ShareThirdPlatformHandler.OnShareListener callBack) {
		String shareInfo = "";
		if (!StringUtils.isEmpty(title)
				&& !StringUtils.isEmpty(body)) {
			shareInfo += title + "\n";
			if (!title.equals(body)) {
				shareInfo += (body.length() > MAX_LENGHT ? body
						.substring(0, MAX_LENGHT) : body) + "\n";
			}
		} else if (!StringUtils.isEmpty(title)) {
			shareInfo += title + "\n";
		} else if (!StringUtils.isEmpty(body)) {
			shareInfo += (body.length() > MAX_LENGHT ? body.substring(
					0, MAX_LENGHT) : body) + "\n";
		}
		shareInfo += shareLink;
		doShare(shareInfo, callBack);
	}
    
    
    public static void doShare(String content, ShareThirdPlatformHandler.OnShareListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(PACKAGE_NAME);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VApplication.getApplication();
            PackageManager pm = VApplication.getInstance().getPackageManager();
            // MATCH_DEFAULT_ONLY limits the results to activities that accept the default
            // category, which are the ones startActivity can launch.
            List<ResolveInfo> actList =  pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isAvailable = false;
            for (ResolveInfo info:actList) {
                // The first resolved activity whose package name begins with PACKAGE_NAME is set
                // as the explicit target. If none matches, nothing is started and the listener
                // gets error code 2.
                if (info.activityInfo.packageName.startsWith(PACKAGE_NAME)) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    isAvailable = true;
                    break;
                }
            }
            if (isAvailable) {
            	VApplication.getContext().startActivity(intent);
            } else {
                if (listener != null){
                    listener.onError(2,null);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            // Error code 0 carries the exception when the launch still fails after resolving.
            if (listener != null){
                listener.onError(0,anfe);
            }
        }
    }
    
    /**
     * 分享图片内容
     * @param filePath  图片的路径
     */
    public static void doImageShare(String filePath){
    	try {
    		Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("image/*");
    		intent.setPackage(PACKAGE_NAME);
    		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		VApplication.getContext().startActivity(intent);
    		} catch (ActivityNotFoundException anfe) {
    		VToast.makeLong(R.string.upload_failed);
    		}
    	}
   
    
    public static void doVideoShare(String filePath){
    	try {
    		Intent intent = new Intent(Intent.ACTION_SEND);
    		intent.setType("video/*");
    		intent.setPackage(PACKAGE_NAME);
    		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		VApplication.getContext().startActivity(intent);
    		} catch (ActivityNotFoundException anfe) {
    		VToast.makeLong(R.string.upload_failed);
    		}
    	}
    
    
    
}
