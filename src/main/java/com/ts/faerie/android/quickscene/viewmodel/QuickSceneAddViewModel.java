/*
 * Keeps one scene being created or edited and turns the user's choices into trigger conditions and
 * execute actions held in a SceneContentBean. initSceneData loads the scene from an Intent. The
 * initHasAdd methods drop saved conditions and actions that the capability caches don't know and
 * build list rows for the rest. The handle and update methods open editors through
 * SceneAddViewModelCallBack and write the results back into mSceneContentBean. addUsTriggerData
 * and addUsAbilityData rebuild a parallel mSceneContentBeanUs from the Us capability data, and
 * submitSceneData serializes both into mSceneDetailBean; the remaining methods forward remote
 * calls to the repository as LiveData.
 */
package com.ts.faerie.android.quickscene.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSONObject;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.base.BaseViewModel;
import com.ts.faerie.android.quickscene.base.RepositoryImpl;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.callbacks.SceneAddViewModelCallBack;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AddSceneRowBean;
import com.ts.faerie.android.quickscene.model.bean.AllExecuteAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AllTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.ExecActionCapableBean;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.SupportTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.UploadPicBean;
import com.ts.faerie.android.quickscene.model.bean.VehicleSceneState;
import com.ts.faerie.android.quickscene.utils.GsonUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

/**
 * Typed to RepositoryImpl, so getRepository() backs the LiveData methods at the end of the class,
 * while all editing state lives in the fields below.
 */
public class QuickSceneAddViewModel extends BaseViewModel<RepositoryImpl> {

    private final static String TAG = QuickSceneAddViewModel.class.getSimpleName();

    /**
     * Scene record taken from the Intent, or a default one when the Intent carries none;
     * submitSceneData writes both serialized content strings into it, and adding a trigger
     * switches its control type to auto.
     */
    public SceneDetailBean mSceneDetailBean;
    /**
     * Index of the trigger row last opened in handleTriggerItemData, passed on to the distance
     * dialog; -1 until a row is opened.
     */
    public int mTriggerItemPosition = -1;
    /**
     * Index of the action row last opened in handleExecActionItem, handed to every editor callback
     * so the edited value can be matched back to its row.
     */
    private int mActionItemPosition;

    /**
     * Must be set before any handle or update method runs, because those methods call it directly;
     * only submitSceneData checks it for null.
     */
    private SceneAddViewModelCallBack mSceneAddViewModelCallBack;
    /**
     * Capability of the trigger being edited or added, replaced by handleTriggerItemData and by
     * both trigger update methods before they read its options.
     */
    private AutoTriggerCapableBean mSelectAutoTrigger;
    /**
     * Capability from the last addOrUpdateExecAction bundle; its show type decides whether a row
     * title gets the " | " separator, and its model name labels a newly added row.
     */
    private FunctionExecBean mSelectFunctionAbility;

    /**
     * Scene name as loaded by initSceneData, before any edit on this screen changes
     * mSceneDetailBean.
     */
    public String mOriginSceneName;

    /**
     * seat heating and ventilating values from this level on count as switched on
     */
    private static final int SEAT_OPEN_DEFAULT_VALUE = 2;

    /**
     * Working copy of the scene's conditions and actions, parsed from the detail's content string
     * or started empty; every edit method changes this object in place.
     */
    public SceneContentBean mSceneContentBean;
    /**
     * Parallel content whose names come from the Us capability data; initSceneData creates it only
     * when it is null, so a repeated load keeps what it already holds.
     */
    public SceneContentBean mSceneContentBeanUs;

    /**
     * Background image path, set only when the loaded scene's background type is BG_CUSTOM.
     */
    public String mCropImagePath;

    // 2 here means user custom picture background
    private static final int BG_CUSTOM = 2;

    /**
     * Static, so it is shared by every instance and readable through isHasNaviFunc without one;
     * initHasAddExecActionData recomputes it from the saved actions and addOrUpdateExecAction only
     * ever sets it to true.
     */
    public static boolean sHasNaviFunc;

    /**
     * Function ids checked with contains(), which compares boxed Integers by value; the list is
     * rebuilt on each initSceneData call.
     */
    public static List<Integer> sFuncNaviRelate;

    public QuickSceneAddViewModel(Application application) {
        super(application);
    }

    public void setSceneAddViewModelCallBack(SceneAddViewModelCallBack callBack) {
        mSceneAddViewModelCallBack = callBack;
    }

    /**
     * Reads the scene from the "key_scene_data" extra, parses its content string, and finishes
     * with checkConditions and checkSceneValues, the same pair submitSceneData runs before
     * serializing.
     */
    public void initSceneData(Intent intent) {
        if (intent != null) {
            mSceneDetailBean = (SceneDetailBean) intent.getSerializableExtra("key_scene_data");
            if (mSceneDetailBean == null) {
                mSceneDetailBean = SceneDetailBean.makeDefaultScene();
            }
            LogUtils.debug("Scene content bg type " + mSceneDetailBean.getBgType());
            // Only a custom background keeps an image path in bgValue, so for any other type
            // mCropImagePath is left unset.
            if (mSceneDetailBean.getBgType() == BG_CUSTOM) {
                mCropImagePath = mSceneDetailBean.getBgValue();
            }
        }

        mOriginSceneName = mSceneDetailBean.getSceneName();

        String sceneContentStr = mSceneDetailBean.getSceneContent();
        // An empty or null content string skips parsing; the null check below then supplies an
        // empty bean, which also covers a parse that yields null.
        if (!TextUtils.isEmpty(sceneContentStr)) {
            mSceneContentBean = GsonUtil.deser(sceneContentStr, SceneContentBean.class);
        }
        if (mSceneContentBean == null) {
            mSceneContentBean = new SceneContentBean();
        }
        // Unlike the main content, the Us bean is not rebuilt from the Intent; its conditions and
        // values are filled later by addUsTriggerData and addUsAbilityData.
        if(mSceneContentBeanUs == null) {
            mSceneContentBeanUs = new SceneContentBean();
            LogUtils.debug("Scene content Us origin null");
        }

        // Must run before initHasAddExecActionData and addOrUpdateExecAction, since both call
        // contains() on sFuncNaviRelate.
        initFuncNaviRelate();

        mSceneContentBean.checkConditions();
        mSceneContentBean.checkSceneValues();
        LogUtils.debug("Scene content origin: " + mSceneContentBean.getJsonStr(false));
    }
    public static boolean isHasNaviFunc() {
        return sHasNaviFunc;
    }

    // function ids that belong to navigation
    private void initFuncNaviRelate() {
        // A fresh list on each call keeps repeated loads from adding the same five ids twice.
        sFuncNaviRelate = new ArrayList<>();
        sFuncNaviRelate.add(Constants.Scene.FUNC_ID_QUICK_NAVI);
        sFuncNaviRelate.add(Constants.Scene.FUNC_ID_SEARCH_ON_THE_WAY);
        sFuncNaviRelate.add(Constants.Scene.FUNC_ID_NAVIGATION_PREFERENCES);
        sFuncNaviRelate.add(Constants.Scene.FUNC_ID_END_NAVI);
        sFuncNaviRelate.add(Constants.Scene.FUNC_ID_SEARCH_DESTINATION);
    }

    /**
     * The first argument goes to the action cache and the second to the trigger cache, the reverse
     * of the method name's order.
     */
    public void setConditionsAbilities(List<String> abilitiesStr, List<String> conditionsStr) {
        TriggerCapabilityCache.getInstance().setConditions(conditionsStr);
        ActionCapabilityCache.getInstance().setAbilities(abilitiesStr);
    }
    /**
     * Parses a JSON array with fastjson into trigger capabilities; findTriggerDatas,
     * findPositionInUs and getTriggerCapable look up triggers in this cache.
     */
    public void saveAllTriggerAbility(String triggerJsonString) {
        List<AutoTriggerCapableBean> capableBeanList = JSONObject.parseArray(triggerJsonString, AutoTriggerCapableBean.class);
        TriggerCapabilityCache.getInstance().setTriggerConditionData(capableBeanList);
    }

    /**
     * Same parse for the Us trigger data, which findTriggerDatasUs, findUsTriggerData and
     * findPositionInUs read.
     */
    public void saveAllTriggerAbilityUs(String triggerJsonString) {
        List<AutoTriggerCapableBean> capableBeanList = JSONObject.parseArray(triggerJsonString, AutoTriggerCapableBean.class);
        TriggerCapabilityCache.getInstance().setTriggerConditionDataUs(capableBeanList);
    }

    /**
     * Parses a JSON array into action capabilities and stores them in ActionCapabilityCache for
     * the function lookups used when rows are built and opened.
     */
    public void saveAllExecuteAbility(String execJsonString) {
        List<ExecActionCapableBean> capableBeanList = JSONObject.parseArray(execJsonString, ExecActionCapableBean.class);
        ActionCapabilityCache.getInstance().setExecActionAbilityData(capableBeanList);
    }

    /**
     * Us counterpart of saveAllExecuteAbility, stored through setExecActionAbilityDataUs.
     */
    public void saveAllExecuteAbilityUs(String execJsonString) {
        List<ExecActionCapableBean> capableBeanList = JSONObject.parseArray(execJsonString, ExecActionCapableBean.class);
        ActionCapabilityCache.getInstance().setExecActionAbilityDataUs(capableBeanList);
    }

    /**
     * Builds one row per saved condition that the trigger cache recognizes, using the Context for
     * the auto-trigger label and icon, and then replaces the scene's condition list with only the
     * recognized conditions.
     */
    public List<AddSceneRowBean> initHasAddAutoTriggerData(Context context) {
        List<SceneContentBean.SceneConditions> tempConditions = mSceneContentBean.getSceneConditionContent().getSceneConditions();
        List<SceneContentBean.SceneConditions> effectivTriggerList = new ArrayList<>();
        List<AddSceneRowBean> listData = new ArrayList<>();
        if (tempConditions != null && !tempConditions.isEmpty()) {
            for (int index = 0; index < tempConditions.size(); index++) {
                SceneContentBean.SceneConditions triggerCondition = tempConditions.get(index);
                // An unknown condition gets no row and is left out of the list written back below,
                // so it is removed from the scene content as well.
                if (TriggerCapabilityCache.getInstance().getTriggerCapable(triggerCondition) == null) {
                    LogUtils.error("not support trigger! - " + triggerCondition.toString());
                    continue;
                }
                String conditionName = triggerCondition.getConditionName();
                // split takes a regex, so the pipe is escaped; "Speed | 60" gives title "Speed | "
                // and value "60", while a name without a pipe gives only a title.
                String[] conditionNames = conditionName.split("\\|");
                String title = "";
                String valueName = "";
                // split never returns null; a name with three or more pipe-separated parts matches
                // neither branch and yields an empty title and value.
                if (conditionNames != null) {
                    if (conditionNames.length == 1) {
                        title = conditionNames[0].trim();
                    } else if (conditionNames.length == 2) {
                        title = conditionNames[0].trim() + " | ";
                        valueName = conditionNames[1].trim();
                    }
                }
                listData.add(new AddSceneRowBean(title, valueName, context.getString(R.string.auto_trigger), context.getDrawable(R.mipmap.ic_trigger_automatic)));
                effectivTriggerList.add(triggerCondition);
            }
            // Written back only when the list was non-empty; the rows and this list stay in the
            // same order, so row index equals condition index.
            mSceneContentBean.getSceneConditionContent().setSceneConditions(effectivTriggerList);
        }
        return listData;
    }

    /**
     * Recomputes sHasNaviFunc, builds a row for each action whose function the cache knows,
     * upgrades old action data in place, and writes back only the supported actions in their
     * original order.
     */
    public List<AddSceneRowBean> initHasAddExecActionData() {
        List<SceneContentBean.SceneValues> tempCombines = mSceneContentBean.getSceneValues();
        sHasNaviFunc = false;
        // Stops at the first navigation-related function id, since one is enough to set the flag.
        for (SceneContentBean.SceneValues values : tempCombines) {
            if (sFuncNaviRelate.contains(values.getFuncId())) {
                sHasNaviFunc = true;
                break;
            }
        }
        LogUtils.debug("QuickSceneAddViewModel: mHasNaviFunc :" + sHasNaviFunc);
        List<SceneContentBean.SceneValues> effectiveCombineList = new ArrayList<>();
        List<AddSceneRowBean> listData = new ArrayList<>();
        if (tempCombines != null && !tempCombines.isEmpty()) {
            for (int index = 0; index < tempCombines.size(); index++) {
                SceneContentBean.SceneValues scene = tempCombines.get(index);
                // Function lookup uses model type, control id and the stored values together, so
                // the same control with other values may resolve differently.
                FunctionExecBean func = ActionCapabilityCache.getInstance().getFunctionAbilityBean(scene.getFuncModelType(),
                        scene.getControlId(), scene.getFuncValue());
                LogUtils.debug("QuickSceneAddViewModelControlId : " + scene.getControlId());
                if (func != null) {
                    String modelName = func.getFuncModelName();
                    AddSceneRowBean row;
                    // Air-condition temperature actions build their value text from the stored
                    // values: with four values, [a, b, 20, 26] shows "20℃,26℃"; any other count
                    // leaves the value text empty.
                    if (scene.getFuncModelType() == Constants.Scene.MODEL_TYPE_AIR_CONDITION && scene.getFuncId() == Constants.Scene.FUNC_ID_TEMPERATURE) {
                        String title = scene.getFuncName() + " | ";
                        String valueName = "";
                        List<Object> weatherFuncValue = scene.getFuncValue();
                        if (weatherFuncValue.size() == 4) {
                            valueName = weatherFuncValue.get(2) + "℃" + "," + weatherFuncValue.get(3)
                                    + "℃";
                        }
                        row = new AddSceneRowBean(title, valueName, modelName, null);
                    } else {
                        String title;
                        // Functions of the no-value show type show their title alone, without the
                        // " | " that separates title and value elsewhere.
                        if (func.getShowType() == Constants.Scene.SHOW_TYPE_NO_VALUE) {
                            title = func.getTitle();
                        } else {
                            title = func.getTitle() + " | ";
                        }
                        row = new AddSceneRowBean(title, scene.getValueName(), modelName, null);
                    }
                    // A control id of zero or below is replaced by the capability's function id;
                    // because the kept list is written back, the new id stays in the scene content
                    // and reaches the next submit.
                    if (scene.getControlId() <= 0) {
                        LogUtils.error("old data need update control id= " + func.getFunctionId());
                        scene.setControlId(func.getFunctionId());
                    }
                    // Old seat-heating entries under the air-condition model are moved to the
                    // car-control model with the new seat-heating id; this runs after the row was
                    // built, so the row still shows the capability found with the old values.
                    if (scene.getFuncModelType() == Constants.Scene.MODEL_TYPE_AIR_CONDITION && scene.getFuncId() == Constants.Scene.FUNC_ID_OLD_SEAT_HEATING) {
                        scene.setFuncModelType(Constants.Scene.MODEL_TYPE_CAR_CONTROL);
                        scene.setFuncId(Constants.Scene.FUNC_ID_NEW_SEAT_HEATING);
                        LogUtils.error("error car seat heating  has changed, new modelType= " + scene.getFuncModelType() + ",new funcId=" + scene.getFuncId());
                    }
                    listData.add(row);
                    effectiveCombineList.add(scene);
                } else {
                    LogUtils.error("Not support exec action! - " + scene);
                }
            }
            mSceneContentBean.setSceneValues(effectiveCombineList);
        }
        return listData;
    }

    /**
     * Opens the editor for one trigger row, but only for auto scenes; the row index must be valid
     * in the condition list, which initHasAddAutoTriggerData keeps in step with the rows.
     */
    public void handleTriggerItemData(int position) {
        mTriggerItemPosition = position;
        if (mSceneDetailBean != null && mSceneDetailBean.getControlType() == Constants.Scene.CONTROL_TYPE_AUTO) {
            SceneContentBean.SceneConditions tempSceneCondition = mSceneContentBean.getSceneConditionContent().getSceneConditions().get(position);

            LogUtils.debug("QuickSceneAddViewModel : curTriggerScene : " + tempSceneCondition);
            mSelectAutoTrigger = TriggerCapabilityCache.getInstance().getTriggerCapable(tempSceneCondition);

            if (mSelectAutoTrigger != null) {
                // Symbol display names are taken from the option map's values in insertion order,
                // which is the order the wheel shows them.
                LinkedHashMap<String, String> symbols = mSelectAutoTrigger.getSymbolOption();
                ArrayList<String> symbolNames = null;
                if (symbols != null) {
                    symbolNames = new ArrayList<>(symbols.values());
                }
                // The stored symbol is compared as a string against the symbol option map to find
                // the wheel's starting position.
                int selectSymbolNamePos = TriggerCapabilityCache.getInstance().getIndex(symbols, String.valueOf(tempSceneCondition.getSymbols()));

                List<Object> conditionValueList = tempSceneCondition.getConditionValue();
                List<LinkedHashMap<String, String>> selectConditionOption = mSelectAutoTrigger.getConditionOption();
                // Default of one position; it is replaced below for timing triggers or when each
                // stored value has its own option map.
                int[] selectConditionValuesPos = new int[1];
                // A timing trigger stores minutes since midnight, split into wheel positions: 510
                // becomes hour 8 and minute 30.
                if (tempSceneCondition.getConditionId() == Constants.Scene.TIME_TRIGGER_ID) {
                    selectConditionValuesPos = getTimingValuePos(conditionValueList);
                }
                // Each stored value is located in the option map at the same index; when the
                // counts differ, as with one stored minute value against two option maps, the
                // timing positions above are kept.
                if (conditionValueList != null && selectConditionOption != null && selectConditionOption.size() == conditionValueList.size()) {
                    selectConditionValuesPos = new int[conditionValueList.size()];
                    for (int index = 0; index < conditionValueList.size(); index++) {
                        LinkedHashMap<String, String> tempOption = selectConditionOption.get(index);
                        int pos = TriggerCapabilityCache.getInstance().getIndex(tempOption, String.valueOf(conditionValueList.get(index)));
                        selectConditionValuesPos[index] = pos;
                    }
                }
                // Condition id 9 goes to the distance input dialog, and only when exactly one
                // value is stored, which is cast to Integer; other trigger ids open the wheel with
                // the symbol and value positions computed above.
                if (mSelectAutoTrigger.getTypeIdPosition().get(1) == 9) {
                    if (conditionValueList != null && conditionValueList.size() == 1) {
                        mSceneAddViewModelCallBack.showDistanceInputDialog(mSelectAutoTrigger, tempSceneCondition, mTriggerItemPosition, (Integer) conditionValueList.get(0));
                    }
                } else {
                    mSceneAddViewModelCallBack.showTriggerModifyWheel(mSelectAutoTrigger, mSelectAutoTrigger.getConditionName(),
                            selectSymbolNamePos, symbolNames, selectConditionValuesPos, selectConditionOption);
                }
            }
        }
    }

    /**
     * Applies the wheel result to the condition at curEditTriggerPos; selectData holds three maps,
     * the first for the symbol and the other two for values, each with one entry whose key is the
     * chosen position (-1 when nothing was chosen) and whose value is its display text.
     */
    public void triggerModifyUpdateData(AutoTriggerCapableBean selectAutoTrigger, List<LinkedHashMap<Integer, String>> selectData,
                                        int curEditTriggerPos) {
        mSelectAutoTrigger = selectAutoTrigger;
        String finalConditionName = mSelectAutoTrigger.getConditionName() + " | ";
        StringBuilder sb = new StringBuilder();
        SceneContentBean.SceneConditions tempEditSceneCondition = mSceneContentBean.getSceneConditionContent().getSceneConditions()
                .get(curEditTriggerPos);

        LinkedHashMap<String, String> symbolMap = mSelectAutoTrigger.getSymbolOption();

        int finalConditionTypeId = selectAutoTrigger.getTypeIdPosition().get(0);
        int finalConditionId = selectAutoTrigger.getTypeIdPosition().get(1);

        List<Object> tempOriginValueList = tempEditSceneCondition.getConditionValue();
        List<Object> tempConditionValueList = new ArrayList<>();
        // Any size other than three skips decoding, so the condition ends up with no values and a
        // name made of the prefix alone.
        if (selectData != null && selectData.size() == 3) {
            for (int i = 0; i < selectData.size(); i++) {
                LinkedHashMap<Integer, String> tempMap = selectData.get(i);
                Set<Map.Entry<Integer, String>> set = tempMap.entrySet();
                if (set.size() > 0) {
                    // Display text of every wheel is appended, even for unchosen ones, with no
                    // separator: texts "A", "B" and "" give "AB".
                    sb.append(set.iterator().next().getValue());
                }
                if (i == 0) {
                    // A symbol position of -1 falls back to the capability's default symbol.
                    if ((new ArrayList<>(tempMap.keySet())).get(0) == -1) {
                        tempEditSceneCondition.setSymbols(mSelectAutoTrigger.getDefSymbol());
                    } else {
                        // getKey turns the chosen wheel position back into the symbol key, which
                        // is stored as an Integer.
                        Integer symbol = (Integer) TriggerCapabilityCache.getInstance().getKey(symbolMap,
                                (new ArrayList<>(tempMap.keySet())).get(0));
                        tempEditSceneCondition.setSymbols(symbol);
                    }
                } else {
                    // An unchosen value wheel adds no value, so the value list may hold zero, one
                    // or two entries.
                    if ((new ArrayList<>(tempMap.keySet())).get(0) == -1) {
                        continue;
                    }
                    Object entry;
                    // Show type 9 stores the entered key itself as the value and marks select
                    // position -1, which addUsTriggerData later reads to name the trigger by that
                    // value.
                    if (mSelectAutoTrigger.getShowType() == 9) {
                        entry = set.iterator().next().getKey();
                        tempEditSceneCondition.setSelectPosition(-1);
                    } else {
                        // Wheel i reads option map i - 1, so the first value wheel maps through
                        // option map 0; each value wheel overwrites the select position, so the
                        // last chosen one is kept.
                        entry = TriggerCapabilityCache.getInstance().getKey(
                                mSelectAutoTrigger.getConditionOption().get(
                                        i - 1), (new ArrayList<>(tempMap.keySet())).get(
                                        0), finalConditionTypeId, finalConditionId);
                        tempEditSceneCondition.setSelectPosition((new ArrayList<>(tempMap.keySet())).get(0));
                    }
                    tempConditionValueList.add(entry);
                    LogUtils.debug("QuickSceneAddViewModel: modify trigger tempConditionValueList :" + tempConditionValueList);
                }
            }
            // timing trigger keeps hour and minute as a single minute value
            if (finalConditionTypeId == 0 && finalConditionId == 10) {
                // Both value wheels must have been chosen and their values must be Integers; hour
                // 8 and minute 30 become 8 * 60 + 30 = 510.
                int timeValue  = (Integer) tempConditionValueList.get(0) * 60 + (Integer) tempConditionValueList.get(1);
                tempConditionValueList.clear();
                tempConditionValueList.add(timeValue);
            }
        }
        // The decoded list replaces the old values entirely, and the name is rebuilt from the
        // prefix plus the wheel texts.
        tempEditSceneCondition.setConditionValue(tempConditionValueList);
        tempEditSceneCondition.setConditionName(finalConditionName + sb.toString());

        // The view receives only the wheel texts, without the condition name prefix stored on the
        // condition.
        mSceneAddViewModelCallBack.triggerModifyUpdateView(sb.toString(), curEditTriggerPos);
    }

    /**
     * Decodes the same three-wheel selection as triggerModifyUpdateData but builds a new condition
     * and appends it, also switching the scene to auto control so handleTriggerItemData will open
     * its rows.
     */
    public void autoTriggerAddUpdateData(AutoTriggerCapableBean selectAutoTrigger, List<LinkedHashMap<Integer, String>> selectData) {
        mSelectAutoTrigger = selectAutoTrigger;
        String finalConditionName = mSelectAutoTrigger.getConditionName() + " | ";
        StringBuilder sb = new StringBuilder();
        LinkedHashMap<String, String> symbolMap = mSelectAutoTrigger.getSymbolOption();
        int finalConditionTypeId = selectAutoTrigger.getTypeIdPosition().get(0);
        int finalConditionId = selectAutoTrigger.getTypeIdPosition().get(1);
        mSceneDetailBean.setControlType(Constants.Scene.CONTROL_TYPE_AUTO);
        SceneContentBean.SceneConditions tempConditionContent = new SceneContentBean.SceneConditions();
        List<Object> tempConditionValueList = new ArrayList<>();
        if (selectData != null && selectData.size() == 3) {
            for (int i = 0; i < selectData.size(); i++) {
                LinkedHashMap<Integer, String> tempMap = selectData.get(i);
                Set<Map.Entry<Integer, String>> set = tempMap.entrySet();
                if (set.size() > 0) {
                    set.iterator().next().getKey().intValue();
                    sb.append(set.iterator().next().getValue());
                }
                if (i == 0) {
                    if ((new ArrayList<>(tempMap.keySet())).get(0) == -1) {
                        tempConditionContent.setSymbols(mSelectAutoTrigger.getDefSymbol());
                    } else {
                        Integer symbol = (Integer) TriggerCapabilityCache.getInstance().getKey(symbolMap,
                                (new ArrayList<>(tempMap.keySet())).get(0));
                        tempConditionContent.setSymbols(symbol);
                    }
                } else {
                    if ((new ArrayList<>(tempMap.keySet())).get(0) == -1) {
                        continue;
                    }
                    Object entry;
                    if (mSelectAutoTrigger.getShowType() == 9) {
                        entry = set.iterator().next().getKey();
                        tempConditionContent.setSelectPosition(-1);
                    } else {
                        entry = TriggerCapabilityCache.getInstance().getKey(mSelectAutoTrigger.getConditionOption().get(
                                i - 1), (new ArrayList<>(tempMap.keySet())).get(0),
                                finalConditionTypeId, finalConditionId);
                        tempConditionContent.setSelectPosition((new ArrayList<>(tempMap.keySet())).get(0));
                    }
                    tempConditionValueList.add(entry);
                    LogUtils.debug("QuickSceneAddViewModel: conditionValueList : " + tempConditionValueList);
                }
            }
            // timing trigger keeps hour and minute as a single minute value
            if (selectAutoTrigger.getTypeIdPosition().get(0) == 0 && selectAutoTrigger
                    .getTypeIdPosition().get(1) == 10) {
                int timeValue  = (Integer) tempConditionValueList.get(0) * 60 + (Integer) tempConditionValueList.get(1);
                tempConditionValueList.clear();
                tempConditionValueList.add(timeValue);
            }
        }
        tempConditionContent.setConditionValue(tempConditionValueList);
        // Type and condition id come from the capability's typeIdPosition entries 0 and 1, the
        // same pair findTriggerDatas matches on.
        tempConditionContent.setConditionType(finalConditionTypeId);
        tempConditionContent.setConditionId(finalConditionId);
        tempConditionContent.setConditionName(finalConditionName + sb.toString());
        // Appended, so the new condition takes the last index in the condition list.
        mSceneContentBean.getSceneConditionContent().getSceneConditions().add(tempConditionContent);
        mSceneAddViewModelCallBack.triggerAddUpdateView(finalConditionName, sb.toString());
        LogUtils.debug("Scene content trigger add: " + mSceneContentBean.getJsonStr(false));
    }

    /**
     * Clears the Us conditions and rebuilds one per current condition, copying ids, values, symbol
     * and select position, and naming each from the matching Us capability's condition name plus
     * the option text for its value.
     */
    public void addUsTriggerData() {
        List<SceneContentBean.SceneConditions> tempUsConditions = mSceneContentBean.getSceneConditionContent().getSceneConditions();
        mSceneContentBeanUs.getSceneConditionContent().getSceneConditions().clear();
        for (SceneContentBean.SceneConditions trigger: tempUsConditions) {
            SceneContentBean.SceneConditions trigger_us = new SceneContentBean.SceneConditions();
            int conditionTypeId = trigger.getConditionType();
            int conditionId = trigger.getConditionId();
            List<Object> conditionValueList = trigger.getConditionValue();
            trigger_us.setConditionId(conditionId);
            trigger_us.setConditionType(conditionTypeId);
            trigger_us.setConditionValue(conditionValueList);
            trigger_us.setSymbols(trigger.getSymbols());
            trigger_us.setSelectPosition(trigger.getSelectPosition());

            // Looks up the capability by type and condition id; when the Us cache has no match, an
            // empty bean comes back rather than null.
            AutoTriggerCapableBean trigger_data_us_temp = findTriggerDatasUs(conditionTypeId, conditionId);
            AutoTriggerCapableBean trigger_data_temp = findTriggerDatas(conditionTypeId, conditionId);
            List<LinkedHashMap<String, String>> trigger_option = trigger_data_us_temp.getConditionOption();
            List<LinkedHashMap<String, String>> trigger_option_temp = trigger_data_temp.getConditionOption();
            String conditionName_us = trigger_data_us_temp.getConditionName();
            StringBuilder tempNameBuff = new StringBuilder();
            tempNameBuff.append(conditionName_us + " | ");
            // Two option maps mark the hour and minute wheels of a timing trigger; any other
            // trigger is named from its first option map at the saved select position, or by its
            // value when that position is -1.
            if (trigger_option.size() == 2) {
                // Stored minutes are split and used as list indexes into the option texts: 510
                // picks text 8 from the hour map and text 30 from the minute map, appended with no
                // separator.
                int tempTime = ((Number) conditionValueList.get(0)).intValue();
                List<String> tempNameArr = new ArrayList<>();
                int hour_us = tempTime / 60;
                int min_us = tempTime % 60;
                for (Map.Entry<String, String> trigger_map_temp: trigger_option.get(0).entrySet()) {
                    tempNameArr.add(trigger_map_temp.getValue());
                }
                tempNameBuff.append(tempNameArr.get(hour_us));
                tempNameArr.clear();

                for (Map.Entry<String, String> trigger_map_temp: trigger_option.get(1).entrySet()) {
                    tempNameArr.add(trigger_map_temp.getValue());
                }
                tempNameBuff.append(tempNameArr.get(min_us));
                tempNameArr.clear();
                LogUtils.debug("QuickSceneAddViewModel: triggerUs ValueName: " + tempNameBuff.toString());
            } else {
                LinkedHashMap<String, String> tem_option_map = trigger_option.get(0);
                List<String> tempNameArr = new ArrayList<>();
                for (Map.Entry<String, String> trigger_map_temp: tem_option_map.entrySet()) {
                    tempNameArr.add(trigger_map_temp.getValue());
                }
                // The select position saved on the trigger is used as an index into the values of
                // the US option map, so both maps must list their entries in the same order. Show
                // type 9 saves -1 there and keeps the entered value itself, which then names it.
                tempNameBuff.append(trigger.getSelectPosition() == -1 ? conditionValueList.get(0)
                        : tempNameArr.get(trigger.getSelectPosition()));
                tempNameArr.clear();
            }
            trigger_us.setConditionName(tempNameBuff.toString());
            mSceneContentBeanUs.getSceneConditionContent().getSceneConditions().add(trigger_us);
        }
    }

    /**
     * Builds one Us action per current action with copied ids, values and select position, a
     * function name from the Us capability, and a value name translated through the option maps;
     * unlike addUsTriggerData it appends to whatever the Us value list already holds.
     */
    public void addUsAbilityData() {
        List<SceneContentBean.SceneValues> tempUsValues = mSceneContentBean.getSceneValues();
        for (SceneContentBean.SceneValues value: tempUsValues) {
            SceneContentBean.SceneValues action_value = new SceneContentBean.SceneValues();
            action_value.setFuncModelType(value.getFuncModelType());
            action_value.setFuncValue(value.getFuncValue());
            action_value.setControlId(value.getControlId());
            action_value.setFuncId(value.getFuncId());
            action_value.setSelectPosition(value.getSelectPosition());

            // Both lookups go by function id and give null when no capability matches.
            ExecActionCapableBean.Capability.Function action_us_temp = findUsAbilityData(value.getFuncId());
            ExecActionCapableBean.Capability.Function action_temp = findAbilityData(value.getFuncId());
            LogUtils.debug("QuickSceneAddViewModel: sceneValuesUs funcUs: " + action_us_temp);
            action_value.setFuncName(action_us_temp.getFunName());
            LogUtils.debug("QuickSceneAddViewModel: sceneValuesUs FunName: " + action_us_temp.getFunName());
            List<LinkedHashMap<String, String>> tempOptionUs = action_us_temp.getFunOption();
            List<LinkedHashMap<String, String>> tempOptionCn = action_temp.getFunOption();
            StringBuilder tempValueNameBuff = new StringBuilder();

            // Timing is recognized here by control id, while handleExecActionItem checks the
            // function id; the first value must be an Integer for the cast, and 510 picks hour
            // text 8 and minute text 30.
            if (value.getControlId() == Constants.Scene.FUNC_ID_TIMING) {
                int tempTime = (int) value.getFuncValue().get(0);
                List<String> tempNameArr = new ArrayList<>();
                int hour_us = tempTime / 60;
                int min_us = tempTime % 60;
                for (Map.Entry<String, String> trigger_map_temp: tempOptionUs.get(0).entrySet()) {
                    tempNameArr.add(trigger_map_temp.getValue());
                }
                tempValueNameBuff.append(tempNameArr.get(hour_us));
                tempNameArr.clear();

                for (Map.Entry<String, String> trigger_map_temp: tempOptionUs.get(1).entrySet()) {
                    tempNameArr.add(trigger_map_temp.getValue());
                }
                tempValueNameBuff.append(tempNameArr.get(min_us));
                tempNameArr.clear();
                action_value.setValueName(tempValueNameBuff.toString());
                LogUtils.debug("QuickSceneAddViewModel: sceneValuesUs ValueName: " + tempValueNameBuff.toString());
            } else {
                // Other actions are translated by text: the key whose first-map text equals the
                // saved value name is looked up in the Us first map, so both maps must share keys;
                // no match leaves the name empty, and several matches are concatenated.
                for (Map.Entry<String, String> options_map_temp: tempOptionCn.get(0).entrySet()) {
                    if (options_map_temp.getValue().equals(value.getValueName())) {
                        String key = options_map_temp.getKey();
                        tempValueNameBuff.append(tempOptionUs.get(0).get(key));
                    }
                }
                action_value.setValueName(tempValueNameBuff.toString());
                LogUtils.debug("QuickSceneAddViewModel: sceneValuesUs ValueName: " + tempValueNameBuff.toString());
            }
            mSceneContentBeanUs.getSceneValues().add(action_value);
        }
    }

    /**
     * Linear scan in which a later match replaces an earlier one, so the last capability with this
     * type and id wins; no match returns a fresh empty bean instead of null.
     */
    public AutoTriggerCapableBean findTriggerDatas(int typeId, int conditionId) {
        AutoTriggerCapableBean triggerCapableBean = new AutoTriggerCapableBean();
        for (AutoTriggerCapableBean triggerCapableBean_temp: TriggerCapabilityCache.getInstance().getData()) {
            List<Integer> conditionCode = triggerCapableBean_temp.getTypeIdPosition();
            if (conditionCode.get(0) == typeId && conditionCode.get(1) == conditionId) {
                triggerCapableBean = triggerCapableBean_temp;
            }
        }
        return triggerCapableBean;
    }

    /**
     * Same scan over the Us trigger data, last match winning and an empty bean for no match.
     */
    public AutoTriggerCapableBean findTriggerDatasUs(int typeId, int conditionId) {
        AutoTriggerCapableBean triggerCapableBeanUs = new AutoTriggerCapableBean();
        for (AutoTriggerCapableBean triggerCapableBean_temp_us: TriggerCapabilityCache.getInstance().getDataUs()) {
            List<Integer> conditionCode = triggerCapableBean_temp_us.getTypeIdPosition();
            if (conditionCode.get(0) == typeId && conditionCode.get(1) == conditionId) {
                triggerCapableBeanUs = triggerCapableBean_temp_us;
            }
        }
        return triggerCapableBeanUs;
    }

    /**
     * Matches on configuration code, which must be non-null on curTrigger for equals; the last
     * match wins and no match gives an empty bean.
     */
    public AutoTriggerCapableBean findUsTriggerData(AutoTriggerCapableBean curTrigger) {
        List<AutoTriggerCapableBean> dataUs = TriggerCapabilityCache.getInstance().getDataUs();
        AutoTriggerCapableBean findCapableBean = new AutoTriggerCapableBean();
        for (AutoTriggerCapableBean fun: dataUs) {
            if (curTrigger.getConfigurationCode().equals(fun.getConfigurationCode())) {
                findCapableBean = fun;
            }
        }
        return findCapableBean;
    }

    /**
     * Searches every group of every capability in the Us action data; the last function with this
     * id wins, and null means none was found.
     */
    public ExecActionCapableBean.Capability.Function findUsAbilityData(int funcId) {
        ExecActionCapableBean.Capability.Function findUsAbility = null;
        List<ExecActionCapableBean> abilityDataUsList = ActionCapabilityCache.getInstance().getSceneAbilityDataUs();
        for (ExecActionCapableBean abilityActionUs: abilityDataUsList) {
            for (ExecActionCapableBean.Capability actionCapableUs: abilityActionUs.getCapabilityList()) {
                List<ExecActionCapableBean.Capability.Function> actionListUs = actionCapableUs.getGroupList();
                for (ExecActionCapableBean.Capability.Function action: actionListUs) {
                    if (action.getFunctionId() == funcId) {
                        findUsAbility = action;
                    }
                }
            }
        }
        return findUsAbility;
    }

    /**
     * Same search over the main action data, with null for no match.
     */
    public ExecActionCapableBean.Capability.Function findAbilityData(int funcId) {
        ExecActionCapableBean.Capability.Function findAbility = null;
        List<ExecActionCapableBean> abilityDataList = ActionCapabilityCache.getInstance().getSceneAbilityData();
        for (ExecActionCapableBean abilityAction: abilityDataList) {
            for (ExecActionCapableBean.Capability actionCapable: abilityAction.getCapabilityList()) {
                List<ExecActionCapableBean.Capability.Function> actionList = actionCapable.getGroupList();
                for (ExecActionCapableBean.Capability.Function action: actionList) {
                    if (action.getFunctionId() == funcId) {
                        findAbility = action;
                    }
                }
            }
        }
        return findAbility;
    }

    /**
     * Finds the option text equal to name anywhere in the main trigger data and returns the Us
     * text stored under the same key at the same trigger and option-map indexes, so both lists
     * must be aligned; the last match wins and null means no match.
     */
    public String findPositionInUs(String name) {
        String target = null;
        LogUtils.debug("QuickSceneAddViewModel: find value :" + name);
        List<AutoTriggerCapableBean> dataCn = TriggerCapabilityCache.getInstance().getData();
        List<AutoTriggerCapableBean> dataUs = TriggerCapabilityCache.getInstance().getDataUs();
        for (int i = 0; i < dataCn.size(); i++) {
            List<LinkedHashMap<String, String>> elements = dataCn.get(i).getConditionOption();
            for (int w = 0; w < elements.size(); w++) {
                LinkedHashMap<String, String> dataMap = elements.get(w);
                LogUtils.debug("QuickSceneAddViewModel: dataMap : " + elements.get(w));
                Set<Map.Entry<String, String>> set = dataMap.entrySet();
                Iterator<Map.Entry<String, String>> it = set.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (entry.getValue().equals(name)) {
                        String key = entry.getKey();
                        LinkedHashMap<String, String> usValue = dataUs.get(i).getConditionOption().get(w);
                        target = usValue.get(key);
                        LogUtils.debug("QuickSceneAddViewModel: findPositionInUs : " + target);
                    }
                }
            }
        }
        return target;
    }

    /**
     * The position must be a valid index into the scene values, which match the action rows one to
     * one after initHasAddExecActionData.
     */
    public SceneContentBean.SceneValues getCurrentSceneValues(int position) {
        return mSceneContentBean.getSceneValues().get(position);
    }

    /**
     * Picks the editor for one action row: specific function ids come first, then the show type,
     * and any other function opens a value wheel; an action without a cached capability opens
     * nothing.
     */
    public void handleExecActionItem(int position) {
        mActionItemPosition = position;
        SceneContentBean.SceneValues sceneValue = getCurrentSceneValues(position);
        FunctionExecBean fun = ActionCapabilityCache.getInstance().getFunctionAbilityBean(sceneValue.getFuncModelType(),
                sceneValue.getControlId(), sceneValue.getFuncValue());
        if (fun == null) {
            return;
        }
        fun.getFuncSignalParameter();
        if (fun.getFunctionId() == Constants.Scene.FUNC_ID_TTS) {
            mSceneAddViewModelCallBack.showTtsDialog(fun, sceneValue.getValueName(), mActionItemPosition);
        } else if (fun.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_TYPE || fun.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_TYPE_CUSTOM) {
            // Sound-type functions open a music-type wheel started at the positions of the stored
            // values.
            int[] FuncValueSelectPosition = getExecActionPos(fun.getOptionList(), sceneValue.getFuncValue());
            mSceneAddViewModelCallBack.showMusicTypeWheelSelect(fun,FuncValueSelectPosition, mActionItemPosition);
        } else if (fun.getFunctionId() == Constants.Scene.FUNC_ID_SOUND_SETTING) {
            List<Object> resultList = sceneValue.getFuncValue();
            mSceneAddViewModelCallBack.showMusicSettingSelect(fun, resultList, mActionItemPosition);
        } else if (fun.getFunctionId() == Constants.Scene.FUNC_ID_MUSIC_ON_DEMAND || fun.getFunctionId() == Constants.Scene.FUNC_ID_SINGER_ON_DEMAND
                || fun.getFunctionId() == Constants.Scene.FUNC_ID_SEARCH_DESTINATION || fun.getFunctionId() == Constants.Scene.FUNC_ID_PLAY_MUSIC_MEDITATION) {
            mSceneAddViewModelCallBack.showContentInputDialog(fun, sceneValue.getValueName(), mActionItemPosition);
        } else if (fun.getFunctionId() == Constants.Scene.FUNC_ID_VOICE_UP) {
            mSceneAddViewModelCallBack.showVoiceUpDialog(fun, sceneValue.getValueName(), mActionItemPosition);
        } else if (fun.getShowType() == Constants.Scene.SHOW_TYPE_NO_VALUE) {
            QuickSceneToast.showQuickSceneToast(getApplication().getString(R.string.no_window_select));
        } else if (fun.getShowType() == Constants.Scene.SHOW_TYPE_CUSTOM) {
            QuickSceneToast.showQuickSceneToast(getApplication().getString(R.string.custom_view));
        } else {
            List<LinkedHashMap<String, String>> option = fun.getOptionList();
            List<Object> FuncValue = sceneValue.getFuncValue();
            int[] FuncValueSelectPos = null;
            // Timing actions start the wheel from minutes split into hour and minute; all others
            // locate each stored value in its option map.
            if (sceneValue.getFuncId() == Constants.Scene.FUNC_ID_TIMING) {
                FuncValueSelectPos = getTimingValuePos(FuncValue);
            } else {
                FuncValueSelectPos = getExecActionPos(option, FuncValue);
            }
            mSceneAddViewModelCallBack.showWheelSelect(fun, FuncValueSelectPos, mActionItemPosition);
        }
    }

    /**
     * Maps stored values 2 and 3 to option maps 0 and 1, so option must hold at least two maps;
     * with any count other than four values, every position stays 0.
     */
    private int[] getTemperatureValuePos(List<LinkedHashMap<String, String>> option, List<Object> FuncValue) {
        int[] funcValueSelectPos = new int[option.size()];
        if (FuncValue.size() == 4) {
            int temperature_value_pos0 = ActionCapabilityCache.getInstance()
                    .getFuncIndex(option.get(0), String.valueOf(FuncValue.get(2)));
            int temperature_value_pos1 = ActionCapabilityCache.getInstance()
                    .getFuncIndex(option.get(1), String.valueOf(FuncValue.get(3)));
            funcValueSelectPos[0] = temperature_value_pos0;
            funcValueSelectPos[1] = temperature_value_pos1;
        }
        return funcValueSelectPos;
    }

    /**
     * Accepts an Integer or a Double as the first value; any other type counts as 0 and gives [0,
     * 0], while 510.0 gives [8, 30].
     */
    private int[] getTimingValuePos(List<Object> FuncValue) {
        int timingValue = 0;
        Object object = FuncValue.get(0);
        if (object instanceof Integer || object instanceof Double) {
            timingValue = ((Number) object).intValue();
        }
        int hour_pos = timingValue / 60;
        int min_pos = timingValue % 60;
        return new int[]{hour_pos, min_pos};
    }

    /**
     * Returns one wheel position per option map, and an empty array when option is null.
     */
    private int[] getExecActionPos(List<LinkedHashMap<String, String>> option, List<Object> FuncValue) {
        int[] funcValueSelectPos = new int[0];
        if (option != null) {
            funcValueSelectPos = new int[option.size()];
            for (int j = 0; j < option.size(); j++) {
                String tempFuncValueStr;
                LinkedHashMap<String, String> tempMap = option.get(j);
                // One more value than option maps means a leading value is skipped: options for
                // two wheels and values [x, a, b] look up a and b.
                if (FuncValue.size() == option.size() + 1) {
                    tempFuncValueStr = String.valueOf(FuncValue.get(j + 1));
                } else if (FuncValue.size() != 0) {
                    tempFuncValueStr = String.valueOf(FuncValue.get(j));
                    LogUtils.debug("QuickSceneAddViewModelfuncValue.size() != Constants.Number.DATALIST_SIZE_ZERO");
                } else {
                    // With no stored values each map is searched for the fixed text
                    // "func_no_value".
                    tempFuncValueStr = "func_no_value";
                    LogUtils.debug("QuickSceneAddViewModelfuncValue.size() == Constants.Number.DATALIST_SIZE_ZERO");
                }
                int pos = ActionCapabilityCache.getInstance().getFuncIndex(tempMap, tempFuncValueStr);
                funcValueSelectPos[j] = pos;
                LogUtils.debug("QuickSceneAddViewModelgetExecActionPos : " + funcValueSelectPos[j]);
            }
        }
        return funcValueSelectPos;
    }

    /**
     * Reads the editor result from the Bundle, rejects duplicates and seat conflicts with a toast,
     * then either updates an existing action in place or appends a new one and tells the view
     * which row to refresh or add.
     */
    public void addOrUpdateExecAction(Bundle result) {
        if (result != null) {
            boolean isModifyValues = result.getBoolean("is_modify_exec_action", false);
            mSelectFunctionAbility = (FunctionExecBean) result.getSerializable("select_exec_action");
            SceneContentBean.SceneValues scene = (SceneContentBean.SceneValues) result.getSerializable("result_exec_action");
            int valueIndex = -1;
            // For control id 1008 several actions may coexist, but not two with the same value
            // name; such a result is only rejected, never merged.
            if (scene != null && scene.getControlId() == 1008) {
                for (SceneContentBean.SceneValues valueItem : mSceneContentBean.getSceneValues()) {
                    if (scene.getControlId() == valueItem.getControlId() && scene.getValueName().equals(valueItem.getValueName())) {
                        QuickSceneToast.showQuickSceneToast(getApplication().getString(R.string.has_same_func));
                        return;
                    }
                }
            } else if (scene != null && seatHeatingOrVentilate(scene)) {
                QuickSceneToast.showQuickSceneToast(getApplication().getString(R.string.seat_tips));
                return;
            } else {
                // For any other control an existing action with the same control id turns the
                // result into a modification of that action, so only one action per control id is
                // kept; the last match sets the index.
                for (SceneContentBean.SceneValues valueItem : mSceneContentBean.getSceneValues()) {
                    if (scene != null && scene.getControlId() == valueItem.getControlId()) {
                        valueIndex = mSceneContentBean.getSceneValues().indexOf(valueItem);
                        isModifyValues = true;
                    }
                }
            }

            LogUtils.debug("QuickSceneAddViewModel: valueName : " + scene.getValueName());
            String title;
            if (mSelectFunctionAbility.getShowType() == Constants.Scene.SHOW_TYPE_NO_VALUE) {
                title = scene.getFuncName();
            } else {
                title = scene.getFuncName() + " | ";
            }
            // Adding a navigation function sets the flag; nothing here clears it.
            if (sFuncNaviRelate.contains(scene.getFuncId())) {
                sHasNaviFunc = true;
            }

            String name;
            if (isModifyValues) {
                // When the bundle asked for a modification but no action shares the control id,
                // the bundle's position is used, defaulting to 0.
                if (valueIndex == -1) {
                    valueIndex = result.getInt("modify_exec_action_position", 0);
                }
                SceneContentBean.SceneValues sceneValues = mSceneContentBean.getSceneValues().get(valueIndex);
                sceneValues.setValueName(scene.getValueName());
                // Select position is reset to -1 while the value name and values are replaced.
                sceneValues.setSelectPosition(-1);
                sceneValues.setFuncValue(scene.getFuncValue());
                name = sceneValues.getValueName();
                mSceneAddViewModelCallBack.modifyExecActionUpdate(valueIndex, name);
                LogUtils.debug("QuickSceneAddViewModelScene content exec modify: " + mSceneContentBean.getJsonStr(false));
            } else {
                // Appended at the end, matching the row that addExecActionUpdate adds at the end
                // of the list.
                mSceneContentBean.getSceneValues().add(scene);
                name = scene.getValueName();
                AddSceneRowBean addScene = new AddSceneRowBean(title, name, mSelectFunctionAbility.getFuncModelName(), null);
                mSceneAddViewModelCallBack.addExecActionUpdate(addScene);
                LogUtils.debug("QuickSceneAddViewModelScene content exec add: " + name);
            }
        }
    }

    /**
     * With SEAT_OPEN_DEFAULT_VALUE at 2, a new heating action with value 3 conflicts with a saved
     * ventilation action at 2, while a new heating value of 1 returns false without looking at
     * saved actions.
     */
    public boolean seatHeatingOrVentilate(SceneContentBean.SceneValues scene) {
        // Controls 1016 and 1017 conflict only when both have a first value at or above
        // SEAT_OPEN_DEFAULT_VALUE; a new value below it never conflicts. The new action's first
        // value must be an Integer for the cast.
        if (scene.getControlId() == Constants.Scene.FUNC_ID_SEAT_HEATING &&
                (int) scene.getFuncValue().get(0) >= SEAT_OPEN_DEFAULT_VALUE) {
            for (SceneContentBean.SceneValues s : mSceneContentBean.getSceneValues()) {
                if (s.getControlId() == Constants.Scene.FUNC_ID_SEAT_VENTILATE && ((Number) s.getFuncValue().get(0)).intValue() >= SEAT_OPEN_DEFAULT_VALUE) {
                    return true;
                }
            }
        } else if (scene.getControlId() == Constants.Scene.FUNC_ID_SEAT_VENTILATE &&
                (int) scene.getFuncValue().get(0) >= SEAT_OPEN_DEFAULT_VALUE) {
            for (SceneContentBean.SceneValues s : mSceneContentBean.getSceneValues()) {
                if (s.getControlId() == Constants.Scene.FUNC_ID_SEAT_HEATING && ((Number) s.getFuncValue().get(0)).intValue() >= SEAT_OPEN_DEFAULT_VALUE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same checks as loading, stores both beans as JSON in the detail record and asks the
     * callback to save under the scene name; it returns true on every path, and the Us content has
     * to be rebuilt with the addUs methods beforehand.
     */
    public boolean submitSceneData() {
        mSceneContentBean.checkConditions();
        mSceneContentBean.checkSceneValues();
        LogUtils.debug("Scene content submit: " + mSceneContentBean.getJsonStr(false));
        LogUtils.debug("Scene content Us submit: " + mSceneContentBeanUs.getJsonStr(false));
        mSceneDetailBean.setSceneContent(mSceneContentBean.getJsonStr(true));
        mSceneDetailBean.setSceneContentUs(mSceneContentBeanUs.getJsonStr(true));
        if (mSceneAddViewModelCallBack != null) {
            LogUtils.debug("QuickSceneAddViewModelQuickSceneAddViewModel : " + mSceneDetailBean.getBgValue());
            mSceneAddViewModelCallBack.addOrUpdateScene(mSceneDetailBean.getSceneName());
        }
        return true;
    }

    /**
     * Adjacent swaps move one element and shift the ones between: [A, B, C, D] moved from 0 to 2
     * becomes [B, C, A, D]; equal positions change nothing.
     */
    public void moveExecSceneValues(int fromPostion, int toPosition) {
        List<SceneContentBean.SceneValues> tempCombines = mSceneContentBean.getSceneValues();
        if (fromPostion < toPosition) {
            for (int i = fromPostion; i < toPosition; i++) {
                Collections.swap(tempCombines, i, i + 1);
            }
        } else {
            for (int i = fromPostion; i > toPosition; i--) {
                Collections.swap(tempCombines, i, i - 1);
            }
        }
        mSceneContentBean.setSceneValues(tempCombines);
        LogUtils.debug("Scene content exec move: " + mSceneContentBean.getJsonStr(false));
    }

    /* following functions for remote datasource */
    public LiveData<Resource<SupportTriggerAbilityBean>> getSupportTriggerAndAbility(
            Map<String, String> headers,
            ParamsBuilder pb) {
        // Each method from here on forwards its arguments unchanged to the repository and returns
        // its LiveData of Resource for the screen to observe.
        return getRepository().getSupportTriggerAndAbility(headers, pb);
    }

    public LiveData<Resource<AllTriggerAbilityBean>> getAllTriggerAbility(RequestBody params, ParamsBuilder pb) {
        return getRepository().getAllTriggerAbility(params, pb);
    }

    public LiveData<Resource<AllTriggerAbilityBean>> getAllTriggerAbilityUs(RequestBody params, ParamsBuilder pb) {
        return getRepository().getAllTriggerAbilityUs(params, pb);
    }

    public LiveData<Resource<AllExecuteAbilityBean>> getAllExecuteAbility(RequestBody params, ParamsBuilder pb) {
        return getRepository().getAllExecuteAbility(params, pb);
    }

    public LiveData<Resource<AllExecuteAbilityBean>> getAllExecuteAbilityUs(RequestBody params, ParamsBuilder pb) {
        return getRepository().getAllExecuteAbilityUs(params, pb);
    }

    public LiveData<Resource<UploadPicBean>> uploadPicture(File file, Map<String, String> headers, ParamsBuilder pb) {
        return getRepository().uploadPicture(file, headers, pb);
    }

    public LiveData<Resource<Map<String, Boolean>>> getMineScenesByName(RequestBody body, ParamsBuilder pb) {
        return getRepository().getMineScenesByName(body, pb);
    }

    public LiveData<Resource<VehicleSceneState>> getVehicleSceneState(RequestBody body, ParamsBuilder pb) {
        return getRepository().getVehicleSceneState(body, pb);
    }

    /**
     * Returns the full scene list from getMineScenes; no count is computed here.
     */
    public LiveData<Resource<List<SceneDetailBean>>> queryMyScenesCount(RequestBody body, ParamsBuilder pb) {
        return getRepository().getMineScenes(body, pb);
    }

    public LiveData<Resource<String>> addNewSceneWithBody(RequestBody body, ParamsBuilder pb) {
        return getRepository().addNewSceneWithBody(body, pb);
    }

    public LiveData<Resource<String>> editSceneWithBody(RequestBody body, ParamsBuilder pb) {
        return getRepository().editSceneWithBody(body, pb);
    }
}
