/*
 * Request body that asks for a voice sample. The openid and clientType fields are preset when an
 * instance is built; the others stay null until set.
 */
package com.quarero.me.model.bean.ifly;

/**
 * <pre>
 *         描述：开发者填充的信息，科大讯飞返回结果以供形象中心展示音频样本
 * </pre>
 */
public class Audition {

    public String vcn;
    public String text;
    public String third_user_id;
    /**
     * These defaults apply to every new instance and must be overwritten per call if other values
     * are needed.
     */
    public String openid = "YOUR_APP_ID";
    public int clientType = 2;
    public String sign;
}
