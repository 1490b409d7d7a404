/*
 * Holds one function's values as a plain Serializable object with no JSON annotations, so Java
 * serialization, not Gson, carries it. Its fields have the same types as those of
 * ExecActionCapableBean and its nested Capability and Function, so one object can hold a function
 * together with its group and module. Every field has a getter and setter with no checks, and only
 * the enabled flag has a default.
 */
package com.ts.faerie.android.quickscene.model.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pass value bean.
 */
public class FunctionExecBean implements Serializable {
    /**
     * The item id is stored apart from mFunctionId, so the two can hold different numbers.
     */
    private int mItemId;
    private String mTitle;
    private String mGroupName;
    private int mGroupId;
    /**
     * Same ordered-map list type as Function's funOption; it stays null until setOptionList is
     * called.
     */
    private List<LinkedHashMap<String, String>> mOptionList;
    /**
     * A single String beside the option list. Nothing here ties it to an entry of that list, so
     * callers must keep the two in step.
     */
    private String mOptionValue;
    private List<Integer> mFuncSignalParameter;
    private int mShowType;
    private String mFuncModelName;// 功能名称
    private int mFuncModelType;
    private List<Integer> mDefaultSelectPos;// checked列表
    private int mFunctionId;// function id
    /**
     * Starts true, so an object counts as enabled until setEnabled(false) is called. Its getter is
     * named getEnabled rather than isEnabled.
     */
    private boolean mIsEnabled = true;

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int id) {
        mItemId = id;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public String getOptionValue() {
        return mOptionValue;
    }

    public void setOptionValue(String optionValue) {
        mOptionValue = optionValue;
    }

    public List<LinkedHashMap<String, String>> getOptionList() {
        return mOptionList;
    }

    public void setOptionList(List<LinkedHashMap<String, String>> optionList) {
        mOptionList = optionList;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public List<Integer> getFuncSignalParameter() {
        return mFuncSignalParameter;
    }

    public void setFuncSignalParameter(List<Integer> funcSignalParameter) {
        mFuncSignalParameter = funcSignalParameter;
    }

    public int getFuncModelType() {
        return mFuncModelType;
    }

    public void setFuncModelType(int funcModelType) {
        mFuncModelType = funcModelType;
    }

    public String getFuncModelName() {
        return mFuncModelName;
    }

    public void setFuncModelName(String funcModelName) {
        mFuncModelName = funcModelName;
    }

    public List<Integer> getDefaultSelectPos() {
        return mDefaultSelectPos;
    }

    public void setDefaultSelectPos(List<Integer> defaultSelectPos) {
        mDefaultSelectPos = defaultSelectPos;
    }

    public int getFunctionId() {
        return mFunctionId;
    }

    public void setFunctionId(int functionId) {
        mFunctionId = functionId;
    }

    public boolean getEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }
}
