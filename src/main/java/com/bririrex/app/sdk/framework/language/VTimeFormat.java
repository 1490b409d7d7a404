/*
 * Holds one language's set of date and time patterns parsed from a JSON line, plus a static
 * registry loaded from the custom_time_format asset. init fills formatList and restores the choice
 * saved in VParams under time_format_current_tagstring, where an empty value means automatic
 * choice by app language and otherwise holds the chosen full pattern. Until init runs, formatList
 * is empty and current is null. setDefault switches the static current format and saves the mode;
 * getCurrent, getFulls and getFullsRu read the registry.
 */
package com.bririrex.app.sdk.framework.language;

import android.content.Context;

import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统时间格式
 *
 */
public class VTimeFormat {
    public final String langStr;
    public final String full;
    public final String fullRu;
    public final String dayTime;
    public final String timeLessSecond;
    public final String time;
    public final String date;
    public final String lessYearSecond;
    public final String lessSecond;
    
    private static final String FILE_NAME = "custom_time_format";
    private static VTimeFormat current;
    public final static ArrayList<VTimeFormat> formatList = new ArrayList<VTimeFormat>();
    
    public static void init(Context context){
        BufferedReader br = null;
        try {
            // Each asset line is a separate JSON object; lines that fail to parse are skipped, and
            // an IOException keeps whatever was read before it.
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE_NAME)));
            String line = null;
            while ((line = br.readLine()) != null) {
                VTimeFormat item = new VTimeFormat(line);
                if(item.isDataOk){
                    formatList.add(item);
                }
            }
        } catch (IOException e) {
            VLog.e("VTimeFormat.init", e);
        }finally{
            IoUtils.closeSilently(br);
        }
        // Guarantees at least one format, which setDefault relies on when it falls back to index
        // 0; the built-in line uses = between keys and values, which org.json accepts.
        if(formatList.isEmpty()){
            formatList.add(new VTimeFormat("{\"langStr\"=\"en_US\", \"full\"=\"M/d/yyyy h:mm:ss a\", \"date\"=\"M/d/yyyy\", "
                    + "\"time\"=\"h:mm:ss a\", \"less_second\"=\"M/d/yyyy h:mm a\", \"less_year_second\"=\"M/d h:mm a\", \"less_second_time\"=\"h:mm a\",\"day\"=\"M/d\"}"));
        }
        String tag = (String)VParams.getParam("time_format_current_tagstring", "");
        setDefault(tag);
    }
    
    private boolean isDataOk = true;
    /**
     * 构造函数
     * @param data    一行JSON格式的时间格式配置
     */
    public VTimeFormat(String data){
        JSONObject obj;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            // 数据无效时用空对象，字段取空串
            obj = new JSONObject();
            isDataOk = false;
        }
        // optString yields an empty string for any missing key, so valid JSON lacking keys is
        // still accepted with those fields empty.
        langStr = obj.optString("langStr");
        full = obj.optString("full");
        fullRu = obj.optString("full_ru");
        date = obj.optString("date");
        time = obj.optString("time");
        lessSecond = obj.optString("less_second");
        lessYearSecond = obj.optString("less_year_second");
        timeLessSecond = obj.optString("less_second_time");
        dayTime = obj.optString("day");
    }
    
    /**
     * 设置默认的格式
     * @param tag
     * @return
     */
    public static boolean setDefault(String tag){
        // Empty tag means automatic mode: the first format whose langStr ends the app tag wins,
        // e.g. app tag en_US matches langStr en_US, and the empty tag is saved to keep auto mode.
        if(StringUtils.isEmpty(tag)){
            String current = LanguageMgr.getAppLanStr();
            for (VTimeFormat f : formatList) {
                if(current.endsWith(f.langStr)){
                    VTimeFormat.current = f;
                    VParams.putParam("time_format_current_tagstring", "");
                    VLog.i("VTimeFormat.setDefault()", "set auto success");
                    return true;
                }
            }
        }else{
            for (VTimeFormat f : formatList) {
                // Manual mode takes the first format whose full pattern ends the tag and saves
                // that pattern.
                if(tag.endsWith(f.full)){
                    VTimeFormat.current = f;
                    VParams.putParam("time_format_current_tagstring", f.full);
                    VLog.i("VTimeFormat.setDefault()", "set manual success");
                    return true;
                }
            }
        }
        // On no match the previous format stays, and the first entry is used only when none was
        // set yet; the saved tag is left unchanged and false is returned.
        if(VTimeFormat.current == null){
            VTimeFormat.current = formatList.get(0); // set default time format
        }
        VLog.i("VTimeFormat.setDefault()", tag + " set fail");
        return false;
    }
    
    /**
     * 获取格式
     * @return
     */
    public static VTimeFormat getCurrent(){
        return current;
    }
    
    /**
     * 获取所有完整格式(去重并排序)
     * @return
     */
    public static ArrayList<String> getFulls(){
        HashSet<String> temp = new HashSet<String>();
        for (VTimeFormat f : formatList) {
            temp.add(f.full);
        }
        ArrayList<String> newList = new ArrayList<String>();
        newList.addAll(temp);
        StringUtils.sort(newList, true);
        return newList;
    }
    
    /**
     * 获取俄语格式
     * @return
     */
    public static ArrayList<String> getFullsRu(){
        ArrayList<String> fulls = getFulls();
        ArrayList<String> fullsRu = new ArrayList<String>();
        for (String full : fulls) {
            for (VTimeFormat f : formatList) {
                // For each distinct full pattern, takes fullRu from the first format having it; an
                // empty full pattern is skipped, so this list can be shorter than getFulls and
                // lose index alignment.
                if(!StringUtils.isEmpty(full) && full.equals(f.full)){
                    fullsRu.add(f.fullRu);
                    break;
                }
            }
        }
        return fullsRu;
    }
    
    /**
     * 获取用户选择的 格式
     * @return format, 未选择时为空串
     */
    public static String getUserFull(){
        // An empty string means automatic mode.
        return (String)VParams.getParam("time_format_current_tagstring", "");
    }
}
