/*
 * Lists the dialog kinds TipDialog chooses layouts from, each carrying an int code equal to its
 * declaration position.
 */
package com.quarero.newRetail.blue.tima_dialog;

public enum TipType {
    TIP_TYPE_DEFAULT(0),


    TIP_TYPE1(1),

    /**
     * 蓝牙启动状态提示
     */
    TIP_TYPE2(2),

    TIP_TYPE3(3),

    TIP_TYPE4(4),

    TIP_TYPE5(5),

    TIP_TYPE6(6),

    TIP_TYPE7(7);

    private final int tipTypeValue;

    TipType(int tipTypeValue) {
        this.tipTypeValue = tipTypeValue;
    }

    public int getTipTypeValue() {
        return tipTypeValue;
    }
}
