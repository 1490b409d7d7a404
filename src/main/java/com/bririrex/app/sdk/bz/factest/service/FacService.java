/*
 * Runs the factory-test UUID workflow as a shared singleton. getUuidFree pulls UUIDs from the
 * server through UuidNao and stores them through UuidDao. setUUidToDev then takes one free UUID,
 * sends it to a device with a control command and records the outcome in the table. Each outcome
 * is kept in uuidSetRst and broadcast through devMgr.notifyMessage. Because the service listens
 * for device state, a disconnect resets uuidSetRst to unknown.
 */
package com.bririrex.app.sdk.bz.factest.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.factest.db.UuidDao;
import com.bririrex.app.sdk.bz.factest.db.UuidNao;
import com.bririrex.app.sdk.bz.factest.mode.UuidInfo;
import com.bririrex.app.sdk.bz.factest.mode.UuidStatis;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.List;

public class FacService implements IDeviceStateListener {
    /**
     * These result codes are stored in uuidSetRst and sent as the payload of DEVICE_UUID_SET
     * messages.
     */
    public static final int UUID_STATUS_UNKNOW = 0;
    public static final int UUID_GET_NULL = 1;
    public static final int UUID_SET_ERR = 2;
    public static final int UUID_SET_OK = 3;

    private static FacService instance;
    public UuidDao uuidDao;
    public UuidNao uuidNao;

    private Context content;
    public int uuidSetRst = 0;

    /**
     * Creates the shared instance lazily on the first call. The second null check under the lock
     * keeps a caller that waited on the lock from building another one.
     */
    public static FacService getInstance(){
        if(instance == null){
            synchronized (AppLib.class) {/**双重检查，防止出现两个实例*/
                if(instance == null){
                    instance = new FacService();
                }
            }
        }
        return instance;
    }

    public FacService(){
        content=AppLib.getInstance().appContext;
        uuidDao = new UuidDao(content);
        uuidNao = new UuidNao();
        // Registering here is what makes disconnected() run and reset uuidSetRst.
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    public UuidStatis queryUuidStatis(){
        UuidStatis uuidStatis = new UuidStatis();
        uuidStatis.total=uuidDao.queryCount(5);
        uuidStatis.unused=uuidDao.queryCount(1);
        uuidStatis.unbind=uuidDao.queryCount(2);
        // bind is derived rather than queried. For example, total 10, unused 4 and unbind 1 give
        // bind 5, which counts status 3 and any other status.
        uuidStatis.bind=uuidStatis.total-uuidStatis.unused-uuidStatis.unbind;
        return uuidStatis;
    }

    public boolean getUuidFree(int num){
        List<String> uuidList = uuidNao.getFreeUUid(num);
        // Each returned string becomes a new row. The method returns false when the server call
        // fails or returns nothing.
        if(uuidList.size()>0){
            UuidInfo uuidInfo;
            for (String uuidStr: uuidList) {
                uuidInfo = new UuidInfo(uuidStr);
                uuidDao.insert(uuidInfo);
            }
        }
        return uuidList.size()>0;
    }


    public void setUUidToDev(Device dev){
        // A devUuid equal to the device's MAC counts as no UUID, so a new one is assigned. This
        // early return sends no DEVICE_UUID_SET message.
        if(!StringUtils.isEmpty(dev.devUuid) && !dev.devUuid.equalsIgnoreCase(dev.macAddr)){
            //设备已有uuid
            uuidSetRst=UUID_SET_OK;
            return;
        }
        UuidInfo uuidInfo = uuidDao.getOneFreeUUid();
        if (null != uuidInfo) {
            // Sends the UUID synchronously, and faultNo 0 means the device accepted it. Only then
            // is the row updated. On failure the row keeps status 1 and can be handed out again.
            if(RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_UUID,uuidInfo.uuid).faultNo == 0){
                uuidSetRst=UUID_SET_OK;
                uuidInfo.mac= dev.macAddr;
                // Status 3 records a UUID bound to a known MAC, and status 2 one without a MAC.
                // queryUuidStatis counts status 2 as unbind.
                if (!StringUtils.isEmpty(uuidInfo.mac)) {
                    uuidInfo.status = 3;
                } else {
                    uuidInfo.status = 2;
                }
                uuidDao.update(uuidInfo);
                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_UUID_SET, uuidSetRst);
            }else {
                uuidSetRst=UUID_SET_ERR;
                AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_UUID_SET, uuidSetRst);
            }
        }else{
            uuidSetRst=UUID_GET_NULL;
            AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_UUID_SET, uuidSetRst);
        }
    }


    /**
     * Passing 5 counts every row whatever its status.
     */
    public int queryUuidTotal(){
        return uuidDao.queryCount(5);
    }

    public int queryUuidUnUsed(){
        return uuidDao.queryCount(1);
    }


    @Override
    public void connected(Device dev) {
    }

    @Override
    public void disconnected(Device dev) {
        uuidSetRst=UUID_STATUS_UNKNOW;
    }


}
