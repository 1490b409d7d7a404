/*
 * Static checks for whether an app is present. Two of them scan the installed-package list for a
 * package name; the third asks the package manager whether any activity handles an alipays URI.
 */
package com.galvino.union.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class IsInstallApp {
    /**
     * 判断微信客户端是否安装
     * @return 是否安装
     */
    public static boolean isWechatAvalible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // A linear scan over all packages; flag 0 requests no extra package details, and a null
        // list counts as not installed.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // The match is exact and case-sensitive on the package name.
                if ("com.tencent.mm".equals(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 判断支付宝客户端是否安装
     * @return 是否安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Resolves the intent without launching it; a non-null component means some installed app
        // handles the scheme, and that app need not be the one named in the URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean hasInstalledAlipayClient = componentName != null;
        return hasInstalledAlipayClient;
    }

    public  static boolean isAppAvalible(Context context, String appName){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
        // Every package name is copied into a list first, and then a single contains() call does
        // the check; the result matches the loop in isWechatAvalible with appName in place of the
        // fixed name.
        List<String> tmpList = new ArrayList<String>();
        if(paklist!=null){
            for(int i=0;i<paklist.size();i++){
                tmpList.add(paklist.get(i).packageName);
            }
        }
       // appName must be a package name, not a display label.
       return tmpList.contains(appName);
    }
}
