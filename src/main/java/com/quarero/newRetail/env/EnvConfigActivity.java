/*
 * Screen for choosing three environment settings (H5, backend and mall), each with radio buttons,
 * a text field and a clear icon. onCreate binds every view to a field and then creates the config
 * map. Only the back and save buttons get this activity as their click listener, and onClick sends
 * them to finish or saveConfigs.
 */
package com.quarero.newRetail.env;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.quarero.newRetail.R;

import java.util.HashMap;
import java.util.Map;

//TODO 自定义环境未处理
//TODO 保存行为
public class EnvConfigActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnBack;
    private Button btnSave;
    private RadioButton rbH5Pro;
    private RadioButton rbH5Uat;
    private RadioButton rbH5Test;
    private RadioButton rbH5Custom;
    private RadioButton rbBackendPro;
    private RadioButton rbBackendUat;
    private RadioButton rbBackendTest;
    private RadioButton rbBackendCustom;
    private RadioButton rbMallPro;
    private RadioButton rbMallCustom;
    private EditText etH5;
    private EditText etBackend;
    private EditText etMall;
    private ImageView ivClearH5;
    private ImageView ivClearBackend;
    private ImageView ivClearMall;

    /**
     * Created empty with initial capacity 4 in initOther, which onCreate calls only after initView
     * has bound the views.
     */
    private Map<String, String> mConfigMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because it calls setContentView, and every view lookup depends
        // on that layout.
        initView();
        initOther();
    }

    private void initView() {
        // The layout must be set before the findViewById calls below; otherwise each lookup
        // returns null and the setOnClickListener calls throw.
        setContentView(R.layout.activity_env_config);
        btnBack = findViewById(R.id.btn_back);
        btnSave = findViewById(R.id.btn_save);
        rbH5Pro = findViewById(R.id.rb_h5_pro);
        rbH5Uat = findViewById(R.id.rb_h5_uat);
        rbH5Test = findViewById(R.id.rb_h5_test);
        rbH5Custom = findViewById(R.id.rb_h5_custom);
        rbBackendPro = findViewById(R.id.rb_backend_pro);
        rbBackendUat = findViewById(R.id.rb_backend_uat);
        rbBackendTest = findViewById(R.id.rb_backend_test);
        rbBackendCustom = findViewById(R.id.rb_backend_custom);
        rbMallPro = findViewById(R.id.rb_mall_pro);
        rbMallCustom = findViewById(R.id.rb_mall_custom);
        etH5 = findViewById(R.id.et_h5);
        etBackend = findViewById(R.id.et_backend);
        etMall = findViewById(R.id.et_mall);
        ivClearH5 = findViewById(R.id.iv_h5_clear);
        ivClearBackend = findViewById(R.id.iv_backend_clear);
        ivClearMall = findViewById(R.id.iv_mall_clear);
        // These two buttons are the only views given this listener, so onClick only sees their
        // ids, and the default branch ignores any other id.
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void initOther() {
        mConfigMap = new HashMap<>(4);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                saveConfigs();
                break;

            default:
                break;
        }
    }

    private void saveConfigs() {

    }
}
