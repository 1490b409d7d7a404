/*
 * Enumerates remote vehicle commands, each tying a PhoneOrder byte array to a label, a drawable id
 * and three prompt texts. Screens can take every constant through getOperations, or only the ones
 * meant for the car panel through getOperationsOnBoard. A command array is mapped back to its
 * constant through getOperation, which matches by array reference rather than by contents.
 */
package com.quarero.newRetail.blue.bean;

import android.text.TextUtils;

import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.interfaces.PhoneOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum  BluetoothOperation {
    /**
     * Arguments in order: command bytes, label, drawable id, confirmation prompt, success message,
     * failure message.
     */
    DOOR_UNLOCK(PhoneOrder.MP_APP_RemLockCmd_DOOR_UNLOCK, "开锁", R.drawable.blue_num_key_open_car,"是否要打开车门？",
            "车门开锁执行成功，30S内车辆无操作将自动闭锁", "车门开锁失败，请稍后重试……"),
    FIND_CAR(PhoneOrder.MP_APP_RemLockCmd_FIND_CAR, "寻车", R.drawable.blue_num_key_find_car,"是否要搜寻车辆？",
            "搜寻车辆执行成功", "搜寻车辆执行失败，请稍后重试……"),
    WINDOW_DOWN(PhoneOrder.MP_APP_RemCtrlWinCmd_WINDOW_DOWN, "开窗", R.drawable.blue_num_key_window_on,"是否要打开车窗？",
            "车窗打开执行成功", "车窗打开失败，请稍后重试……"),
    DOOR_LOCK(PhoneOrder.MP_APP_RemLockCmd_DOOR_LOCK, "闭锁", R.drawable.blue_num_key_lock_car,"是否要关闭车门？",
            "车门闭锁执行成功", "车门闭锁失败，请确保车门及尾门均处关闭状态，请确认后重试，或请联系管理员"),
    TAILGATE_UNLOCK(PhoneOrder.MP_APP_RemLockCmd_TAILGATE_UNLOCK, "尾门开", R.drawable.blue_num_key_trunk_open,"是否要开启尾门锁？",
            "尾门锁开启执行成功", "尾门开启锁失败，请稍后重试……"),
    WINDOW_UP(PhoneOrder.MP_APP_RemCtrlWinCmd_WINDOW_UP, "关窗", R.drawable.blue_num_key_window_off,"是否要关闭车窗？",
            "车窗关闭执行成功", "车窗关闭失败，请稍后重试……"),
    /**
     * CAR_STATUE and every later constant pass icon 0 and an empty confirmation prompt, so
     * getOperationsOnBoard leaves them out.
     */
    CAR_STATUE(PhoneOrder.MP_APP_RemCtrl_CAR_STATUE, "刷新，车辆状态", 0, "",
            "获取车辆状态执行成功", "获取车辆状态失败，请稍后重试……"),
    /**
     * In the summon constants the question text sits in the success slot while the confirmation
     * slot is empty. So getOperationConfirm returns "" and getOperationSuccess returns the
     * question.
     */
    SUMMON_MODE(PhoneOrder.MP_APP_RemCtrl_SUMMON_MODE, "进入召唤模式", 0, "",
            "是否进入召唤模式？", "获取车辆状态失败，请稍后重试……"),
    SUMMON_NOOPERATE(PhoneOrder.MP_APP_RemCtrl_SUMMON_NOOPERATE, "无操作", 0, "",
            "是否无操作？", "获取车辆状态失败，请稍后重试……"),
    SUMMON_FORWARD(PhoneOrder.MP_APP_RemCtrl_SUMMON_FORWARD, "前进", 0, "",
            "是否前进？", "获取车辆状态失败，请稍后重试……"),
    SUMMON_BACK(PhoneOrder.MP_APP_RemCtrl_SUMMON_BACK, "后退", 0, "",
            "是否后退？", "获取车辆状态失败，请稍后重试……"),
    SUMMON_EXITMODE(PhoneOrder.MP_APP_RemCtrl_SUMMON_EXITMODE, "退出召唤模式", 0, "",
            "是否退出召唤模式？", "获取车辆状态失败，请稍后重试……"),
    /**
     * From GO_FORWARD to PARK_RightForwardOut's group, both the confirmation and success strings
     * are empty and only the shared failure text is set.
     */
    GO_FORWARD(PhoneOrder.MP_APP_RemCtrl_GO_FORWARD, "前进", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    GO_BACK(PhoneOrder.MP_APP_RemCtrl_GO_BACK, "后退", 0 ,"",
            "", "获取车辆状态失败，请稍后重试……"),
    TURN_LEFT(PhoneOrder.MP_APP_RemCtrl_TURN_LEFT, "左转", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    TURN_RIGHT(PhoneOrder.MP_APP_RemCtrl_TURN_RIGHT, "右转", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    START_REMOTE(PhoneOrder.MP_APP_RemCtrl_START_REMOTE, "开始遥控", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    START_CALL(PhoneOrder.MP_APP_RemCtrl_START_CALL, "开始召唤", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    EXIT_REMOTE(PhoneOrder.MP_APP_RemCtrl_EXIT_REMOTE, "退出遥控", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    EXIT_LOCK(PhoneOrder.MP_APP_RemCtrl_EXIT_LOCK, "退出锁车", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    PARKING_IN(PhoneOrder.MP_APP_RemCtrl_PARKING_IN, "泊入", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    PARKING_OUT(PhoneOrder.MP_APP_RemCtrl_PARKING_OUT, "泊出", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    PAUSE_PARKING(PhoneOrder.MP_APP_RemCtrl_PAUSE_PARKING, "暂停泊车", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    CONTINUE_PARKING(PhoneOrder.MP_APP_RemCtrl_CONTINUE_PARKING, "继续泊车", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    FORWARD_LEFT(PhoneOrder.MP_APP_RemCtrl_FORWARD_LEFT, "前左转", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    FORWARD_RIGHT(PhoneOrder.MP_APP_RemCtrl_FORWARD_RIGHT, "前右转", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    BACK_LEFT(PhoneOrder.MP_APP_RemCtrl_BACK_LEFT, "后左转", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    BACK_RIGHT(PhoneOrder.MP_APP_RemCtrl_BACK_RIGHT, "后右转", 0, "",
            "", "获取车辆状态失败，请稍后重试……"),
    /**
     * The PARK_ constants again carry their question in the success slot, with an empty
     * confirmation prompt.
     */
    PARK_ForwardIn(PhoneOrder.MP_APP_RemCtrl_PARK_ForwardIn, "泊入", 0, "",
            "是否泊入？", "获取车辆状态失败，请稍后重试……"),
    PARK_StraightBackwardOut(PhoneOrder.MP_APP_RemCtrl_PARK_StraightBackwardOut, "后退", 0, "",
            "是否后退？", "获取车辆状态失败，请稍后重试……"),
    PARK_StraightForwardOut(PhoneOrder.MP_APP_RemCtrl_PARK_StraightForwardOut, "前进", 0, "",
            "是否前进？", "获取车辆状态失败，请稍后重试……"),
    PARK_ForwardLeftOut(PhoneOrder.MP_APP_RemCtrl_PARK_ForwardLeftOut, "左前方泊出", 0, "",
            "是否左前方泊出？", "获取车辆状态失败，请稍后重试……"),
    PARK_ForwardRightOut(PhoneOrder.MP_APP_RemCtrl_PARK_ForwardRightOut, "右前方泊出", 0, "",
            "是否右前方泊出？", "获取车辆状态失败，请稍后重试……"),
    PARK_BackwardLeftOut(PhoneOrder.MP_APP_RemCtrl_PARK_BackwardLeftOut, "左后方泊出", 0, "",
            "是否左后方泊出？", "获取车辆状态失败，请稍后重试……"),
    PARK_BackwardRightOut(PhoneOrder.MP_APP_RemCtrl_PARK_BackwardRightOut, "右后方泊出", 0, "",
            "是否右后方泊出？", "获取车辆状态失败，请稍后重试……"),
    PARK_LeftForwardOut(PhoneOrder.MP_APP_RemCtrl_PARK_LeftForwardOut, "左边泊出", 0, "",
            "是否左边泊出？", "获取车辆状态失败，请稍后重试……"),
    PARK_RightForwardOut(PhoneOrder.MP_APP_RemCtrl_PARK_RightForwardOut, "右方泊出", 0, "",
            "是否右方泊出？", "获取车辆状态失败，请稍后重试……");

    /**
     * Holds the same array reference as the PhoneOrder constant passed in, which is what lets
     * getOperation's identity check find it.
     */
    private byte[] order;
    private String name;
    private int imageId;
    private String operationConfirm;
    private String operationSuccess;
    private String operationFailed;

    /**
     * Stores every argument by reference as given, with no validation or copying.
     */
    BluetoothOperation(byte[] order, String name, int imageId, String operationConfirm, String operationSuccess, String operationFailed) {
        this.name = name;
        this.imageId = imageId;
        this.order = order;
        this.operationConfirm = operationConfirm;
        this.operationSuccess = operationSuccess;
        this.operationFailed = operationFailed;
    }

    /**
     * Returns a fixed-size list backed by a fresh values() array in declaration order; add or
     * remove calls throw UnsupportedOperationException.
     */
    public static List<BluetoothOperation> getOperations(){
        return Arrays.asList(BluetoothOperation.values());
    }

    /**
     * 获取出现在车上的所有操作
     */
    public static List<BluetoothOperation> getOperationsOnBoard(){
        // Builds a new mutable list on each call and keeps declaration order. With the shown
        // constants it yields the six entries from DOOR_UNLOCK to WINDOW_UP.
        List<BluetoothOperation> list = new ArrayList<>();
        for(BluetoothOperation operation : BluetoothOperation.values()){
            // Both tests must pass; TextUtils.isEmpty treats null and "" alike, so a constant with
            // an icon but no prompt is still skipped.
            if(operation.imageId != 0 && !TextUtils.isEmpty(operation.operationConfirm)){
                list.add(operation);
            }
        }
        return list;
    }

    /**
     * Compares with ==, so only the very array held by a constant matches. A different array with
     * equal bytes returns null. If two constants held the same array, the earlier-declared one
     * would be returned.
     */
    public static BluetoothOperation getOperation(byte[] order){
        for(BluetoothOperation operation : BluetoothOperation.values()){
            if(order == operation.order){
                return operation;
            }
        }
        return null;
    }

    /**
     * Returns the stored array itself, so writing into it changes the bytes every holder of that
     * reference sees.
     */
    public byte[] getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getOperationConfirm() {
        return operationConfirm;
    }

    public String getOperationSuccess() {
        return operationSuccess;
    }

    public String getOperationFailed() {
        return operationFailed;
    }
}
