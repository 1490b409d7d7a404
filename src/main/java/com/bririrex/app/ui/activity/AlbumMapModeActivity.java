/*
 * Shows the album map view as the whole screen and forwards each lifecycle callback the map needs
 * (resume, pause, save state, destroy, low memory) to it. The home button closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.handlerview.AlbumMapModeView;

/**
 * 相册地图模式
 */
public class AlbumMapModeActivity extends InternetNeedActivity {
    private AlbumMapModeView mapHanlerView;
    private ActionBar actionBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Given the saved state so the map can restore itself.
        mapHanlerView = new AlbumMapModeView(this, savedInstanceState);
        setContentView(mapHanlerView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initActionBar();
    }
    
    private void initActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.album_btn_custom_map));
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The view is refreshed on every return to the screen, after the map itself has resumed.
        mapHanlerView.onResume();
        mapHanlerView.refreshUI();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mapHanlerView.onPause();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapHanlerView.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapHanlerView.onDestroy();
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapHanlerView.onLowMemory();
    }
    
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        // Returns false for the base class's AP device Wi-Fi restore check.
        return false;
    }
    
    @Override
    protected void inntenetResult(boolean isHas) {
    
    }
}
