/*
 * Static factories that size and build the app's dialogs. Most of them share one width rule: four
 * fifths of the screen width, or of the height when the screen is wider than tall, so the width
 * follows the shorter side. Height is passed as wrap content. Only the confirm and hint factories
 * override the width for the car build. The flow reminder factory also decides whether any
 * reminder is due, and it returns null when none is.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.flowcontrol.FlowControlService;

import java.util.List;

/**
 * 创建各种对话框
 * */
public class DialogUitls {
    /**
     * Example: a 1080x1920 portrait screen gives 1080*4/5 = 864, and a 1920x1080 landscape screen
     * also gives 864. Multiplying before dividing truncates once, so a width of 1079 gives 863.
     */
    public static InfoSimpleDlg createConfirmDlg(Context mContext, String text){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        // The car build replaces the result in either orientation and uses the width, so a
        // 1920-pixel width gives 1152.
        if (GlobalConfig.isCarVersion()) {
            width = dm.widthPixels * 3/5;
        }
        InfoSimpleDlg confirmDlg = new InfoSimpleDlg(mContext, text, width, LayoutParams.WRAP_CONTENT);
        
        return confirmDlg;
    }
    
    /**
     * Same sizing as createConfirmDlg, including the car override.
     */
    public static InfoHintConfirmDlg createInfoHintDlg(Context mContext, String text){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        if (GlobalConfig.isCarVersion()) {
            width = dm.widthPixels * 3/5;
        }
        InfoHintConfirmDlg confirmDlg = new InfoHintConfirmDlg(mContext, text, width, LayoutParams.WRAP_CONTENT);
        
        return confirmDlg;
    }
    
    /**
     * @param text 初始化文本，可以为null
     * */
    public static InfoEditDlg createInfoEditDlg(Context mContext, String text){
        // No car-version override here, unlike the confirm and hint dialogs.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        InfoEditDlg confirmDlg = new InfoEditDlg(mContext, text, width, LayoutParams.WRAP_CONTENT);
        
        return confirmDlg;
    }
    
    public static InfoEditDlg createInfoEditDlgWithLimit(Context mContext, String text){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        InfoEditDlg confirmDlg = new InfoEditDlg(mContext, text, width, LayoutParams.WRAP_CONTENT,true);
        
        return confirmDlg;
    }
    
    public static InfoEditDlg createInfoEditDlgAutoPopInputMethod(Context mContext, String text){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        InfoEditDlg confirmDlg = new InfoEditDlg(mContext, text, width, LayoutParams.WRAP_CONTENT,true,true);
        
        return confirmDlg;
    }

    public static ReasonEditDlg createReasonEditDlg(Context mContext, List<String> reasonAry){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        // Starts with empty text; the selectable reasons come from reasonAry.
        ReasonEditDlg confirmDlg = new ReasonEditDlg(mContext, "", width, LayoutParams.WRAP_CONTENT,reasonAry);
        
        return confirmDlg;
    }
    
    public static PhoneEditDialog createPhoneEditDialog(Context mContext, String phoneAry){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        PhoneEditDialog confirmDlg = new PhoneEditDialog(mContext, phoneAry,null, width, LayoutParams.WRAP_CONTENT);
        
        return confirmDlg;
    }
    
    /**
     * Returns null when no reminder is due, so callers must check the result before showing it.
     */
    public static FlowRemindDialog createFlowRemindDialog (Context mContext,boolean isLevelOne){
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        if(dm.widthPixels > dm.heightPixels){
            width =  dm.heightPixels * 4 / 5;
        }
        FlowRemindDialog flowRemindDialog = null;
        // Level-one requests consider only the level reminder. The other path checks the first
        // reminder before falling back to the level reminder.
        if(isLevelOne){
            if(AppLib.getInstance().flowControlMgr.isLevelRemind(true)){
                // The message embeds the total mobile data since start, formatted by
                // FlowControlService.getFlowText and inserted into the string resource.
                String levelText = String.format(mContext.getString(R.string.flow_remind_level),
                    FlowControlService.getFlowText(AppLib.getInstance().flowControlMgr.getTotalMobileDataFromStart()));
                flowRemindDialog = new FlowRemindDialog(mContext, levelText, width, LayoutParams.WRAP_CONTENT,false);
            }
            return flowRemindDialog;
        }else{
            if(AppLib.getInstance().flowControlMgr.isFirstRemind()){
                String firstText = mContext.getString(R.string.flow_remind_first);
                // true marks the first-reminder dialog, which keeps its no-remind row and writes
                // the first-remind flag.
                flowRemindDialog = new FlowRemindDialog(mContext, firstText, width, LayoutParams.WRAP_CONTENT,true);
            }else if(AppLib.getInstance().flowControlMgr.isLevelRemind(true)){
                String levelText = String.format(mContext.getString(R.string.flow_remind_level),
                    FlowControlService.getFlowText(AppLib.getInstance().flowControlMgr.getTotalMobileDataFromStart()));
                flowRemindDialog = new FlowRemindDialog(mContext, levelText, width, LayoutParams.WRAP_CONTENT,false);
            }
            return flowRemindDialog;
        }

    }

    /**
     * No width calculation here; only the context is passed.
     */
    public static DailyLoginDlg createDailLoginDlg(Context mContext) {
        DailyLoginDlg dlg = new DailyLoginDlg(mContext);
        return dlg;
    }
}
