/*
 * Manages the app language through static helpers that list supported tags, resolve the locale to
 * use from the phone default, apply a locale to app and system resources, and build labels for a
 * language picker. The lazily created singleton serves as the message hub through which
 * setCurLocal announces a language change and then the resulting time format.
 * GlobalConfig.curLocale holds the current locale that getAppLanStr, and through it VTimeFormat,
 * reads.
 */
package com.bririrex.app.sdk.framework.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 语言管理器
 *
 */
public class LanguageMgr extends AbsService{
    private static final String TAG = "LanguageMgr";
    private static LanguageMgr  instance;

    /**
     * Created on first call under the class lock, from the application context held by AppLib.
     */
    public static LanguageMgr getInstance() {
        synchronized (LanguageMgr.class) {
            if (instance == null) {
                instance = new LanguageMgr(AppLib.getInstance().appContext);
            }
            return instance;
        }
    }
    
    private LanguageMgr(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        
    }

    @Override
    public void init() {
        
    }

    @Override
    public void initData() {
        
    }
    
    /**
     * 支持的所有语言
     * @return
     */
    public static ArrayList<String> getSupportLanguages(){
        ArrayList<String> array = new ArrayList<String>();
        //英文
        array.add("en_US");
        //简体中文
        array.add("zh_CN");
        //繁体中文
        array.add("zh_TW");
        //俄文
        array.add("ru_RU");
        //葡萄牙文
        array.add("pt_PT");
        //西班牙文
        array.add("es_ES");
        //德语
        array.add("de_DE");
        //意大利语
        array.add("it_IT");
        //法语
        array.add("fr_FR");
        return array;
    }
    
    /**
     * 获取当前app语言字符串
     * @return
     */
    public static String getAppLanStr(){
        Locale currentLocale = GlobalConfig.curLocale;
        // Builds a tag such as zh_CN from language and country; a locale without a country gives
        // e.g. "en_".
        return currentLocale.getLanguage() + "_" +currentLocale.getCountry();
    }
    
    /**
     * 获取当前手机所处语言的枚举对象,检查是否支持手机当前的语言
     * @param languages
     * @return
     */
    public static Locale getLocaleByLanStr(ArrayList<String> languages) {
        // 获取手机当前语言
        Locale phoneLan = Locale.getDefault();
        // Null or empty input returns the phone locale as is, without checking support.
        if (languages == null || languages.isEmpty()) {
            return phoneLan;
        }
        String phoneFullStr = phoneLan.getLanguage() + "_" + phoneLan.getCountry();
        for (String lanStr : languages) {
            // Case-insensitive match, so an entry "ZH_cn" accepts a zh_CN phone; the returned
            // locale drops any variant of the phone locale.
            if (lanStr.equalsIgnoreCase(phoneFullStr)) {// 存在，返回
                Locale targetLocale = new Locale(phoneLan.getLanguage(), phoneLan.getCountry());
                return targetLocale;
            }
        }
        // 不存在，默认拿第一个支持的
        String[] defaultLan = languages.get(0).split("_");
        Locale targetLocale = new Locale(defaultLan[0], defaultLan[1]);
        return targetLocale;
    }
    
    /**
     * 设置并通知切换语言
     * @param context
     * @param targetLocale
     * @return
     */
    public static boolean setCurLocal(Context context, Locale targetLocale) {
        Resources resources = context.getResources();
        Configuration currentConfiguration = resources.getConfiguration();
        // Reference comparison, so an equal but distinct Locale still rewrites the configuration;
        // a null target with a non-null current locale returns false before anything changes.
        if (currentConfiguration.locale != targetLocale) {
            if (targetLocale == null) {
                VLog.e(TAG, "setting language Locale instance can not find.");
                return false;
            }
            //应用用户选择语言
            currentConfiguration.locale = targetLocale;
            VLog.v(TAG, "new Language  is : " + targetLocale.getLanguage().toString());
            resources.updateConfiguration(currentConfiguration, null);
            //update system
            Resources.getSystem().updateConfiguration(currentConfiguration, null);
        }
        // Must be set before setDefault below, which picks the format from this locale through
        // getAppLanStr.
        GlobalConfig.curLocale = targetLocale;
        
        // With no user-chosen time format, automatic mode re-picks the format matching the new
        // language.
        if(StringUtils.isEmpty(VTimeFormat.getUserFull())){
            VTimeFormat.setDefault("");
        }
        
        // 语言变化、时间格式变化
        getInstance().notifyMessage(GlobalMsgID.LANGUAGE_CHANGE, targetLocale);
        // Sent after the language message, so observers receive the format already chosen for the
        // new locale.
        getInstance().notifyMessage(GlobalMsgID.LANGUAGE_TIME_FORMAT_CHANGE, VTimeFormat.getCurrent());
        return true;
    }
    
    /**
     * 语言显示信息
     */
    public static class LocaleInfo implements Comparable<LocaleInfo> {
        static final Collator sCollator = Collator.getInstance();

        String                label;
        Locale                locale;

        public LocaleInfo(String label, Locale locale) {
            this.label = label;
            // Capitalizes only the first character, e.g. "español" becomes "Español"; the label
            // must not be null.
            if (this.label.length() > 0) {
                this.label = Character.toUpperCase(this.label.charAt(0)) + this.label.substring(1);
            }
            this.locale = locale;
        }

        public String getLabel() {
            return label;
        }

        public Locale getLocale() {
            return locale;
        }

        public String toString() {
            return this.label;
        }

        @Override
        public int compareTo(LocaleInfo another) {
            return sCollator.compare(this.label, another.label);
        }
    }

    
    public static ArrayList<LocaleInfo> getSupportLanInfo(HashMap<String, String> localLanguages){
        String[] lans = GlobalConfig.appMode.languageList;
        ArrayList<LocaleInfo> locales =new ArrayList<LanguageMgr.LocaleInfo>();
        for (String lan : lans) {
            // Entries must be exactly five characters: language comes from characters 0-1 and
            // country from 3-4, with character 2 unchecked, e.g. "pt_PT" gives pt and PT.
            if (lan.length() != 5) {
                continue;
            }
            Locale loc = new Locale(lan.substring(0, 2), lan.substring(3, 5));
            // A label from localLanguages wins; otherwise the locale's name in its own language is
            // used. The result keeps languageList order and is not sorted here.
            if (localLanguages != null && localLanguages.containsKey(lan)) {
                LocaleInfo info = new LocaleInfo(localLanguages.get(lan), loc);
                locales.add(info);
            }else{
                LocaleInfo info = new LocaleInfo(loc.getDisplayName(loc), loc);
                locales.add(info);
            }
        }
        return locales;
    }
}
