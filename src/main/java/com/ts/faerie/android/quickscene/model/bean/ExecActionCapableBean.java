/*
 * Models one executable function module from JSON as three nested levels: the module holds
 * Capability groups, and each group holds Function entries. Gson fills every level by matching the
 * @SerializedName keys. The nested classes are static so Gson can create them without an outer
 * instance. Every level implements Serializable because Java serialization of the module walks
 * down through the lists into each group and function. Missing keys leave ints at 0 and lists and
 * Strings null, so each level's list must be null-checked before it is walked.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <vehicleJsonBean dans vehicleAbility fonction: exec-action-capable>
 */
public class ExecActionCapableBean implements Serializable {

    @SerializedName("funcModelType")
    private int mFuncModelType;

    @SerializedName("funcModelName")
    private String mFuncModelName;

    /**
     * The module and each Function carry their own configurationCode key. The two values can
     * differ because they are read from different JSON levels.
     */
    @SerializedName("configurationCode")
    private String mConfigurationCode;

    /**
     * Null when the JSON has no capabilityList; the order of the groups follows the JSON array.
     */
    @SerializedName("capabilityList")
    private List<Capability> mCapabilityList;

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

    public String getConfigurationCode() {
        return mConfigurationCode;
    }

    public void setConfigurationCode(String configurationCode) {
        mConfigurationCode = configurationCode;
    }

    public List<Capability> getCapabilityList() {
        return mCapabilityList;
    }

    public void setCapabilityList(List<Capability> capabilityList) {
        mCapabilityList = capabilityList;
    }

    @Override
    public String toString() {
        // Capability has no toString override, so each group in this list prints as its class name
        // and hash code rather than its fields.
        return "ExecActionCapableBean{" +
                "mFuncModelType=" + mFuncModelType +
                ", mFuncModelName='" + mFuncModelName + '\'' +
                ", mConfigurationCode='" + mConfigurationCode + '\'' +
                ", mCapabilityList=" + mCapabilityList +
                '}';
    }

    /**
     * One group of functions, identified by groupId and groupName, with its functions under the
     * groupList key.
     */
    public static class Capability implements Serializable {

        @SerializedName("groupId")
        private int mGroupId;

        @SerializedName("groupName")
        private String mGroupName;

        @SerializedName("groupList")
        private List<Function> mGroupList;

        public int getGroupId() {
            return mGroupId;
        }

        public void setGroupId(int groupId) {
            mGroupId = groupId;
        }

        public String getGroupName() {
            return mGroupName;
        }

        public void setGroupName(String groupName) {
            mGroupName = groupName;
        }

        public List<Function> getGroupList() {
            return mGroupList;
        }

        public void setGroupList(List<Function> groupList) {
            mGroupList = groupList;
        }

        /**
         * One selectable function inside a group. Its option list, default selection and signal
         * parameters are all lists that stay null when their keys are absent.
         */
        public static class Function implements Serializable {

            @SerializedName("functionId")
            private int mFunctionId;

            @SerializedName("funName")
            private String mFunName;

            @SerializedName("configurationCode")
            private String mConfigurationCode;

            /**
             * Each option is an ordered map, so its entries keep the key order of the JSON object,
             * and the list keeps the array order.
             */
            @SerializedName("funOption")
            private List<LinkedHashMap<String, String>> mFunOption;

            @SerializedName("showType")
            private int mShowType;

            /**
             * Elements are boxed Integers. Comparing two of them with == compares references,
             * which matches numeric equality only inside the small cached range of
             * Integer.valueOf.
             */
            @SerializedName("defaultSelectPos")
            private List<Integer> mDefaultSelectPos;

            @SerializedName("funcSignalParameter")
            private List<Integer> mFuncSignalParameter;

            public String getFunName() {
                return mFunName;
            }

            public void setFunName(String funName) {
                mFunName = funName;
            }

            public int getFunctionId() {
                return mFunctionId;
            }

            public void setFunctionId(int functionId) {
                mFunctionId = functionId;
            }

            public String getConfigurationCode() {
                return mConfigurationCode;
            }

            public void setConfigurationCode(String configurationCode) {
                mConfigurationCode = configurationCode;
            }

            public List<LinkedHashMap<String, String>> getFunOption() {
                return mFunOption;
            }

            public void setFunOption(List<LinkedHashMap<String, String>> funOption) {
                mFunOption = funOption;
            }

            public int getShowType() {
                return mShowType;
            }

            public void setShowType(int showType) {
                mShowType = showType;
            }

            public List<Integer> getDefaultSelectPos() {
                return mDefaultSelectPos;
            }

            public void setDefaultSelectPos(List<Integer> defaultSelectPos) {
                mDefaultSelectPos = defaultSelectPos;
            }

            public List<Integer> getFuncSignalParameter() {
                return mFuncSignalParameter;
            }

            public void setFuncSignalParameter(List<Integer> funcSignalParameter) {
                mFuncSignalParameter = funcSignalParameter;
            }

            @Override
            public String toString() {
                // Prints the name before the id, which differs from the field order, and shows
                // nested lists and maps through their own toString.
                return "Function{" +
                        "mFunName='" + mFunName + '\'' +
                        ", mFunctionId=" + mFunctionId +
                        ", mConfigurationCode='" + mConfigurationCode + '\'' +
                        ", mFunOption=" + mFunOption +
                        ", mShowType=" + mShowType +
                        ", mDefaultSelectPos=" + mDefaultSelectPos +
                        ", mFuncSignalParameter=" + mFuncSignalParameter +
                        '}';
            }
        }
    }



}
