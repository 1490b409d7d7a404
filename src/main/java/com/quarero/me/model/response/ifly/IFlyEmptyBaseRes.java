/*
 * Common base of IFly responses, where success needs a base block whose ret_code is "000000", and
 * getBaseMsg formats that block or a fixed fallback text.
 */
package com.quarero.me.model.response.ifly;

/**
 * 讯飞所有的Base
 */
public class IFlyEmptyBaseRes {
    public IFlyBaseResponse base;
    public int code;
    public String msg;

    public boolean isSuccess() {
        return base != null && base.ret_code.equals("000000");
    }

    public String getBaseMsg() {
        if (base != null) {
            return "code:" + base.ret_code + "    msg:" + base.ret_desc;
        }
        return "该接口没有返回任何数据";
    }
}
