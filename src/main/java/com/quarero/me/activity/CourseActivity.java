/*
 * A screen whose only logic is closing itself from either its back icon or its back text.
 */
package com.quarero.me.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quarero.app.common.utils.AppManager;
import com.quarero.me.R;

public class CourseActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        findViewById(R.id.activity_course_back_iv).setOnClickListener(this);
        findViewById(R.id.activity_course_back_tv).setOnClickListener(this);
        // Registers this instance with the shared AppManager once the views and listeners are set
        // up.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_course_back_iv) {
            finish();
        } else if (id == R.id.activity_course_back_tv) {
            finish();

        }
    }
}
