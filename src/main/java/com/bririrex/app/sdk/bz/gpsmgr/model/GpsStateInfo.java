/*
 * Wraps an integer GPS state; isOk is true only when the state equals 2.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

/**
 * gps信息
 *
 */
public class GpsStateInfo{
    /**gps状态*/
    public int state;
    
    public GpsStateInfo(){
        
    }
    
    public GpsStateInfo(int state){
        super();
        this.state = state;
    }
    
    public boolean isOk() {
        return state == 2;
    }
}
