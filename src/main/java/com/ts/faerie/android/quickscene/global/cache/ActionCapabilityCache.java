/*
 * Caches the vehicle's executable-action capabilities and turns a user's selection into the Bundle
 * that describes a scene action. setAbilities must run before setExecActionAbilityData. That
 * method expands numberList options, drops beans and functions whose configuration code is not
 * among the ability codes, and flattens the rest into FunctionExecBean entries. It also builds the
 * list of function ids whose values are not recorded. The lookup methods and handleSelectData read
 * this state afterwards. setExecActionAbilityDataUs keeps a separate, unfiltered list that only
 * findUsAbilityData searches.
 */
package com.ts.faerie.android.quickscene.global.cache;

import android.os.Bundle;
import android.text.TextUtils;

import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean.Capability;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean.Capability.Function;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.utils.GsonUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionCapabilityCache {

    private static final String TAG = "ActionCapabilityCache";
    private static ActionCapabilityCache sInstance;

    /**
     * Filtered capability list; handleCarConfiguration replaces it, so it holds only the beans
     * left after filtering.
     */
    private List<ExecActionCapableBean> mExecActionCapableList;
    /**
     * Second list with options expanded but never filtered by configuration codes.
     */
    private List<ExecActionCapableBean> mExecActionCapableListUs;
    /**
     * Flat list with one entry per function, rebuilt by acquireAllSubAbilities and searched by the
     * lookup methods; it stays null until setExecActionAbilityData has run with a non-null list.
     */
    private List<FunctionExecBean> mFunctionExecBeanList;
    /**
     * One entry per capability group; groups from different beans can share a group id because the
     * id is the group's index inside its own bean.
     */
    private List<FunctionExecBean> mGroupAbilityBeanList;
    /**
     * Configuration codes the vehicle supports; a null list keeps every bean in
     * handleCarConfiguration, but null or empty leaves every group without functions in
     * handleFunctionListShow.
     */
    private List<String> mAibilitiesCode;
    /**
     * Function ids whose selected values handleSelectData leaves out of the value list; this list
     * is created only in setExecActionAbilityData.
     */
    private List<Integer> mFuncNotHandleValues;
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    public static ActionCapabilityCache getInstance() {
        if (sInstance == null) {
            sInstance = new ActionCapabilityCache();
        }
        return sInstance;
    }
    public void setAbilities(List<String> aibilitiesCode) {
        mAibilitiesCode = aibilitiesCode;
        LogUtils.debug(TAG + ": setAbilities : " + mAibilitiesCode);
    }
    public List<String> getAibilitiesCode() {
        return mAibilitiesCode;
    }
    /**
     * The order of steps matters: option expansion runs on every bean, then filtering runs, then
     * flattening, so only supported functions reach mFunctionExecBeanList. A null argument leaves
     * all earlier state unchanged.
     */
    public void setExecActionAbilityData(List<ExecActionCapableBean> execActionCapableList) {
        LogUtils.debug("ActionCapabilityCache" +
                "begin data" + execActionCapableList);
        if (execActionCapableList != null) {
            this.mExecActionCapableList = execActionCapableList;
            handleOptionData(execActionCapableList);
            handleCarConfiguration();
            acquireAllSubAbilities();
            initNotHandleValuesList();
        }
        LogUtils.debug("ActionCapabilityCache" +
                "is null");
    }

    public void setExecActionAbilityDataUs (List<ExecActionCapableBean> execActionCapableListUs) {
        LogUtils.debug("ActionCapabilityCache" +
                "begin data" + execActionCapableListUs);
        if (execActionCapableListUs != null) {
            this.mExecActionCapableListUs = execActionCapableListUs;
            // Only option expansion is applied here, so beans and functions are kept whatever
            // their configuration codes.
            handleOptionData(execActionCapableListUs);
            LogUtils.debug(TAG + ": mExecActionCapableListUs : " + mExecActionCapableListUs);
        }
    }

    /**
     * 将所有有用的数据拿到
     */
    private void acquireAllSubAbilities() {
        // Both lists are recreated on each call, so earlier entries are dropped rather than
        // appended to.
        mGroupAbilityBeanList = new ArrayList<>();
        mFunctionExecBeanList = new ArrayList<>();
        for (int i = 0; i < mExecActionCapableList.size(); i++) {
            //一个一个设备实体类
            ExecActionCapableBean bean = mExecActionCapableList.get(i);
            List<Capability> capabilityList = bean.getCapabilityList();
            // Capability and group lists are read without null checks; by this point
            // handleCarConfiguration has removed beans with null capability lists, and
            // checkNullFunctionList has removed groups with null or empty function lists.
            for (int j = 0; j < capabilityList.size(); j++) {
                //一个分组的实体类
                Capability capability = capabilityList.get(j);
                String groupName = capability.getGroupName();
                FunctionExecBean groupBean = new FunctionExecBean();
                groupBean.setTitle(groupName);
                // Group id j and item id k are positions inside the bean, e.g. the third function
                // of the second group gets groupId 1 and itemId 2.
                groupBean.setGroupId(j);
                groupBean.setGroupName(groupName);
                mGroupAbilityBeanList.add(groupBean);
                List<Function> groupList = capability.getGroupList();
                for (int k = 0; k < groupList.size(); k++) {
                    FunctionExecBean functionBean = new FunctionExecBean();
                    //每一个具体功能的详情
                    Function function = groupList.get(k);
                    functionBean.setTitle(function.getFunName());
                    functionBean.setGroupId(j);
                    functionBean.setItemId(k);
                    functionBean.setFunctionId(function.getFunctionId());
                    functionBean.setGroupName(groupName);
                    functionBean.setOptionList(function.getFunOption());
                    functionBean.setShowType(function.getShowType());
                    functionBean.setFuncSignalParameter(function.getFuncSignalParameter());
                    // Model name and type come from the enclosing bean; getFunctionAbility and
                    // getTemperatureFunctionAbility match on this model type.
                    functionBean.setFuncModelName(bean.getFuncModelName());
                    functionBean.setFuncModelType(bean.getFuncModelType());
                    functionBean.setDefaultSelectPos(function.getDefaultSelectPos());
                    mFunctionExecBeanList.add(functionBean);
                }
            }
        }
    }

    /**
     * 增加numberList功能选项 因为可通过设置numberList来动态修改功能选项值
     * numberList格式 开始_间隔_最后 比如：10_2_20 或者 10_2_20,℃
     */
    private void handleOptionData(List<ExecActionCapableBean> execActionCapableListUs) {
        for (ExecActionCapableBean execActionCapable : execActionCapableListUs) {
            LogUtils.debug(TAG + ": execActionCapable : " + execActionCapable);
            if (execActionCapable.getCapabilityList() == null) {
                continue;
            }
            for (Capability capability : execActionCapable.getCapabilityList()) {
                if (capability.getGroupList() == null) {
                    continue;
                }
                for (Function function : capability.getGroupList()) {
                    List<LinkedHashMap<String, String>> funOptions = function.getFunOption();
                    if (null == funOptions || funOptions.size() == 0) {
                        continue;
                    }
                    // Each option map is changed in place, so the beans in the caller's list carry
                    // the expanded options.
                    for (LinkedHashMap<String, String> funOption : funOptions) {
                        handleFunOptionMap(funOption);
                    }
                }
            }
        }
    }

    /**
     * 处理功能信息
     *
     * @param funOption 功能选项集合
     */
    private void handleFunOptionMap(LinkedHashMap<String, String> funOption) {
        // Entries are copied first because the map is changed (remove and put) inside the loop;
        // iterating the live entry set while doing so would fail.
        List<Map.Entry<String, String>> entries = new ArrayList<>(funOption.entrySet());
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && "numberList".equals(key)) {
                funOption.remove(key);
                LogUtils.debug("handleFunOptionMap" + value);
                // E.g. "10_2_20,℃" splits into "10_2_20" and the unit "℃". With more than two
                // comma parts numberList stays empty, every parse below fails and no options are
                // added.
                String[] values = value.split(",");
                if (values.length == 0) {
                    continue;
                }
                String numberList = "";
                String unit = "";
                switch (values.length) {
                    case 1:
                        numberList = values[0];
                        break;
                    case 2:
                        numberList = values[0];
                        unit = values[1];
                    default:
                        break;
                }
                String[] numStrings = numberList.split("_");
                int start = 0;
                int space = 0;
                int end = 0;
                try {
                    // Parts are read from the end: the last is the end, the one before it the
                    // step, and the first the start. A failing parse stops the rest, so parts not
                    // yet parsed stay 0. For "5" the end becomes 5, the step lookup fails, and the
                    // zero step skips the map.
                    end = Integer.parseInt(numStrings[numStrings.length - 1]);
                    space = Integer.parseInt(numStrings[numStrings.length - 2]);
                    start = Integer.parseInt(numStrings[0]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // 解析失败的部分保持为0
                }
                LogUtils.debug(TAG + "start: " + start + "interval: " + space + "end: " + end);
                if (space <= 0) {
                    continue;
                }
                // For 10_2_20 with unit ℃ this adds keys "10","12",…,"20" with values "10℃"…"20℃",
                // six entries after the existing ones. If start is greater than end, nothing is
                // added.
                for (int i = start; i <= end; i += space) {
                    funOption.put(String.valueOf(i), i + unit);
                }
            }
        }
    }

    /**
     * 处理不支持的配置的功能
     */
    private void handleCarConfiguration() {
        // Builds a new list instead of editing mExecActionCapableList, then swaps it in; beans
        // with a null capability list are left out.
        List<ExecActionCapableBean> list = new ArrayList<>();
        for (ExecActionCapableBean bean : mExecActionCapableList) {
            if (bean.getCapabilityList() == null) {
                continue;
            }
            String configurationCode = bean.getConfigurationCode();
            // A bean with a configuration code is kept only if mAibilitiesCode contains that code.
            // A bean without a code is kept, and so is any bean when mAibilitiesCode is null. Both
            // branches then filter the bean's functions.
            if (!TextUtils.isEmpty(configurationCode) && mAibilitiesCode != null) {
                if (!mAibilitiesCode.contains(configurationCode)) {
                    continue;
                }
                handleFunctionListShow(bean);
                list.add(bean);
            } else {
                handleFunctionListShow(bean);
                list.add(bean);
            }
        }
        // Groups left empty and beans left without groups are removed here, so a bean whose
        // functions were all filtered out disappears.
        checkNullFunctionList(list);
        this.mExecActionCapableList = list;
        LogUtils.debug("ActionCapabilityCache" +
                "handleCarConfiguration : " + mExecActionCapableList);
    }

    /**
     * 处理单个功能的汽车配置显示
     */
    private void handleFunctionListShow(ExecActionCapableBean bean) {
        // Each group's function list is replaced with a filtered copy, so the bean is changed in
        // place.
        for (Capability capability : bean.getCapabilityList()) {
            if (capability.getGroupList() == null) {
                continue;
            }
            List<Function> functionList = new ArrayList<>();
            for (Function function : capability.getGroupList()) {
                if (function == null) {
                    continue;
                }
                String configurationCode = function.getConfigurationCode();
                // When mAibilitiesCode is null or empty nothing is added. Every group then ends up
                // empty, and checkNullFunctionList removes every bean.
                if (mAibilitiesCode != null && !mAibilitiesCode.isEmpty()) {
                    if (!TextUtils.isEmpty(configurationCode)) {
                        // True means the code is supported and the function is kept; inside this
                        // branch, functions without a code are kept as well.
                        boolean isHide = mAibilitiesCode.contains(configurationCode);
                        LogUtils.debug("ActionCapabilityCache" +
                                "handleFunctionListShow : " + configurationCode);
                        if (isHide) {
                            functionList.add(function);
                        }
                    } else {
                        functionList.add(function);
                    }
                }
            }
            capability.setGroupList(functionList);
        }
    }

    /**
     * 检查数据，将为空的功能删除
     */
    private void checkNullFunctionList(List<ExecActionCapableBean> list) {
        // Iterators allow groups and beans to be removed while walking the lists; removal changes
        // each bean's own capability list.
        Iterator<ExecActionCapableBean> beanIterator = list.iterator();
        while (beanIterator.hasNext()) {
            ExecActionCapableBean bean = beanIterator.next();
            List<Capability> capabilityList = bean.getCapabilityList();
            Iterator<Capability> capabilityIterator = capabilityList.iterator();
            while (capabilityIterator.hasNext()) {
                Capability capability = capabilityIterator.next();
                if (capability.getGroupList() == null || capability.getGroupList().size() <= 0) {
                    capabilityIterator.remove();
                }
            }
            if (capabilityList.size() <= 0) {
                beanIterator.remove();
            }
        }
    }

    public List<ExecActionCapableBean> getSceneAbilityData() {
        return mExecActionCapableList;
    }

    public List<ExecActionCapableBean> getSceneAbilityDataUs() {
        return mExecActionCapableListUs;
    }

    /**
     * 根据设备类型、功能ID和信号值返回功能对象
     *
     * @param modelType   设备类型
     * @param functionId  功能ID
     * @param signalValue 信号值集合
     * @return 功能对象
     */
    public FunctionExecBean getFunctionAbilityBean(int modelType, int functionId, List<Object> signalValue) {
        // With fewer than two signal values this goes straight to a lookup by model type and
        // function id. For the air-conditioning temperature function, the second signal value is
        // added, giving [functionId, value] for getTemperatureFunctionAbility.
        List<Integer> list = new ArrayList<>();
        list.add(functionId);
        if (signalValue != null && signalValue.size() >= 2) {
            if (modelType == Constants.Scene.MODEL_TYPE_AIR_CONDITION && functionId == Constants.Scene.FUNC_ID_TEMPERATURE) {
                list.add(GsonUtil.objectToInt(signalValue.get(1)));
                return getTemperatureFunctionAbility(modelType, list);
            } else if (modelType == Constants.Scene.MODEL_TYPE_AIR_CONDITION && functionId == Constants.Scene.FUNC_ID_OLD_SEAT_HEATING) {
                //座椅加热数据按功能ID 100 重新查找
                LogUtils.error("error car seat heating data, need correct!!, modelType= " + modelType + ", funcId=" + functionId);
                // The old seat-heating id under the air-conditioning model is redirected to the
                // new seat-heating id under the car-control model before the plain lookup.
                functionId = Constants.Scene.FUNC_ID_NEW_SEAT_HEATING;
                list.set(0, Constants.Scene.FUNC_ID_NEW_SEAT_HEATING);
                modelType = Constants.Scene.MODEL_TYPE_CAR_CONTROL;
            } else {
                list.add(GsonUtil.objectToInt(signalValue.get(0)));
            }
        }
        return getFunctionAbility(modelType, functionId);
    }

    /**
     * 专用于对应温度调节功能
     */
    public FunctionExecBean getTemperatureFunctionAbility(int modelType, List<Integer> list) {
        // Returns the first function of the model type whose signal parameters have at least four
        // entries, with the second equal to list[0] and the fourth equal to list[1]. E.g. list
        // [id, 2] matches parameters [x, id, y, 2]; the method returns null when none match.
        for (FunctionExecBean functionBean : mFunctionExecBeanList) {
            if (functionBean.getFuncModelType() == modelType) {
                List<Integer> result = functionBean.getFuncSignalParameter();
                //比较信号参数的第2位和第4位
                if (result.size() >= 4 && result.get(1).intValue() == list.get(0).intValue()
                        && result.get(3).intValue() == list.get(1).intValue()) {
                    return functionBean;
                }
            }
        }
        return null;
    }

    /**
     * 普通功能直接用单个功能ID来获取单个对象
     */
    public FunctionExecBean getFunctionAbility(int modelType, int functionId) {
        // The first match wins; the method returns null when no flattened function has both the
        // model type and the id.
        for (FunctionExecBean functionBean : mFunctionExecBeanList) {
            if (functionBean.getFuncModelType() == modelType && functionBean.getFunctionId() == functionId) {
                return functionBean;
            }
        }
        return null;
    }

    /**
     * 通过条件的key值 找到对应的下标位置
     *
     * @param option 集合数据
     * @param key    key值 比如false等
     * @return 下标
     */
    public int getFuncIndex(LinkedHashMap<String, String> option, String key) {
        // map.entrySet() 是将map集合中的映射关系取出，存到一个Set集合中
        Set<Map.Entry<String, String>> entrySet = option.entrySet();
        // The index counts keys in insertion order, e.g. keys "false","true" with key "true" give
        // 1. A missing key also gives 0, the same as the first key.
        int index = 0;
        for (Map.Entry<String, String> entry : entrySet) {
            // 通过比较两个key值之后，当找到匹配的之后立即返回对应下标的值。
            if (entry.getKey().equals(key)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * 找我们设置好的数据，通过功能Id
     *
     * @param functionId 功能Id
     */
    public ExecActionCapableBean.Capability.Function findUsAbilityData(int functionId) {
        // Searches the unfiltered list through the singleton, so setExecActionAbilityDataUs must
        // have run first. Without a break, the last function found with the id is returned when
        // several share it; the result is null if none has it.
        ExecActionCapableBean.Capability.Function function = null;
        for (ExecActionCapableBean bean : ActionCapabilityCache.getInstance().getSceneAbilityDataUs()) {
            List<ExecActionCapableBean.Capability> capabilityList = bean.getCapabilityList();
            LogUtils.debug(TAG + ": bean :" + bean);
            for (ExecActionCapableBean.Capability capability : capabilityList) {
                List<ExecActionCapableBean.Capability.Function> groupList = capability.getGroupList();
                for (ExecActionCapableBean.Capability.Function candidate : groupList) {
                    if (candidate.getFunctionId() == functionId) {
                        function = candidate;
                    }
                }
            }
        }
        return function;
    }

    /**
     * @param lists        选择的数据
     * @param functionBean 功能的对象
     * @param position     进行编辑修改操作时候的下标
     * @return bundle 执行动作的对象
     */
    public Bundle handleSelectData(List<LinkedHashMap<Integer, String>> lists, FunctionExecBean functionBean, int position) {
        // In each map of lists, the first entry describes one selection: its key is the chosen
        // option position (-1 when no option is mapped) and its value is the text shown.
        SceneContentBean.SceneValues values = new SceneContentBean.SceneValues();
        values.setFuncModelType(functionBean.getFuncModelType());
        values.setFuncId(functionBean.getFunctionId());
        String title = functionBean.getTitle();
        values.setFuncName(TextUtils.isEmpty(title) ? functionBean.getGroupName() : title);
        StringBuilder builder = new StringBuilder();
        StringBuilder functionName = new StringBuilder();
        List<Object> list = new ArrayList<>();
        //因为选择的数据可能有多个集合
        if (lists != null) {
            for (int j = 0; j < lists.size(); j++) {
                LinkedHashMap<Integer, String> selectDataMap = lists.get(j);
                Set<Map.Entry<Integer, String>> entries = selectDataMap.entrySet();
                if (entries.size() > 0) {
                    int dataPosition = entries.iterator().next().getKey();
                    Map.Entry<Integer, String> data = entries.iterator().next();
                    // functionName keeps only the first selection's text, while builder joins
                    // every selection's text without separators.
                    if (j == 0) {
                        functionName.append(data.getValue());
                    }
                    builder.append(data.getValue());
                    if (data.getKey() != -1) {
                        List<LinkedHashMap<String, String>> optionList = functionBean.getOptionList();
                        // Uses the option map at the same index j. When the function has no
                        // options, or only one empty map, an empty map is used and the raw text
                        // becomes the value.
                        LinkedHashMap<String, String> stringsMap = optionList.size() == 0
                                || optionList.size() == 1 && optionList.get(0).size() == 0 ? new LinkedHashMap<>() : optionList.get(j);
                        LogUtils.debug(TAG + "funcId : " + functionBean.getFunctionId());
                        // For an option map {"0":"Off","1":"On"} and position 1, key "1" becomes
                        // Integer 1, while "true" and "false" become Booleans. The music-type
                        // function always stores the raw text.
                        Object key = stringsMap == null || stringsMap.size() == 0 || functionBean.getFunctionId() == Constants.Scene.FUNC_ID_MUSIC_TYPE ?
                                data.getValue() : getKey(stringsMap, data.getKey());
                        // Functions in mFuncNotHandleValues record no selected values.
                        if (!mFuncNotHandleValues.contains(functionBean.getFunctionId())) {
                            list.add(key);
                            LogUtils.debug(TAG + "select value" +
                                    ":" + key);
                        }
                    }
                    // When the fourth selection maps to an option, builder is pointed at
                    // functionName. The text shown then falls back to the first selection's text
                    // plus any later appends.
                    if (j == 3 && data.getKey() != -1) {
                        builder = functionName;
                    }
                }
            }
            // The sound-type function gets three -1 values appended after its selections.
            if (functionBean.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_TYPE) {
                list.add(-1);
                list.add(-1);
                list.add(-1);
            }

        }
        // Runs before the size checks below because it can collapse two values into one.
        handleTimingValue(values, list);
        if (values.getFuncModelType() == Constants.Scene.MODEL_TYPE_AIR_CONDITION) {
            if (values.getFuncId() == Constants.Scene.FUNC_ID_TEMPERATURE) {
                // With four values the name reads like "22℃,24℃", taken from the third and fourth
                // values; with any other count no name is set.
                if (list.size() == 4) {
                    values.setValueName(list.get(2) + "℃," + list.get(3) + "℃");
                }
            } else {
                values.setValueName(builder.toString());
            }
        } else if (values.getFuncModelType() == Constants.Scene.MODEL_TYPE_NAVIGATION) {
            if (values.getFuncId() == 1) {
                // Navigation function 1 needs exactly four values. The fourth becomes the name,
                // and the second and third are parsed from strings into doubles.
                if (list.size() == 4) {
                    values.setValueName((String) list.get(3));
                    list.set(1, Double.parseDouble((String) list.get(1)));
                    list.set(2, Double.parseDouble((String) list.get(2)));
                }
            } else if (values.getFuncId() == 20) {
                // For navigation function 20 with two values, the second becomes the name and is
                // removed, leaving only the first as the value; multimedia function 3 is handled
                // the same way below.
                if (list.size() == 2) {
                    values.setValueName((String) list.get(1));
                    list.remove(1);
                }
            } else {
                values.setValueName(builder.toString());
            }
        } else if (values.getFuncModelType() == Constants.Scene.MODEL_TYPE_MULTI_MEDIA) {
            if (values.getFuncId() == 3 && list.size() == 2) {
                values.setValueName(String.valueOf(list.get(1)));
                list.remove(1);
            } else {
                values.setValueName(builder.toString());
            }
        } else {
            values.setValueName(builder.toString());
        }
        values.setFuncValue(list);
        values.setSelectPosition(-1);
        values.setControlId(functionBean.getFunctionId());
        // The bundle carries the function bean, the built values and the caller's position; the
        // modify flag is always false here.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_modify_exec_action", false);
        bundle.putSerializable("select_exec_action", functionBean);
        bundle.putInt("modify_exec_action_position", position);
        bundle.putSerializable("result_exec_action", values);
        LogUtils.debug("ActionCapabilityCache:::itemExecAction " + values);
        return bundle;
    }

    /**
     * 初始化不需要处理选择值的功能ID列表
     */
    private void initNotHandleValuesList() {
        // Recreated each time data is set.
        mFuncNotHandleValues = new ArrayList<>();
        mFuncNotHandleValues.add(Constants.Scene.FUNC_ID_NEXT_MUSIC);
        mFuncNotHandleValues.add(Constants.Scene.FUNC_ID_LAST_MUSIC);
        mFuncNotHandleValues.add(Constants.Scene.FUNC_ID_MUSIC_PLAY);
        mFuncNotHandleValues.add(Constants.Scene.FUNC_ID_MUSIC_SUSPEND);
        mFuncNotHandleValues.add(Constants.Scene.FUNC_ID_OPEN_MAP);
        mFuncNotHandleValues.add(Constants.Scene.FUNC_ID_OPEN_IQIYI);
    }
    //将小时和分钟换算为总分钟数
    private void handleTimingValue(SceneContentBean.SceneValues values, List<Object> list) {
        // For the timing function the first two values are hours and minutes, e.g. [1, 30] becomes
        // [90]. Both must be Integers.
        if (values.getFuncId() == Constants.Scene.FUNC_ID_TIMING) {
            int time = 60 * (Integer) list.get(0) + (Integer) list.get(1);
            LogUtils.debug("ActionCapabilityCache:::handleTimingValue" +
                    time);
            list.clear();
            list.add(time);
        }

    }
    /**
     * Walks keys in insertion order to the given position; it returns null for a null map or a
     * position past the end.
     */
    private Object getKey(LinkedHashMap<String, String> map, int index) {
        if (map != null) {
            Set<String> set = map.keySet();
            Iterator<String> iterator = set.iterator();
            int mIndex = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (mIndex == index) {
                    return handleKey(key);
                }
                mIndex++;
            }
        }
        return null;
    }
    /**
     * Keys other than "true" and "false" must be integer text, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    private Object handleKey(String key) {
        if (key.equals(TRUE)) {
            return true;
        }
        if (key.equals(FALSE)) {
            return false;
        }
        return Integer.parseInt(key);
    }
}
