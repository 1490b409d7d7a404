package com.ts.faerie.android.quickscene.callbacks;

import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Describe: 情景选择接口回调Listener
 */
public interface ITriggerSelectCallBack {
    /**
     * 手动触发
     */
    void manualTrigger();

    /**
     * 自动触发
     */
    void autoTriggerAdd(AutoTriggerCapableBean bean, List<LinkedHashMap<Integer, String>> triggerList, boolean isTimeOrWeather, int position);
}
