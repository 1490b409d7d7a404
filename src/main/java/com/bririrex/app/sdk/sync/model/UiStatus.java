/*
 * Records UI-process status from its messages. Every update refreshes lastMsgTime. After 1.1 ×
 * UI_BBROADCAST_MSG_PERIOD without a message the UI counts as not live, which clears the connect
 * and download flags, so both getters then report false.
 */
package com.bririrex.app.sdk.sync.model;

import com.bririrex.app.sdk.sync.ProcessConstant;

/**
 * ui状态
 */
public class UiStatus {
    private boolean isLive = false;
    private boolean isDown = false;
    private boolean isConnectDev = false;
    private long lastMsgTime = System.currentTimeMillis();
    public UiStatus(){}
    
    public void updateLiveStatus(boolean isLive){
        this.isLive = isLive;
        lastMsgTime = System.currentTimeMillis();
        resetStatus();
    }
    public void updateConnDevStatus(boolean isConnectDev){
        this.isConnectDev = isConnectDev;
        lastMsgTime = System.currentTimeMillis();
    }
    public void updateDownStatus(boolean isDown){
        this.isDown = isDown;
        lastMsgTime = System.currentTimeMillis();
    }
    public boolean isLive(){
        // Has a side effect: once live expires, only updateLiveStatus(true) sets it again; the
        // other updates keep it live only while it still is.
        if(isLive)isLive = (System.currentTimeMillis()-lastMsgTime < ProcessConstant.UI_BBROADCAST_MSG_PERIOD*1.1f);
        resetStatus();
        return isLive;
    }
    public boolean isConnectDev() {
        if(isLive()){
            return isConnectDev;
        }
        return false;
    }
    
    public boolean isDown(){
        if(isLive()){
            return isDown;
        }
        return false;
    }
    
    /**
     * Called with the live flag already set, so stale connect and download flags cannot outlast
     * the UI.
     */
    public void resetStatus(){
        if(!isLive){
            isConnectDev = false;
            isDown =false;
        }
    }
}
