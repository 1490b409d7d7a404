/*
 * Wires two buttons of the main layout to native SDK calls, building every path from the external
 * storage root on each click. One button unpacks a file into a directory through SrUntarMgr and
 * logs the result code. The other fills an input record with a file path and a video name, runs
 * SRAnalysisService analysis and reports the outcome.
 */
package com.example.lxndk;

import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bririrex.app.sdk.jni.model.input.SR_S_INPUT_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.jni.sranalysis.SRAnalysisService;
import com.bririrex.jni.sruntar.SrUntarMgr;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.untar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String svdir = Environment.getExternalStorageDirectory().getAbsolutePath();
                String srTarFile =  svdir+"/srtar/test_srtar.git";
                String secretFile =  svdir+"/srtar/update.tar.gz";
                String unEncSrFile = svdir+"/myandroid/track/sport/sr_20181015095729_78.gpx";
                String destdir = svdir+"/srtar";//临时找了一个目录，应该是device
                //执行
                int result = SrUntarMgr.doSrUntar(unEncSrFile, destdir);
                // Logs the returned code together with whether the input file still exists after
                // unpacking.
                Log.v("MainActivity","result:"+result+" "+new File(unEncSrFile).exists());
            }
        });

        findViewById(R.id.sr_alay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
    }

    public void click(){
        String svdir = Environment.getExternalStorageDirectory().getAbsolutePath();
        SR_S_INPUT_INFO inputInfo = new SR_S_INPUT_INFO();
        inputInfo.srFilePath = svdir+"/myandroid/video/video.myandroid.ec3dfd2ea13e";
        inputInfo.videoName = svdir + "/20181015095729_78.mp4";
        SR_S_FEATURE_INFO m_SR_S_FEATURE_INFO = SRAnalysisService.SRAnalysisAllFeature(inputInfo);
        // The analysis may return null, so its length is logged only when a result exists.
        if(m_SR_S_FEATURE_INFO!=null){
            Log.v("tag", "m_SR_S_FEATURE_INFO " + m_SR_S_FEATURE_INFO.length);
        }
        // These values are read from inputInfo after the call, not from the returned feature info.
        Toast.makeText(this, inputInfo.accData+" & "+inputInfo.gyroData, Toast.LENGTH_SHORT).show();
    }

}
