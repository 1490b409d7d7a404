/*
 * Holds a scene's trigger conditions and its actions as a Gson-mapped tree that GsonUtil turns
 * into a JSON string. The constructor starts with an empty condition list and an empty action
 * list, so checkConditions and checkSceneValues can run on a fresh instance. Those two methods
 * hand each entry's raw value list, type and id to checkFuncValue, which rewrites the numbers in
 * place. The nested classes all implement Serializable, so the whole tree can be Java-serialized
 * along with the outer bean.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ts.faerie.android.quickscene.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 情景内容，可序列化为json字符串
 */
@Data
public class SceneContentBean implements Serializable {

    /**
     * Wraps the condition list together with its logic symbol string.
     */
    @SerializedName("mSceneConditionContent")
    private SceneConditionContent mSceneConditionContent;

    @SerializedName("mSceneValues")
    private List<SceneValues> mSceneValues;

    /**
     * Fills both containers so a new bean carries empty lists instead of null ones, and the check
     * methods can iterate straight away.
     */
    public SceneContentBean() {
        this.mSceneConditionContent = new SceneConditionContent();
        this.mSceneConditionContent.setSceneConditions(new ArrayList<>());
        this.mSceneValues = new ArrayList<>();
    }

    /**
     * 规范化列表中的数值：类型1且id为1时不处理；类型5且id为1时除首项外转为Double；其余将Double转为int
     * @param list 值列表
     * @param type 类型
     * @param id 功能id
     */
    private static void checkFuncValue(List<Object> list, int type, int id) {
        // A null or empty list is left as it is.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Type and id are fixed for the whole call, so type 1 with id 1 skips every element
            // and leaves the list untouched.
            if (type == 1 && id == 1) {
                continue;
            } else if (type == 5 && id == 1) {
                // For type 5 with id 1 the first element keeps its form and every later one is
                // reparsed as Double from its string form, e.g. [1.0, 25, "18.5"] becomes [1.0,
                // 25.0, 18.5]; a null or non-numeric element makes Double.parseDouble throw
                // NumberFormatException.
                if (i <= 0) {
                    continue;
                }
                //转换为Double
                list.set(i, Double.parseDouble(String.valueOf(list.get(i))));
                continue;
            }
            // Every other type and id pair turns Double values into Integer by truncation, since
            // Gson reads untyped JSON numbers as Double; e.g. [1.0, 25.7] becomes [1, 25].
            // Integers and non-numbers such as strings go back unchanged.
            Object val = list.get(i);
            if (val instanceof Double)
                list.set(i, ((Double) val).intValue());
            else if (val instanceof Integer)
                list.set(i, (int) val);
            else
                list.set(i, val);
        }
    }

    /**
     * Applies the same Double-to-Integer truncation to every element, with no type or id
     * exceptions; e.g. [3.0, 2.9] becomes [3, 2].
     */
    private static void checkTempValuesFuncValue(List<Object> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Object val = list.get(i);
            if (val instanceof Double)
                list.set(i, ((Double) val).intValue());
            else if (val instanceof Integer)
                list.set(i, (int) val);
            else
                list.set(i, val);
        }
    }

    /**
     * Run checkConditions and checkSceneValues first if numbers should appear in the JSON as
     * integers rather than as decimals such as 1.0.
     */
    public String getJsonStr(boolean isFullEdit) {
        return GsonUtil.ser(this);
    }


    public SceneConditionContent getMSceneConditionContent() {
        return mSceneConditionContent;
    }

    public List<SceneValues> getMSceneValues() {
        return mSceneValues;
    }

    public SceneConditionContent getSceneConditionContent() {
        return mSceneConditionContent;
    }

    public void setSceneConditionContent(SceneConditionContent sceneConditionContent) {
        this.mSceneConditionContent = sceneConditionContent;
    }

    public List<SceneValues> getSceneValues() {
        return mSceneValues;
    }

    public void setSceneValues(List<SceneValues> sceneValues) {
        this.mSceneValues = sceneValues;
    }

    /**
     * Needs mSceneConditionContent and its condition list to be non-null, which the constructor
     * ensures until a setter replaces them; each condition's value list is normalized by that
     * condition's own type and id.
     */
    public void checkConditions() {
        List<SceneConditions> list = this.mSceneConditionContent.getSceneConditions();
        for (int i = 0; i < list.size(); i++) {
            checkFuncValue(list.get(i).getConditionValue(), list.get(i).getConditionType(),
                    list.get(i).getConditionId());
        }
    }

    /**
     * Same pass over the actions, keyed by each action's model type and function id; a null list
     * set through setSceneValues(null) throws NullPointerException here.
     */
    public void checkSceneValues() {
        for (int i = 0; i < mSceneValues.size(); i++) {
            checkFuncValue(mSceneValues.get(i).getFuncValue(), mSceneValues.get(i).getFuncModelType(),
                    mSceneValues.get(i).getFuncId());
        }
    }

    /**
     * 情景动作
     */
    public static class SceneValues implements Serializable {
        /**
         * This model type and mFuncId decide which checkFuncValue branch applies to mFuncValue.
         */
        @SerializedName("mFuncModelType")
        private int mFuncModelType;

        @SerializedName("mFuncID")
        private int mFuncId;

        @SerializedName("mFuncName")
        private String mFuncName;

        @SerializedName("mValueName")
        private String mValueName;

        /**
         * Typed as Object because it can mix numbers and other JSON values; whether numbers are
         * Integer or Double depends on whether checkSceneValues has run.
         */
        @SerializedName("mFuncValue")
        private List<Object> mFuncValue;

        private int mSelectPosition;

        @SerializedName("mControlID")
        private int mControlId;

        public int getFuncModelType() {
            return mFuncModelType;
        }

        public void setFuncModelType(int funcModelType) {
            this.mFuncModelType = funcModelType;
        }

        public int getFuncId() {
            return mFuncId;
        }

        public void setFuncId(int funcId) {
            this.mFuncId = funcId;
        }

        public String getFuncName() {
            return mFuncName;
        }

        public void setFuncName(String funcName) {
            this.mFuncName = funcName;
        }

        public List<Object> getFuncValue() {
            return mFuncValue;
        }

        public void setFuncValue(List<Object> funcValue) {
            this.mFuncValue = funcValue;
        }

        public void setValueName(String valueName) {
            this.mValueName = valueName;
        }

        public String getValueName() {
            return mValueName;
        }

        public void setSelectPosition(int selectPosition) {
            this.mSelectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return mSelectPosition;
        }

        public int getControlId() {
            return mControlId;
        }

        public void setControlId(int controlId) {
            this.mControlId = controlId;
        }

        @Override
        public String toString() {
            return "SceneValues{" +
                    "mFuncModelType=" + mFuncModelType +
                    ", mFuncId=" + mFuncId +
                    ", mFuncName='" + mFuncName + '\'' +
                    ", mValueName='" + mValueName + '\'' +
                    ", mFuncValue=" + mFuncValue +
                    ", mSelectPosition=" + mSelectPosition +
                    ", mControlId=" + mControlId +
                    '}';
        }
    }

    /**
     * mConditionType and mConditionId pick the checkFuncValue branch for mConditionValue, under
     * the same rules as for actions.
     */
    public static class SceneConditions implements Serializable {
        @SerializedName("mConditionType")
        private int mConditionType;

        @SerializedName("mConditionId")
        private int mConditionId;

        @SerializedName("mConditionValue")
        private List<Object> mConditionValue;

        @SerializedName("mSymbols")
        private int mSymbols;
        @SerializedName("mConditionName")
        private String mConditionName;

        private int mSelectPosition;

        public int getConditionType() {
            return mConditionType;
        }

        public void setConditionType(int conditionType) {
            this.mConditionType = conditionType;
        }

        public int getConditionId() {
            return mConditionId;
        }

        public void setConditionId(int conditionId) {
            this.mConditionId = conditionId;
        }

        public List<Object> getConditionValue() {
            return mConditionValue;
        }

        public void setConditionValue(List<Object> conditionValue) {
            this.mConditionValue = conditionValue;
        }

        public int getSymbols() {
            return mSymbols;
        }

        public void setSymbols(int symbols) {
            this.mSymbols = symbols;
        }

        public String getConditionName() {
            return mConditionName;
        }

        public void setConditionName(String conditionName) {
            this.mConditionName = conditionName;
        }

        public void setSelectPosition(int selectPosition) {
            this.mSelectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return mSelectPosition;
        }

        @Override
        public String toString() {
            return "SceneConditions{" +
                    "mConditionType=" + mConditionType +
                    ", mConditionId=" + mConditionId +
                    ", mConditionValue=" + mConditionValue +
                    ", mSymbols=" + mSymbols +
                    ", mConditionName='" + mConditionName + '\'' +
                    ", mSelectPosition=" + mSelectPosition +
                    '}';
        }
    }

    /**
     * Built directly, this has a null condition list; only the outer constructor fills it.
     */
    public static class SceneConditionContent implements Serializable {
        @SerializedName("mSceneConditions")
        private List<SceneConditions> mSceneConditions;
        @SerializedName("mLogicSymbol")
        private String mLogicSymbol;

        public List<SceneConditions> getSceneConditions() {
            return mSceneConditions;
        }

        public void setSceneConditions(List<SceneConditions> sceneConditions) {
            this.mSceneConditions = sceneConditions;
        }

        public String getLogicSymbol() {
            return mLogicSymbol;
        }

        public void setLogicSymbol(String logicSymbol) {
            this.mLogicSymbol = logicSymbol;
        }
    }
}
