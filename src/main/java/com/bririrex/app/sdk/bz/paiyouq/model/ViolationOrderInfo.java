/*
 * Models a violation-handling order: plate, fees, discount, payment type, refund flag, status and
 * the list of refund entries attached to it. It is passed between components as a Parcelable whose
 * write and read order must match field for field. It compares equal on a subset of its fields,
 * with a matching hashCode, and its natural order puts the newest order first by createTime.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ViolationOrderInfo implements Parcelable ,Comparable<ViolationOrderInfo> {
    //未处理
    public static final int VIOLATION_ORDER_STATUS_UNTREATED = 0;
    //处理中
    public static final int VIOLATION_ORDER_STATUS_HANDLING = 1;
    //处理完成
    public static final int VIOLATION_ORDER_STATUS_HANDLE_COMPLETED = 2;
    //申请退款中
    public static final int VIOLATION_ORDER_STATUS_APPLY_REFUND = 3;
    //退款已完成
    public static final int VIOLATION_ORDER_STATUS_REFUND_COMPLETED = 4;
    //异常
    public static final int VIOLATION_ORDER_STATUS_EXCEPTION = 5;

    //微信支付方式
    public static final int PAY_TYPE_WECHAT = 11;
    //支付宝支付
    public static final int PAY_TYPE_ALIPAY = 21;

    //禁止退款
    public static final int REFUND_DISABLE = 0;
    //允许退款
    public static final int REFUND_ENABLE = 1;

    public long id;
    //申请订单编号
    public String orderId;
    //支付编号
    public String payOrderId;
    //车牌号
    public String plate;
    //订单创建时间
    public long createTime;
    //订单处理状态   0-未处理；1-处理中；2-处理完成；3-申请退款；4-退款完成；5-异常
    public int status;
    //支付方式   微信：payType=11；支付宝：payType=21；
    public int payType;
    //是否申请退款       0-禁止退款；1-允许退款(申请)
    public int canRefund;
    //处理费用
    public int amount;
    //订单类型
    public int orderType;
    //进程图片list
    public List<Refund> refundPath;
    //Error 原因
    public String reason;
    //优惠金额
    public int favourable;
    //优惠状态
    public int favourableStatus;
    //用户实际支付金额
    public float userPayNum;

    /**
     * Writes fifteen values in the order CREATOR reads them. refundPath goes through writeList, so
     * its elements must be values a Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.orderId);
        dest.writeString(this.payOrderId);
        dest.writeString(this.plate);
        dest.writeLong(this.createTime);
        dest.writeInt(this.status);
        dest.writeInt(this.payType);
        dest.writeInt(this.canRefund);
        dest.writeInt(this.amount);
        dest.writeInt(this.orderType);
        dest.writeList(this.refundPath);
        dest.writeString(reason);
        dest.writeInt(favourable);
        dest.writeInt(favourableStatus);
        dest.writeFloat(userPayNum);
    }

    public static final Creator<ViolationOrderInfo> CREATOR = new Creator<ViolationOrderInfo>() {
        @Override
        public  ViolationOrderInfo createFromParcel(Parcel source) {
            // Reads the values in the write order; the Refund class loader lets readArrayList
            // rebuild the list's elements.
            ViolationOrderInfo info = new  ViolationOrderInfo();
            info.id = source.readLong();
            info.orderId = source.readString();
            info.payOrderId = source.readString();
            info.plate = source.readString();
            info.createTime = source.readLong();
            info.status = source.readInt();
            info.payType = source.readInt();
            info.canRefund = source.readInt();
            info.amount = source.readInt();
            info.orderType = source.readInt();
            info.refundPath = source.readArrayList(Refund.class.getClassLoader());
            info.reason = source.readString();
            info.favourable = source.readInt();
            info.favourableStatus = source.readInt();
            info.userPayNum = source.readFloat();
            return info;
        }

        @Override
        public  ViolationOrderInfo[] newArray(int size) {
            return new  ViolationOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Equality covers id, orderId, payOrderId, plate, createTime, status, payType, canRefund,
     * amount, orderType and reason. refundPath, favourable, favourableStatus and userPayNum are
     * ignored, so orders that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ViolationOrderInfo that = (ViolationOrderInfo) o;

        if (id != that.id) {
            return false;
        }
        if (status != that.status) {
            return false;
        }
        if (payType != that.payType) {
            return false;
        }
        if (canRefund != that.canRefund) {
            return false;
        }
        if (amount != that.amount) {
            return false;
        }
        if (orderType != that.orderType) {
            return false;
        }
        if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null) {
            return false;
        }
        if (payOrderId != null ? !payOrderId.equals(that.payOrderId) : that.payOrderId != null) {
            return false;
        }
        if (plate != null ? !plate.equals(that.plate) : that.plate != null) {
            return false;
        }
        if (createTime != that.createTime) {
            return false;
        }
        return reason != null ? reason.equals(that.reason) : that.reason == null;

    }

    /**
     * Uses the same fields as equals, so equal orders always hash alike. The long id is folded by
     * XOR of its high and low halves, and the int cast keeps only the low 32 bits of createTime.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (payOrderId != null ? payOrderId.hashCode() : 0);
        result = 31 * result + (plate != null ? plate.hashCode() : 0);
        result = 31 * result + (int) createTime;
        result = 31 * result + status;
        result = 31 * result + payType;
        result = 31 * result + canRefund;
        result = 31 * result + amount;
        result = 31 * result + orderType;
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Omits payOrderId, canRefund and refundPath.
        return "ViolationOrderInfo{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", plate='" + plate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status=" + status +
                ", payType=" + payType +
                ", amount=" + amount +
                ", orderType=" + orderType +
                ", favourable=" + favourable +
                ", favourableStatus=" + favourableStatus +
                ", orderDetails=" +
                ", userPayNum=" + userPayNum +
                ", reason='" + reason + '\'' +
                '}'
                ;
    }

    /**
     * Sorts newest first: a larger createTime returns -1 and comes earlier, e.g. 200 against 100
     * gives -1. Equal times return 0 whatever the other fields, so sorted sets or maps keyed by
     * this order treat such orders as the same element.
     */
    @Override
    public int compareTo(ViolationOrderInfo right) {
        long sub = this.createTime - right.createTime;
        if (sub > 0) {
            return -1;
        } else if (sub < 0) {
            return 1;
        } else {
            return 0;
        }
    }

}
