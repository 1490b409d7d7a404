/*
 * Describes one auto-trigger condition entry as Gson reads it from JSON, with each field tied to
 * its key by @SerializedName. Implementing Serializable lets a whole entry, with its lists and
 * maps, be written by Java serialization. The map fields are declared as LinkedHashMap, so Gson
 * builds that class and their entries keep the order the JSON gave them. toString prints every
 * field for logging.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <vehicleJsonBean dans vehicleAbility fonction: auto-trigger-capable>
 */
public class AutoTriggerCapableBean implements Serializable {

    @SerializedName("index")
    private int mIndex;

    @SerializedName("showType")
    private int mShowType;

    @SerializedName("configurationCode")
    private String mConfigurationCode;

    /**
     * This list is null rather than empty when the key is missing, so callers must check it before
     * iterating; the same holds for the other list and map fields.
     */
    @SerializedName("typeIdPosition")
    private List<Integer> mTypeIdPosition;

    @SerializedName("conditionName")
    private String mConditionName;

    @SerializedName("defSymbol")
    private int mDefSymbol;

    @SerializedName("defaultSelectPos")
    private List<Integer> mDefaultSelectPos;

    /**
     * Iteration follows JSON key order. For a JSON object with keys "b" then "a", entrySet yields
     * "b" first, because LinkedHashMap keeps insertion order and Gson inserts keys as it reads
     * them.
     */
    @SerializedName("symbolOption")
    private LinkedHashMap<String, String> mSymbolOption;

    /**
     * Each list element is its own ordered map, and the list keeps the order of the JSON array.
     */
    @SerializedName("conditionOption")
    private List<LinkedHashMap<String, String>> mConditionOption;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public String getConfigurationCode() {
        return mConfigurationCode;
    }

    public void setConfigurationCode(String configurationCode) {
        mConfigurationCode = configurationCode;
    }

    public List<Integer> getTypeIdPosition() {
        return mTypeIdPosition;
    }

    public void setTypeIdPosition(List<Integer> typeIdPosition) {
        mTypeIdPosition = typeIdPosition;
    }

    public String getConditionName() {
        return mConditionName;
    }

    public void setConditionName(String conditionName) {
        mConditionName = conditionName;
    }

    public int getDefSymbol() {
        return mDefSymbol;
    }

    public void setDefSymbol(int defSymbol) {
        mDefSymbol = defSymbol;
    }

    public List<Integer> getDefaultSelectPos() {
        return mDefaultSelectPos;
    }

    public void setDefaultSelectPos(List<Integer> defaultSelectPos) {
        mDefaultSelectPos = defaultSelectPos;
    }

    public LinkedHashMap<String, String> getSymbolOption() {
        return mSymbolOption;
    }

    public void setSymbolOption(LinkedHashMap<String, String> symbolOption) {
        mSymbolOption = symbolOption;
    }

    public List<LinkedHashMap<String, String>> getConditionOption() {
        return mConditionOption;
    }

    public void setConditionOption(List<LinkedHashMap<String, String>> conditionOption) {
        mConditionOption = conditionOption;
    }

    @Override
    public String toString() {
        // Lists and maps print through their own toString, so nested values appear as [..] and
        // {k=v}, and null fields print as "null".
        return "AutoTriggerCapableBean{" +
                "mIndex=" + mIndex +
                ", mShowType=" + mShowType +
                ", mConfigurationCode='" + mConfigurationCode + '\'' +
                ", mTypeIdPosition=" + mTypeIdPosition +
                ", mConditionName='" + mConditionName + '\'' +
                ", mDefSymbol=" + mDefSymbol +
                ", mDefaultSelectPos=" + mDefaultSelectPos +
                ", mSymbolOption=" + mSymbolOption +
                ", mConditionOption=" + mConditionOption +
                '}';
    }
}
