/*
 * Static feature gates that combine GlobalConfig switches with the given or current locale.
 * Several gates need a domestic phone, their switch and a locale equal to
 * Locale.SIMPLIFIED_CHINESE. Others ignore the locale argument and follow their switch or a fixed
 * value.
 */
package com.bririrex.app.sdk.framework.language;

import com.bririrex.app.sdk.GlobalConfig;

import java.util.Locale;

/**
 * 各地区语言支持的功能
 *
 */
public class LanguageSupportChecker {
    /**
     * 支持功能指引
     * @param locale:null时取默认当前语言
     * 
     */
    public static boolean isSupportFunctionWizard(Locale locale) {
        if(GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportNewGuide()) {
            return false;
        }
        // A null argument falls back to GlobalConfig.curLocale; Locale.equals also compares the
        // variant, so a zh_CN locale with a variant does not match.
        locale = locale==null?GlobalConfig.curLocale:locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return true;
        }
        return false;
    }

    /**
     * 支持轨迹分享
     * 
     */
    public static boolean isSupportTrackShare(Locale locale) {
        // Off for the Custom_volvo app mode or when the switch is off, otherwise follows the GPS
        // support flag; the locale is not used.
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_volvo || !GlobalConfig.isSupportTrackShare()) {
            return false;
        }
        
        return GlobalConfig.IS_SUPPORT_GPS;
    }

    /**
     * 支持图片美化
     * 
     */
    public static boolean isSupportImageBeautify(Locale locale) {
        // Depends only on the beautify switch; the locale is not consulted.
        if(!GlobalConfig.isSupportBeatuify()) {
            return false;
        }
        return true;
    }

    /**
     * 支持图片美化:英文翻译
     * @param locale:null时取默认当前语言
     * 
     */
    public static boolean isSupportImageLetterTrans(Locale locale) {
        if(GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportBeatuifyTranslate()) {
            return false;
        }
        // Same rule as the wizard gate: null uses the current locale, and only simplified Chinese
        // passes.
        locale = locale==null?GlobalConfig.curLocale:locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return true;
        }
        return false;
    }

    /**
     * 支持摩友风采驾驶证评分
     * @param locale:null时取默认当前语言
     * 
     */
    public static boolean isSupportMotorScore(Locale locale) {
        if(GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportMotorScore()) {
            return false;
        }
        locale = locale==null?GlobalConfig.curLocale:locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return false;
        }
        return false;
    }

    /**
     * 支持商城
     * @param locale:null时取默认当前语言
     * 
     */
    public static boolean isSupportStore(Locale locale) {
        // The store gate combines the abroad check, its switch and simplified Chinese, like the
        // wizard gate.
        if(GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportStore()) {
            return false;
        }
        locale = locale==null?GlobalConfig.curLocale:locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return true;
        }
        return false;
    }

    /**
     * 支持帮助
     * 
     */
    public static boolean isSupportHelp(Locale locale) {
       // Follows the help switch alone.
       if(!GlobalConfig.isSupportHelp()){
           return false;
       }
       return true;
    }
    
    /**
     * 支持登录和第三方认证
     * 
     */
    public static boolean isSupportThirdAuth(Locale locale) {
       // Follows the third-party auth switch alone.
       if(!GlobalConfig.isSupportThirdAuth()){
           return false;
       }
       return true;
    }
    
    /**
     * 支持曝光设置
     * @param locale:null时取默认当前语言
     * 
     */
    public static boolean isSupportExposure(Locale locale) {
        if(GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportExposure()){
            return false;
        }
        locale = locale==null?GlobalConfig.curLocale:locale;
        if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            return true;
        }
        return false;
    }
    
    /**
     * 支持消息推送
     * @return
     */
    public static boolean isSupportMsgPush(Locale locale) {
        // Fixed: message push is reported unsupported whatever the locale.
        return false;
    }
    
    /**
     * 支持精准地图
     * @return
     */
    public static boolean isSupportPrecisionMap(Locale locale) {
        // Fixed: the precision map is reported supported whatever the locale.
        return true;
    }
}
