/*
 * Hosts two tabs, voice customisation and personal center, in a single fragment container. Both
 * fragments are created once in initView and reused on each switch. A tab switch recolours the tab
 * labels and swaps their icons, then replaces the container's fragment. A new intent with isPerson
 * set to true jumps to the personal center. The permission request itself is left to AudioPlayer,
 * and only the result is handled here.
 */
package com.quarero.me.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quarero.me.R;
import com.quarero.me.fragment.CustomVoiceFragment;
import com.quarero.me.fragment.PersonalCenterFragment;
import com.quarero.me.media.AudioPlayer;

public class VoiceActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backIv;

    //声音定制
    private ImageView dzTabIv;
    private TextView dzTabTv;

    //个人中心
    private ImageView centerTabIv;
    private TextView centerTabTv;

    private CustomVoiceFragment customVoiceFragment;
    private PersonalCenterFragment personalCenterFragment;

    private View voiceCustomTab;//声音定制
    private View personalCenterTab;//个人中心

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        initView();
        requestPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or false flag leaves the current tab as it is.
        boolean isPerson = intent.getBooleanExtra("isPerson", false);
        if (isPerson) {
            centerTabSelect();
            showFragment(personalCenterFragment, "per");
        }
    }

    private void initView() {
        dzTabIv = findViewById(R.id.activity_voice_dingzhi_iv);
        dzTabTv = findViewById(R.id.activity_voice_dingzhi_tv);
        centerTabIv = findViewById(R.id.activity_voice_center_iv);
        centerTabTv = findViewById(R.id.activity_voice_center_tv);
        voiceCustomTab = findViewById(R.id.activity_voice_t1);
        personalCenterTab = findViewById(R.id.activity_voice_t2);
        backIv = findViewById(R.id.activity_voice_back_iv);

        backIv.setOnClickListener(this);
        voiceCustomTab.setOnClickListener(this);
        personalCenterTab.setOnClickListener(this);

        // Kept in fields so switching tabs reuses the same instances rather than building new
        // ones.
        customVoiceFragment = new CustomVoiceFragment();
        personalCenterFragment = new PersonalCenterFragment();
        showFragment(customVoiceFragment, "cus");
        voiceTabSelect();
    }

    private void requestPermission() {
        AudioPlayer.requestPermission(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_voice_back_iv) {
            finish();
        } else if (id == R.id.activity_voice_t1) {
            voiceTabSelect();
            showFragment(customVoiceFragment, "cus");
        } else if (id == R.id.activity_voice_t2) {
            centerTabSelect();
            showFragment(personalCenterFragment, "per");

        }
    }

    /**
     * Highlights the voice tab with the accent colour and greys the center tab; centerTabSelect
     * sets the reverse.
     */
    private void voiceTabSelect() {
        dzTabTv.setTextColor(getResources().getColor(R.color.cCCF66969));
        centerTabTv.setTextColor(getResources().getColor(R.color.c333333));
        dzTabIv.setImageResource(R.mipmap.custom_voice_no);
        centerTabIv.setImageResource(R.mipmap.me_voice_off);
    }

    private void centerTabSelect() {
        centerTabTv.setTextColor(getResources().getColor(R.color.cCCF66969));
        dzTabTv.setTextColor(getResources().getColor(R.color.c333333));
        dzTabIv.setImageResource(R.mipmap.custom_voice_off);
        centerTabIv.setImageResource(R.mipmap.me_voice_no);
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentManager f = getSupportFragmentManager();
        FragmentTransaction transaction = f.beginTransaction();
        // replace removes whatever fragment the container holds, so only one tab's fragment is
        // attached at a time.
        transaction.replace(R.id.activity_voice_fragment, fragment, tag);
        // Lets the switch go through even after state is saved, as can happen from onNewIntent, at
        // the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The toast shows for any other request code, for an empty result array, or when the first
        // result is denied; only the first result is checked.
        if (requestCode != 1002 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "声音文件读取权限未开通，将无法播放音频哦！", Toast.LENGTH_LONG).show();
        }
    }
}
