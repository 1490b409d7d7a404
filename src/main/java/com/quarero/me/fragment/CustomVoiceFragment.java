/*
 * Entry screen for the custom voice feature. It inflates its layout and sets a title with a
 * colored highlight. This fragment is the click listener for the tutorial label, the customize
 * label and the back icon. Those taps open CourseActivity, open VoiceRecordActivity, or finish the
 * host activity.
 */
package com.quarero.me.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarero.me.R;
import com.quarero.me.activity.CourseActivity;
import com.quarero.me.activity.VoiceRecordActivity;

public class CustomVoiceFragment extends Fragment implements View.OnClickListener {

    private View mParentView;

    private TextView jcTitleTv;
    private TextView jcActionTv;
    private TextView dzActionTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_custom_voice, container, false);
        initView(mParentView);
        return mParentView;
    }

    private void initView(View view) {
        jcTitleTv = (TextView) view.findViewById(R.id.activity_voice_title_tv);
        jcActionTv = (TextView) view.findViewById(R.id.activity_voice_jiaocheng_action_tv);
        dzActionTv = (TextView) view.findViewById(R.id.activity_voice_dingzhi_action_tv);
        jcActionTv.setOnClickListener(this);
        dzActionTv.setOnClickListener(this);
        view.findViewById(R.id.activity_voice_back_iv).setOnClickListener(this);
        Spanned spanned;
        // Html.fromHtml(String, int) exists only from API 24 (N), so older devices need the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml("体验声音黑科技，让爱车拥有<font color='#E6F66969'>专属声音</font>", Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml("体验声音黑科技，让爱车拥有<font color='#E6F66969'>专属声音</font>");
        }
        spanned = Html.fromHtml("体验声音黑科技，让爱车拥有<font color='#E6F66969'>专属声音</font>");
        jcTitleTv.setText(spanned);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_voice_dingzhi_action_tv) {
            startActivity(new Intent(getActivity(), VoiceRecordActivity.class));
        } else if (id == R.id.activity_voice_jiaocheng_action_tv) {
            startActivity(new Intent(getActivity(), CourseActivity.class));
        } else if (id == R.id.activity_voice_back_iv) {
            // This finishes the whole host activity, not just the fragment.
            getActivity().finish();
        }
    }
}
