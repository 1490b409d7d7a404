/*
 * Two insertion-ordered maps, so parameters keep the order in which they were put.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用参数保存命令的参数：整型和字符串型的键值
 */
public class GeneralParam {
    public Map<String, Integer> intParam = new LinkedHashMap<String, Integer>();
    public Map<String, String> strParam = new LinkedHashMap<String, String>();
}
