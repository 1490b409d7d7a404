/*
 * Holds the server's response envelope, filled by Gson through the SerializedName keys, with the
 * payload in data and the outcome in code and message. Resource.response reads isSuccess, getData,
 * getCode and getMessage.
 */
package com.ts.faerie.android.quickscene.base.basebean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 对服务器返回结果Response的封装
 * code==0表示请求成功；
 * message用来判断失败时的具体信息。
 */
public class ResponseModel<T> implements Serializable {
    //code为该值时表示请求成功
    public static final int RESULT_SUCCESS = 0;

    /**
     * The Java field names differ from the JSON keys, so only these annotations link them; T is
     * fixed by the generic type given at parse time.
     */
    @SerializedName("data")
    private T mData;

    /**
     * An int with no initializer: when the JSON omits code it stays 0, and isSuccess returns true.
     */
    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    /**
     * Resource.response reads none of cause, serviceId, localizedMessage or suppressed.
     */
    @SerializedName("cause")
    private Object mCause;

    @SerializedName("serviceId")
    private String mServiceId;

    @SerializedName("localizedMessage")
    private String mLocalizedMessage;

    @SerializedName("suppressed")
    private List<Object> mSuppressed;

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public Object getCause() {
        return mCause;
    }

    public void setCause(Object cause) {
        this.mCause = cause;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    public boolean isSuccess() {
        return this.mCode == RESULT_SUCCESS;
    }

    public String getLocalizedMessage() {
        return mLocalizedMessage;
    }

    public void setLocalizedMessage(String localizedMessage) {
        this.mLocalizedMessage = localizedMessage;
    }

    /**
     * Returns List<?> while the setter takes List<Object>, so callers can read elements only as
     * Object.
     */
    public List<?> getSuppressed() {
        return mSuppressed;
    }

    public void setSuppressed(List<Object> suppressed) {
        this.mSuppressed = suppressed;
    }
}
