/*
 * Integer hint codes that tell a dialog what to display or to close. The values 1010 to 1025 stay
 * apart from every UAuthErrCode value.
 */
package com.fennetix.uauth.model;

public interface UAuthDialogHelpCode {

    // dialog需要显示的提示
    int DISMISS_HINT = 1010; // 关闭所有的dialog
    int PIN_BINDING_HINT = 1011; // 正在业务注册
    int PIN_AUTHENTICATING_HINT = 1012; // 正在业务认证
    int MIX_3_RELATED_CODE_I = 1021;
    int MIX_3_RELATED_CODE_II = 1022;
    int MIX_3_RELATED_CODE_III = 1023;
    int SHOW_PREPARE_KEY_HINT = 1024; // 业务底层正在准备key
    int SHOW_PREPARE_KEY_RETRY_HINT = 1025; // 业务底层正在准备key
}
