/*
 * Caches trigger-condition capabilities and maps scene conditions and option positions to
 * capability entries and option keys. setConditions should run before setTriggerConditionData.
 * That method expands numberList options, then keeps only beans whose configuration code is
 * supported, replacing the stored list. setTriggerConditionDataUs stores a second list with
 * options expanded but not filtered. getTriggerCapable searches the filtered list, while getKey
 * and getIndex convert between an option's position and its key.
 */
package com.ts.faerie.android.quickscene.global.cache;

import android.text.TextUtils;

import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.utils.GsonUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriggerCapabilityCache {

    private static final String TAG = "TriggerCapabilityCache";
    private static TriggerCapabilityCache sInstance;

    /**
     * Filtered list after handleCarConfiguration; null until data has been set.
     */
    private List<AutoTriggerCapableBean> mAutoTriggerCapableList;
    /**
     * Supported configuration codes; null or empty makes handleCarConfiguration drop every bean.
     */
    private List<String> mConditionsCode;
    private List<AutoTriggerCapableBean> mAutoTriggerCapableListUs;
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    public static TriggerCapabilityCache getInstance() {
        if (sInstance == null) {
            sInstance = new TriggerCapabilityCache();
        }
        return sInstance;
    }
    public void setConditions(List<String> conditionsCode) {
        mConditionsCode = conditionsCode;
        LogUtils.debug(TAG + "setConditions : " + mConditionsCode);
    }
    public List<String> getConditionsCode() {
        return mConditionsCode;
    }
    /**
     * A null list returns early and keeps the previous data. Filtering reads mConditionsCode at
     * this moment, so codes set later do not change this list.
     */
    public void setTriggerConditionData(List<AutoTriggerCapableBean> autoTriggerCapableList) {
        if (autoTriggerCapableList ==null) {
            return;
        }else {
            this.mAutoTriggerCapableList = autoTriggerCapableList;
        }
        handleOptionData(autoTriggerCapableList);
        handleCarConfiguration();
    }

    public void setTriggerConditionDataUs(List<AutoTriggerCapableBean> autoTriggerCapableListUs) {
        if (autoTriggerCapableListUs == null) {
            return;
        }else {
            this.mAutoTriggerCapableListUs = autoTriggerCapableListUs;
        }
        handleOptionData(autoTriggerCapableListUs);
        LogUtils.debug(TAG + ": mAutoTriggerCapableListUs : " + mAutoTriggerCapableListUs);
    }

    /**
     * 增加numberList功能选项 因为可通过设置numberList来动态修改功能选项值
     * numberList格式 开始_间隔_最后 比如：10_2_20 或者 10_2_20,℃
     */
    private void handleOptionData(List<AutoTriggerCapableBean> autoTriggerCapableListUs) {
        for (AutoTriggerCapableBean autoTriggerCapable : autoTriggerCapableListUs) {
            List<LinkedHashMap<String, String>> conditionOptions = autoTriggerCapable.getConditionOption();
            if (null == conditionOptions || conditionOptions.size() == 0) {
                continue;
            }
            // Each option map is edited in place, so the caller's beans carry the expanded
            // options.
            for (LinkedHashMap<String, String> conditionOption : conditionOptions) {
                handleConditionOptionMap(conditionOption);
            }
        }
    }

    private void handleConditionOptionMap(LinkedHashMap<String, String> conditionOption) {
        // Iterates a copy because the original map is changed inside the loop.
        Set<Map.Entry<String, String>> entries = new LinkedHashMap<>(conditionOption).entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && "numberList".equals(key)) {
                conditionOption.remove(key);
                String[] values = value.split(",");
                if (values.length == 0) {
                    continue;
                }
                String numberList = "";
                String unit = "";
                // With two or more comma parts the second part is the unit and any further parts
                // are ignored, e.g. "10_2_20,℃" gives unit "℃".
                switch (values.length) {
                    case 1:
                        numberList = values[0];
                        break;
                    case 2:
                    default:
                        numberList = values[0];
                        unit = values[1];
                        break;
                }
                String[] numStrings = numberList.split("_");
                // Requires the exact form start_step_end with a positive step; any other number
                // list is dropped without options.
                int start;
                int space;
                int end;
                try {
                    // Parts are read as start, step, end, and parts after the third are ignored.
                    // "10_2_20" with unit ℃ adds keys "10","12",…,"20" with values "10℃"…"20℃",
                    // while "5" or "a_2_9" add nothing.
                    start = Integer.parseInt(numStrings[0]);
                    space = Integer.parseInt(numStrings[1]);
                    end = Integer.parseInt(numStrings[2]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    continue;
                }
                if (space <= 0) {
                    continue;
                }
                for (int i = start; i <= end; i += space) {
                    conditionOption.put(String.valueOf(i), i + unit);
                }
            }
        }
    }
    /**
     * 处理不支持的配置的功能
     */
    private void handleCarConfiguration() {
        // Null beans are dropped; beans with an empty configuration code are kept by default, and
        // others only when their code is supported.
        List<AutoTriggerCapableBean> list = new ArrayList<>();
        for (AutoTriggerCapableBean bean : mAutoTriggerCapableList) {
            if (bean == null) {
                continue;
            }
            String configurationCode = bean.getConfigurationCode();
            // The check sits inside the loop, so with no condition codes the result list ends up
            // empty.
            if (mConditionsCode == null || mConditionsCode.isEmpty()) {
                continue;
            }
            if (!TextUtils.isEmpty(configurationCode)) {
                boolean isHide = mConditionsCode.contains(configurationCode);
                LogUtils.debug(TAG + "handleCarConfiguration : " + configurationCode + " " + isHide + " mConditionsCode :" + mConditionsCode);
                if (isHide) {
                    list.add(bean);
                }
            } else {
                //空串是默认展示的功能
                list.add(bean);
            }
        }
        this.mAutoTriggerCapableList = list;
    }

    public List<AutoTriggerCapableBean> getData() {
        return mAutoTriggerCapableList;
    }

    public List<AutoTriggerCapableBean> getDataUs() {
        return mAutoTriggerCapableListUs;
    }
    /**
     * Returns the first bean whose first two positions equal the condition's type and id. When the
     * condition has more than two values, its first value must also equal the third position. E.g.
     * positions [2, 5, 1] match type 2, id 5 with value [1, x, y] but not [0, x, y]. The result is
     * null if nothing matches or no data is set.
     */
    public AutoTriggerCapableBean getTriggerCapable(SceneContentBean.SceneConditions condition) {
        if (mAutoTriggerCapableList != null) {
            for (AutoTriggerCapableBean bean : mAutoTriggerCapableList) {
                List<Integer> typeIdPosition = bean.getTypeIdPosition();
                // A bean with no positions matches nothing; the search moves on to the next bean.
                if (null == typeIdPosition || typeIdPosition.isEmpty()) {
                    continue;
                }
                if (typeIdPosition.get(0) == condition.getConditionType() && typeIdPosition.get(1) == condition.getConditionId()) {
                    List<Object> conditionValue = condition.getConditionValue();
                    // Conditions with two or fewer values skip the third check, so the first bean
                    // matching type and id is returned.
                    if (conditionValue.size() > 2) {
                        if (GsonUtil.objectToInt(conditionValue.get(0)) != typeIdPosition.get(2)) {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
                return bean;
            }
        }
        return null;
    }

    /**
     * 通过下标得到key值，根据下标循环取出位置的key值
     * @param keyMap 选项集合
     * @param index 下标
     * @return 处理后的key值
     */
    public Object getKey(LinkedHashMap<String, String> keyMap, int index) {
        // Walks keys in insertion order; a null map or a position past the end gives null. "true"
        // and "false" become Booleans, and other keys become Integers.
        if (keyMap != null) {
            Set<String> set = keyMap.keySet();
            Iterator<String> iterator = set.iterator();
            int mIndex = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (mIndex == index) {
                    return handleKey(key);
                }
                mIndex ++;
            }
        }
        return null;
    }

    /**
     * 通过下标index得到key值，根据下标循环取出位置的key值
     * @param keyMap 选项集合
     * @param index 下标
     * @param controlType 设备类型
     * @param controlId 功能ID
     * @return key值，设备类型0、功能ID 11时返回原始字符串
     */
    public Object getKey(LinkedHashMap<String, String> keyMap, int index, int controlType, int controlId) {
        if (keyMap != null) {
            Set<String> set = keyMap.keySet();
            Iterator<String> iterator = set.iterator();
            int mIndex = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (mIndex == index) {
                    // For device type 0 and function id 11 the key is returned as text, so
                    // non-numeric keys never reach Integer.parseInt.
                    if (controlType == 0 && controlId == 11) {
                        return key;
                    } else {
                        return handleKey(key);
                    }
                }
                mIndex ++;
            }
        }
        return null;
    }

    /**
     * 处理key的一些特殊类型值
     * @param key key的String类型
     * @return 转化后特殊值的类型
     */
    private Object handleKey(String key) {
        // Keys other than "true" and "false" must be integer text, otherwise Integer.parseInt
        // throws NumberFormatException.
        if (key.equals(TRUE)) {
            return true;
        }
        if (key.equals(FALSE)) {
            return false;
        }
        return Integer.parseInt(key);
    }

    /**
     * 根据key得到对应的下标
     * @param optionMap 集合
     * @param key key值
     * @return 下标值
     */
    public int getIndex(LinkedHashMap<String, String> optionMap, String key) {
        // Returns -1 for a null map, a null or empty key, or a key not present. Unlike
        // getFuncIndex in ActionCapabilityCache, a miss is distinct from the first position; e.g.
        // keys "0","1","2" with key "2" give 2.
        if (null != optionMap && key != null && !key.isEmpty()) {
            Set<String> set = optionMap.keySet();
            int index = 0;
            for (String s : set) {
                if (s.equals(key)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
