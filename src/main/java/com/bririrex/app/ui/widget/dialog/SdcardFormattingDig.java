/*
 * Shows a progress dialog with a bar and a percentage label, using the car layout or the standard
 * layout depending on GlobalConfig.isCarVersion().
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;

/**
 * 进度提示
 *
 */
public class SdcardFormattingDig extends VDialog{
  

    private ProgressBar formattingBar;
    private TextView formattingPer;
    private View viewDialog;
    private int maxValue = 100;
    
    public SdcardFormattingDig(Context context, String tag) {
        super(context, tag);
        init(); 
        
        // Must run after init, which inflates viewDialog. The default fills the width and wraps
        // the height, and callers may call setViewLayoutParams again to resize the dialog.
        setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
    }
    
    private void init(){  
        viewDialog = getLayoutInflater().inflate(GlobalConfig.isCarVersion()?
        		R.layout.dialog_sdcard_formatting_waiting_car
        		:R.layout.dialog_sdcard_formatting_waiting, null); 
        
        //获取控件
        formattingPer = (TextView)viewDialog.findViewById(R.id.formatting_percent);
        formattingBar = (ProgressBar)viewDialog.findViewById(R.id.formatting_bar);   
    }

    public void setViewLayoutParams(int width, int height) {
        setContentView(viewDialog, new ViewGroup.LayoutParams(width,height));
    }
    
    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgress(int progress){
       // Values outside 0 to maxValue are ignored: with the default of 100, a value of 150 leaves
       // the bar and label unchanged. The label shows the raw value followed by "%".
       if(progress >=0 && progress <= maxValue){
           formattingBar.setProgress(progress);
           formattingPer.setText(progress + "%");
       }
    }
}
