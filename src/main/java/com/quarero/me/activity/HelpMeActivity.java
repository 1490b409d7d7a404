/*
 * A help screen whose controls store the "me_isShow" preference; confirming also closes it and
 * posts a StartPageEvent.
 */
package com.quarero.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.quarero.me.R;
import com.quarero.me.model.bean.StartPageEvent;
import com.quarero.newRetail.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

public class HelpMeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_me2);
        findViewById(R.id.help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.help_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes true regardless of the checkbox, so an unticked box is
                // overwritten here; finish() does not stop this method, so the event below is
                // still posted.
                SPUtil.putObject("me_isShow", true);
                finish();
                //发送事件，跳转主页面
                EventBus.getDefault().post(new StartPageEvent());
            }
        });
        ((CheckBox) findViewById(R.id.checkbox_hint)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle stores the box's current state at once, so leaving through help_back
                // keeps whatever was last ticked.
                SPUtil.putObject("me_isShow", isChecked);
            }
        });
    }
}
