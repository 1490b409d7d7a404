/*
 * Shows a screen with one button that asks for audio, storage, internet and camera permissions.
 * The permission callback then opens FaceIdActivity with the userId from the launching intent and
 * closes this screen, or shows a toast if the request is refused. onCreate loads the layout and
 * calls init to fill the button and userId fields. The click handler and the callback read those
 * fields later.
 */
package com.quarero.newRetail.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quarero.newRetail.R;
import com.quarero.newRetail.utils.PermissionsUtils;

public class PreFaceIdActivity extends AppCompatActivity {

    Button faceIdreg;
    String userId;

    /**
     * Passed to PermissionsUtils as the result handler for the request.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Intent mIntent = new Intent(PreFaceIdActivity.this, FaceIdActivity.class);
            // Forwards the userId extra unchanged. It is null if the launching intent had no such
            // extra.
            mIntent.putExtra("userId", userId);
            startActivity(mIntent);
            // Finishing removes this screen, so pressing back from FaceIdActivity does not return
            // here.
            finish();
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(PreFaceIdActivity.this, "您必须通过权限进行人脸识别", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_face_id);
        // init must run before the listener is set, because faceIdreg is null until init assigns
        // it.
        init();
        faceIdreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On versions below API 9, only a toast is shown and no permission request is
                // made.
                if (Build.VERSION.SDK_INT >= 9) {
                    String[] strings = new String[]{ Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET, Manifest.permission.CAMERA
                    };
                    PermissionsUtils.getInstance().chekPermissions(PreFaceIdActivity.this, strings, permissionsResult);//直接申请权限

                } else {
                    Toast.makeText(PreFaceIdActivity.this, "您的手机版本不支持人脸识别", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void init() {
        faceIdreg = (Button) findViewById(R.id.faceIdreg);
        userId = getIntent().getStringExtra("userId");
    }
}
