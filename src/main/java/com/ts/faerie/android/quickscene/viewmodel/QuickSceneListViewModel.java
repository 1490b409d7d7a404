/*
 * Backs the scene list screen. It checks a scene's JSON content against the cached action and
 * trigger capabilities, finds a share code wrapped in '#' marks on the clipboard and passes it to
 * the registered callback, and forwards each network query to the repository supplied by
 * BaseViewModel. handleUnSupportedSceneContent rewrites the SceneDetailBean it is given, so
 * callers read the filtered content from that same bean afterwards. Each repository method hands
 * the request body and ParamsBuilder straight on and returns the repository's LiveData of a
 * Resource.
 */
package com.ts.faerie.android.quickscene.viewmodel;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.ts.faerie.android.quickscene.base.BaseViewModel;
import com.ts.faerie.android.quickscene.base.RepositoryImpl;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.callbacks.QuickSceneMainCallBack;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.cache.ActionCapabilityCache;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AllExecuteAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AllTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.FunctionExecBean;
import com.ts.faerie.android.quickscene.model.bean.SceneContentBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;
import com.ts.faerie.android.quickscene.model.bean.SupportTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.VehicleSceneState;
import com.ts.faerie.android.quickscene.utils.GsonUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class QuickSceneListViewModel extends BaseViewModel<RepositoryImpl> {

    /**
     * Receiver for share codes found on the clipboard. It is null until setQuickSceneMainCallBack
     * is called, and until then getThePasteBoardData can extract a code but shows nothing.
     */
    private QuickSceneMainCallBack mQuickSceneMainCallBack;

    public void setQuickSceneMainCallBack(QuickSceneMainCallBack callBack) {
        mQuickSceneMainCallBack = callBack;
    }

    public QuickSceneListViewModel(Application application) {
        super(application);
    }

    /**
     * 处理预设场景不支持的触发场景 及执行内容
     */
    public boolean handleUnSupportedSceneContent(SceneDetailBean bean) {

        //处理不支持的内容，第一步  执行动作能力  第二步  触发器能力
        SceneContentBean sceneContent = new SceneContentBean();

        // When the content is null or empty, parsing is skipped and the freshly built
        // SceneContentBean above is used as is.
        String content = bean.getSceneContent();

        if (!TextUtils.isEmpty(content)) {
            sceneContent = GsonUtil.deser(content, SceneContentBean.class);
        }

        //获取执行内容数据并修复错误内容
        List<SceneContentBean.SceneValues> sceneValues = sceneContent.getSceneValues();

        List<SceneContentBean.SceneValues> newSceneValues = new ArrayList<>();

        if (sceneValues != null && !sceneValues.isEmpty()) {

            for (int i = 0; i < sceneValues.size(); i++) {
                SceneContentBean.SceneValues values = sceneValues.get(i);

                // Each value is looked up by model type, control id and func value. Values the
                // action cache cannot resolve are logged and dropped, and the kept ones stay in
                // their original order.
                FunctionExecBean functionAbilityBean = ActionCapabilityCache.getInstance()
                        .getFunctionAbilityBean(values.getFuncModelType(),
                                values.getControlId(),
                                values.getFuncValue());
                if (functionAbilityBean == null) {
                    LogUtils.error("preset scene Not support exec action! - " + values);
                } else {
                    // A control id of zero or less is replaced with the function id of the matched
                    // capability, so the checks below compare against a real id.
                    if (values.getControlId() <= 0) {
                        LogUtils.error("old data need update control id= " + functionAbilityBean.getFunctionId());
                        values.setControlId(functionAbilityBean.getFunctionId()); //部份执行器中存的control id 是0 ，从能力集中查找并赋值
                    }

                    //修复车辆座椅加热错误的执行器类型和ID
                    if (values.getFuncModelType() == Constants.Scene.MODEL_TYPE_AIR_CONDITION && values.getControlId() == Constants.Scene.FUNC_ID_OLD_SEAT_HEATING) {
                        // This runs after the control id repair, so an id filled in just above can
                        // also be remapped here. Only the model type and func id change; the
                        // control id keeps its old seat heating value.
                        values.setFuncModelType(Constants.Scene.MODEL_TYPE_CAR_CONTROL);
                        values.setFuncId(Constants.Scene.FUNC_ID_NEW_SEAT_HEATING);
                        LogUtils.error("error car seat heating  has changed, new modelType= " + values.getFuncModelType()
                                + ",new funcId=" + values.getControlId());
                    }

                    newSceneValues.add(values);
                }
            }
            // If every value was rejected, the method returns false before the bean is touched.
            // For example, three values that are all unknown to the cache give an empty list and
            // false. A null or empty value list never reaches this check and does not cause a
            // false return.
            if (newSceneValues.size() == 0)
                return false;
            // Writes back only the surviving values, replacing the parsed list.
            sceneContent.setSceneValues(newSceneValues);
        }


        //获取触发内容并修复错误内容
        List<SceneContentBean.SceneConditions> sceneConditions =
                sceneContent.getSceneConditionContent().getSceneConditions();

        List<SceneContentBean.SceneConditions> newSceneConditions = new ArrayList<>();

        if (sceneConditions != null && !sceneConditions.isEmpty()) {
            for (int i = 0; i < sceneConditions.size(); i++) {
                SceneContentBean.SceneConditions trigger = sceneConditions.get(i);

                // Triggers that the capability cache cannot match are logged and dropped. Unlike
                // values, having no trigger left does not make the method return false.
                if (TriggerCapabilityCache.getInstance().getTriggerCapable(trigger) == null) {
                    LogUtils.error("preset scene not support trigger! - " + sceneConditions);
                } else {
                    newSceneConditions.add(trigger);
                }
            }
        }

        // The filtered list is always written back. A null or empty original list therefore
        // becomes an empty list.
        sceneContent.getSceneConditionContent().setSceneConditions(newSceneConditions);

        //检查后 更新bean
        sceneContent.checkConditions();
        sceneContent.checkSceneValues();
        // The bean's content is replaced with the filtered and checked content. The
        // getJsonStr(true) form is stored, and the getJsonStr(false) form is only logged.
        bean.setSceneContent(sceneContent.getJsonStr(true));

        LogUtils.debug("preset scene content detail: " + sceneContent.getJsonStr(false));
        // Reaching here means at least one value survived, or the content had no value list to
        // check.
        return true;
    }

    /**
     * 获取粘贴板内容
     */
    public void getThePasteBoardData(Context mContext) {
        // Reads only the first item of a plain-text primary clip and takes the text between its
        // first two '#' marks. For example, 'Try #AB12# now' yields 'AB12', while '#AB12' with no
        // closing mark yields nothing.
        ClipboardManager clipBoard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipBoard.hasPrimaryClip()) {
            return; // 没有正常的数据
        }
        // Clips without a plain-text MIME type are ignored.
        if (clipBoard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
            if (item.getText() == null) {
                return; // 没数据, 中断逻辑
            }
            String content = item.getText().toString();
            int indexStart = content.indexOf("#");
            if (indexStart >= 0) {
                // Cutting at indexStart + 1 drops the opening mark, so the next search cannot find
                // that same '#' again.
                content = content.substring(indexStart + 1);
                int indexEnd = content.indexOf("#");
                if (indexEnd >= 0) {
                    // Two adjacent marks give an empty code, and that empty code is still passed
                    // on.
                    content = content.substring(0, indexEnd);
                    if (mQuickSceneMainCallBack != null) {
                        mQuickSceneMainCallBack.showShareDialog(content);
                    }
                }
            }
        }
    }

    /**
     * 清除粘贴板内容
     */
    public void clearClipboard(Context mContext) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Puts in a plain-text clip whose text is null. A later getThePasteBoardData call then
            // finds no text and returns early, so the same code is not offered twice.
            cm.setPrimaryClip(ClipData.newPlainText(null, null));
        }
    }

    /**
     * The wrappers below add no logic of their own. Results and loading or error states arrive
     * through the returned LiveData.
     */
    public LiveData<Resource<List<SceneDetailBean>>> getPresetScenesByCondition(final RequestBody requestBody,
                                                                                final ParamsBuilder builder) {
        return getRepository().getPresetScenesByCondition(requestBody, builder);
    }

    public LiveData<Resource<SceneDetailBean>> getPresetSceneDetail(final RequestBody requestBody,
                                                                    final ParamsBuilder builder) {
        return getRepository().getPresetSceneDetail(requestBody, builder);
    }

    public LiveData<Resource<List<SceneDetailBean>>> getMineScenes(final RequestBody requestBody,
                                                                   final ParamsBuilder builder) {
        return getRepository().getMineScenes(requestBody, builder);
    }

    public LiveData<Resource<SceneDetailBean>> getMineSceneDetail(final RequestBody requestBody,
                                                                  final ParamsBuilder builder) {
        return getRepository().getMineSceneDetail(requestBody, builder);
    }

    public LiveData<Resource<VehicleSceneState>> getVehicleSceneState(final RequestBody requestBody,
                                                                      final ParamsBuilder builder) {
        return getRepository().getVehicleSceneState(requestBody, builder);
    }

    public LiveData<Resource<String>> controlMineScene(final RequestBody requestBody,
                                                       final ParamsBuilder builder) {
        return getRepository().controlMineScene(requestBody, builder);
    }

    public LiveData<Resource<String>> deleteMineScene(final RequestBody requestBody,
                                                      final ParamsBuilder builder) {
        return getRepository().deleteMineScene(requestBody, builder);
    }

    public LiveData<Resource<Map<String, Boolean>>> getMineScenesByName(final RequestBody requestBody,
                                                                        final ParamsBuilder builder) {
        return getRepository().getMineScenesByName(requestBody, builder);
    }

    public LiveData<Resource<String>> addSceneToMineWithBody(final RequestBody requestBody,
                                                             final ParamsBuilder builder) {
        return getRepository().addSceneToMineWithBody(requestBody, builder);
    }

    public LiveData<Resource<List<SceneDetailBean>>> queryMyScenesCount(final RequestBody requestBody,
                                                                        final ParamsBuilder builder) {
        // Despite its name, this calls getAllMineScenes and yields the scene list, not a number.
        return getRepository().getAllMineScenes(requestBody, builder);
    }

    public LiveData<Resource<ShareCodeInfo>> getShareContent(final RequestBody requestBody,
                                                             final ParamsBuilder builder) {
        return getRepository().getShareContent(requestBody, builder);
    }

    public LiveData<Resource<SceneDetailBean>> getSceneShareDetails(final RequestBody requestBody,
                                                                    final ParamsBuilder builder) {
        return getRepository().getSceneShareDetails(requestBody, builder);
    }

    public LiveData<Resource<AllTriggerAbilityBean>>  getAllTriggerAbility(final RequestBody requestBody,
                                                                  final ParamsBuilder builder) {
        return getRepository().getAllTriggerAbility( requestBody,builder);
    }

    public LiveData<Resource<AllTriggerAbilityBean>> getAllTriggerAbilityUs(final RequestBody requestBody,
                                                                    final ParamsBuilder builder) {
        // This and getAllExecuteAbilityUs use separate repository methods, with the same inputs
        // and result types as their plain counterparts.
        return getRepository().getAllTriggerAbilityUs( requestBody,builder);
    }

    public LiveData<Resource<AllExecuteAbilityBean>> getAllExecuteAbility(final RequestBody requestBody,
                                                                          final ParamsBuilder builder) {
        return getRepository().getAllExecuteAbility( requestBody,builder);
    }

    public LiveData<Resource<AllExecuteAbilityBean>> getAllExecuteAbilityUs(final RequestBody requestBody,
                                                                            final ParamsBuilder builder) {
        return getRepository().getAllExecuteAbilityUs( requestBody,builder);
    }

    public LiveData<Resource<SupportTriggerAbilityBean>> getSupportTriggerAndAbility(Map<String, String> hashMap,
                                                                                     ParamsBuilder builder) {
        // Unlike the other wrappers, this takes a string map instead of a RequestBody.
        return getRepository().getSupportTriggerAndAbility(hashMap,builder);
    }
}
