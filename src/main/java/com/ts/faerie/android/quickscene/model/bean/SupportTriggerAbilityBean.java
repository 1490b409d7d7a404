/*
 * Maps a reply listing supported trigger abilities and conditions, each as a string, together with
 * the reply's command sequence id, status code, response code and message. toString prints every
 * field, including both lists.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportTriggerAbilityBean {
    @SerializedName("commandSeqId")
    private int mCommandSeqId;
    @SerializedName("statusCode")
    private int mStatusCode;
    @SerializedName("responseCode")
    private int mResponseCode;
    @SerializedName("message")
    private String mMessage;
    /**
     * Either list is null when its key is missing from the JSON, so check before iterating or
     * reading its size.
     */
    @SerializedName("abilities")
    private List<String> mAbilities;
    @SerializedName("conditions")
    private List<String> mConditions;

    public int getCommandSeqId() {
        return mCommandSeqId;
    }

    public void setCommandSeqId(int commandSeqId) {
        this.mCommandSeqId = commandSeqId;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public List<String> getAbilities() {
        return mAbilities;
    }

    public void setAbilities(List<String> abilities) {
        this.mAbilities = abilities;
    }

    public List<String> getConditions() {
        return mConditions;
    }

    public void setConditions(List<String> conditions) {
        this.mConditions = conditions;
    }

    @Override
    public String toString() {
        return "SupportTriggerAbilityBean{" +
                "mCommandSeqId=" + mCommandSeqId +
                ", mStatusCode=" + mStatusCode +
                ", mResponseCode=" + mResponseCode +
                ", mMessage='" + mMessage + '\'' +
                ", mAbilities=" + mAbilities +
                ", mConditions=" + mConditions +
                '}';
    }
}
