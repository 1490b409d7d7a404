/*
 * Defines the SDK's single exception type. It carries an integer error code taken from the
 * constant table below, a description, and an optional network code and message. The constructors
 * fill these public fields directly, and the getters and toString only read them back. To cross an
 * Android Parcel, writeToParcel writes the whole object with Java serialization and CREATOR reads
 * it back the same way. A separate Parcel constructor reads a field-by-field layout instead.
 */
package com.fennetix.kppsdkv2.digitalkey.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 异常类
 *
 */
public class KPPException extends Exception implements Parcelable {

    // APP error reason
    /**
     * get a unknown root cause error
     */
    public static final int ERROR_ROOT_CAUSE = 0xFF;

    /**
     * DK not exist.
     */
    public static final int DK_NOT_EXIST = 10008001;

    /**
     * Image is null.
     */
    public static final int NO_VALID_IMAGE = 10007001;

    /**
     * KPPSDKV2 has not been initialized.
     */
    public static final int UNINITIALIZED = 10006001;

    /**
     * KPPSDKV2 destroy failed.
     */
    public static final int DESTROY_FAILED = 10005001;

    /**
     * use a no BLE connect api on a BLE connect is disconnected.
     */
    public static final int ALREADY_DISCONNECT = 10004003;

    /**
     * location permission is revoke.
     */
    public static final int NEED_PERMISSION_LOCATION = 10004001;

    /**
     * BLE pairing failed.
     */
    public static final int BLE_PAIRING_FAIL = 10004004;

    /**
     * GPS low battery mode.
     */
    public static final int GPS_LOW_BATTERY_MODE = 10004002;

    /**
     * Sits in the 10004xxx block with the location-permission, low-battery-mode,
     * already-disconnected and pairing codes declared above.
     */
    public static final int NEED_PERMISSION_BLE = 10004005;

    /**
     * GPS not open
     */
    public static final int GPS_NOT_OPEN = 10003001;

    /**
     * BLE not open
     */
    public static final int BLE_NOT_OPEN = 10002001;

    /**
     * Phone not support BLE
     */
    public static final int BLE_NOT_SUPPORT = 10001001;

    /**
     * SDK is not logged in.
     */
    public static final int SDK_NOT_LOGIN = 1001002;

    /**
     * get a error token error
     */
    public static final int INVALID_TOKEN = 1001003;

    /**
     * SDK is rejected by backend.
     */
    public static final int REJECT = 1001004;

    /**
     * Belongs to the 1001xxx sequence with SDK_INIT_ERROR (1001001), SDK_NOT_LOGIN, INVALID_TOKEN
     * and REJECT. The four-argument constructor can attach a separate networkCode and networkMsg
     * to an exception like this.
     */
    public static final int NETWORK_FAIL = 1001005;

    /**
     * DKOS_JJE get a common error
     */
    public static final int DK_ERROR = 3003001;

    /**
     * Shares the 7002xxx prefix with the lookup and export codes, from DK_ID_NOT_FOUND (7002001)
     * through EXPROT_DKD_NOT_FOUND (7002008).
     */
    public static final int GEN_DK_NAME_ERROR = 7002002;

    /**
     * Common error when backup or restore failed.
     */
    public static final int EXPORT_DKD_ERROR = 7002007;

    /**
     * This constant and the three after it take the consecutive values 3004009 to 3004012. They
     * continue the 3004xxx run that starts at DK_INVALID (3004001) further down.
     */
    public static final int ADD_DK_LIST_ERROR = 3004009;

    public static final int ADD_VIN_LIST_ERROR = 3004010;

    public static final int ADD_DK_ID_LIST_ERROR = 3004011;

    public static final int ADD_DK_ID_VID_LIST_ERROR = 3004012;

    /**
     * Every value from 11001001 to 11001011 is already used, by this group together with
     * NOT_IMPL_ICCE_INTERFACE, SET_ICCE_CARD_FAIL, HUAWEI_ICCE_INTERNAL_FAIL,
     * HUAWEI_ICCE_DEVICE_NOT_FOUND, HUAWEI_ICCE_SERVICE_DISCONNECTED and HUAWEI_ICCE_USER_CANCEL
     * declared later.
     */
    public static final int USE_HUAWEI_WALLET = 11001009;
    public static final int HUAWEI_ICCE_NOT_REGISTER_LISTER = 11001002;
    public static final int GET_VIN_LIST_FAIL = 11001004;
    public static final int DELETE_PASS_FAIL = 11001005;
    public static final int HUAWEI_ICCE_UNSUPPORTED = 11001007;

    /**
     * WALLET_NO_NETWORK (15001002) is declared at the end of the class. With it, this range covers
     * 15001001 to 15001007 with no gaps.
     */
    public static final int WALLET_BRAND_NOT_SUPPORTED = 15001001;
    public static final int WALLET_DKF_VERSION_TOO_OLD = 15001003;
    public static final int WALLET_WALLET_APP_TOO_OLD = 15001004;
    public static final int WALLET_SYSTEM_COMPONENT_VERSION_TOO_OLD = 15001005;
    public static final int WALLET_FROM_WALLET_UNKNOWN = 15001006;
    public static final int WALLET_UNKNOWN = 15001007;

    /**
     * DK hash error.
     */
    public static final int DK_HASH_INVALID = 3004002;

    /**
     * Holds 3004013, currently the highest value in the 3004xxx sequence.
     */
    public static final int INSTALL_DKV_ERROR = 3004013;
    /**
     * Write dk error when backup.
     */
    public static final int WRITE_DK_ERROR = 3004008;

    /**
     * DKV not found.
     */
    public static final int DKV_NOT_FOUND = 3004005;

    /**
     * DKD not found.
     */
    public static final int DKD_NOT_FOUND = 3004004;


    /**
     * Export dk is null on export dk.
     */
    public static final int EXPROT_DKD_NOT_FOUND = 7002008;

    public static final int EXPORT_DKV_NOT_FOUND = 7002004;

    public static final int EXPORT_DKD_PACKAGE_ERROR = 7002006;


    /**
     * Fills 3004003 between DK_HASH_INVALID (3004002) and DKD_NOT_FOUND (3004004).
     */
    public static final int DK_VERIFY_ERROR = 3004003;

    /**
     * Other 2002xxx codes are scattered: VERIFY_FINGERPRINT_ERROR (2002001), USER_CANCELED
     * (2002002), NOT_BIND_FINGERPRINT (2002003), AUTHENTICATE_IS_BUSY (2002006) and
     * DIFFERENT_NEW_PASSWORDS (2002007).
     */
    public static final int NOT_SUPPORT_FINGERPRINT = 2002005;

    /**
     * VERIFY_CA_ERROR (1002002), declared further down, sits between these two, so the CA codes
     * run 1002001 to 1002003.
     */
    public static final int PARSE_CA_ERROR = 1002001;
    public static final int INSTALL_CA_ERROR = 1002003;

    public static final int CCC_NOT_SUPPORTED = 13002001;

    /**
     * The DKD certificate pair uses 2003001 for parsing and 2003002 for installing. The name
     * PARSR_DKD_CERT_ERROR is spelled as it stands.
     */
    public static final int INSTALL_DKD_CERT_ERROR = 2003002;
    public static final int PARSR_DKD_CERT_ERROR = 2003001;


    public static final int VEHICLE_DKV_INVALID = 7008001;

    /**
     * Unlike most codes here, 20, 21 and 22 are small integers and not seven- or eight-digit
     * values. So a range check on the code would not catch them.
     */
    public static final int KEEP_SK_FAILED = 22;

    /**
     * uauth start with a invalid sessionId.
     */
    public static final int INVALID_SESSION_ID = 20;

    /**
     * Third party SDK set sessionId with a invalid heartbeat time.
     */
    public static final int BAD_HEART_TIME = 21;

    /**
     * Install dk failed.
     */
    public static final int ERROR_INSTALL_DK_FAIL = 770;

    /**
     * need to upload secure state to service first before get dk secure state
     * instruction.
     */
    public static final int NEED_SYNC_INSTRUCTION = 513;

    /**
     * dk is not bind.
     */
    public static final int NOT_BIND = 514;

    /**
     * Opens the 1001xxx sequence that NETWORK_FAIL (1001005) closes.
     */
    public static final int SDK_INIT_ERROR = 1001001;

    public static final int INVALID_VIN = 7016001;


    public static final int NFC_NOT_SUPPORT = 12001001;


    // UAuth error
    public static final int NOT_IMPL_INTERFACE = 2005001;
    /**
     * Codes in this group come from several prefixes (2001xxx, 2002xxx, 2004xxx, 2005xxx,
     * 12001xxx), so the comment above does not mark a numeric range.
     */
    public static final int TYPE_INVALID = 2001003;
    public static final int UAUTH_ERROR = 2004001;
    public static final int USER_CANCELED = 2002002;
    public static final int DIFFERENT_NEW_PASSWORDS = 2002007;
    public static final int MOBILE_IS_NULL = 2001002;
    public static final int NFC_SELECT_FAIL= 12001003;

    // JJE error
    /**
     * The dk is invalid .
     */
    public static final int BAD_STATE = 515;


    /**
     * DKD not found.
     */
    public static final int DKD_NOT_EXISTS = 3001001;

    // DKV error
    public static final int DK_ID_LIST_IS_NULL = 3002001;
    /**
     * From here on the constants follow no numeric order. Search by value before adding one so
     * that a new code does not repeat an existing one.
     */
    public static final int OPERATE_OUT_OF_MEMORY = 9001002;
    public static final int DK_INVALID = 3004001;
    public static final int DK_ID_LENGTH_ERROR = 3002002;
    public static final int DK_ID_CHECK_ERROR = 3002003;
    public static final int UID_IS_NULL = 2001001;
    public static final int NOT_IMPL_DK_INTERFACE = 3005001;
    public static final int SHARED_SIGN_FAILED = 4003001;
    public static final int SHARED_TYPE_ERROR = 4001002;
    public static final int SHARED_VIN_LENGTH_ERROR = 4001001;
    public static final int BAD_DK_TIME = 7010001;
    public static final int SHARED_NEED_UPDATE_DKD = 4002001;
    public static final int OPERATE_WALLET_FAIL = 9001005;
    public static final int BAD_SHARE_ID_TIME = 7011001;
    public static final int DKV_PARAM_ERROR = 7001001;
    public static final int DKV_SSC_INVALID = 7001002;
    public static final int DKV_WRITE_ERROR = 7001003;
    public static final int OPERATE_STATUS_ERROR = 9001003;
    public static final int VERIFY_CA_ERROR = 1002002;
    public static final int UPDATE_DK_LIST_FAIL = 10009001;
    public static final int BAD_PERMISSION = 7013001;
    public static final int OPERATE_BUSY = 9001004;
    public static final int HEART_BAD_PARAM = 8001001;
    public static final int HEART_OUT_OF_MEMORY = 8001002;
    public static final int HEART_STATUS_ERROR = 8001003;
    public static final int SKBEGIN_OUT_OF_MEMORY = 7004002;
    public static final int SKBEGIN_V_OUT_OF_MEMORY = 7005002;
    public static final int REVOKE_NEED_UPDATE_DKD = 5002001;
    public static final int SKBEGIN_BAD_PARAM = 7004001;
    public static final int FORWARD_TIME_OUT = 6002001;
    public static final int OPERATE_V_OPERATION_TIME_OUT = 9003002;
    public static final int CERTIFY_V_OUT_OF_MEMORY = 7003006;
    public static final int OPERATE_V_UNKNOWN_ERROR = 9002005;
    public static final int REVOKE_SIGN_FAILED = 5003001;
    public static final int OPERATE_V_INVALID_UART = 9003003;
    public static final int CERTIFY_V_UNKNOWN_ERROR = 7003004;
    public static final int SKEND_BAD_PARAM = 7006001;
    public static final int SKEND_V_VERIFY_ERROR = 7007005;
    public static final int HUAWEI_ICCE_INTERNAL_FAIL = 11001006;
    public static final int CERTIFY_V_BAD_DKD_HASH = 7003008;
    public static final int SKBEGIN_V_UNKNOWN_ERROR = 7005003;
    public static final int FORWARD_DATA_ERROR = 6001001;
    public static final int BAD_DK_ID = 7009001;
    public static final int REVOKE_VIN_LENGTH_ERROR = 5001001;
    public static final int OPERATE_NO_SUCH_DEVICE = 9001006;
    public static final int HUAWEI_ICCE_SERVICE_DISCONNECTED = 11001010;
    public static final int OPERATE_V_INVALID_SSC = 9002004;
    public static final int OPERATE_V_MCU_SUSPEND = 9003004;
    public static final int OPERATE_V_OUT_OF_MEMORY = 9002001;
    public static final int OPERATE_V_VEHICLE_OPERATION_ERROR = 9002002;
    public static final int HUAWEI_ICCE_USER_CANCEL = 11001011;
    public static final int HUAWEI_ICCE_DEVICE_NOT_FOUND = 11001008;
    public static final int SKEND_V_BAD_PARAM = 7007001;
    public static final int VERIFY_FINGERPRINT_ERROR = 2002001;
    public static final int SKEND_OUT_OF_MEMORY = 7006002;
    public static final int NFC_COMMAND_FAIL = 12001006;
    public static final int TIME_OUT = 7014001;
    public static final int SET_ICCE_CARD_FAIL = 11001003;
    public static final int CCC_CREATE_DK_FAIL = 13001001;
    public static final int NOT_BIND_FINGERPRINT = 2002003;
    public static final int REVOKE_TYPE_ERROR = 5001002;
    public static final int SKEND_V_AUTHENTICATE_ERROR = 7007006;
    public static final int CERTIFY_V_INVALID_SSC = 7003005;
    public static final int NFC_RESPONSE_FAIL = 12001005;
    public static final int NFC_CONNECT_FAIL = 12001007;
    public static final int NFC_READ_FAIL = 12001004;
    public static final int CCC_CREATE_DK_NOT_ACTIVATED = 13001002;
    public static final int DK_ID_NOT_FOUND = 7002001;
    public static final int SKEND_V_UNKNOWN_ERROR = 7007002;
    public static final int NFC_NETWORK_FAIL = 12001008;
    public static final int NO_BLE_CONNECT = 7015001;
    public static final int CERTIFY_V_VERIFY_ERROR = 7003002;
    public static final int CERTIFY_V_STATUS_ERROR = 7003003;
    public static final int DELETE_DKV_ERROR = 3004006;
    public static final int DELETE_DKV_LIST_ERROR = 3004007;
    public static final int CERTIFY_V_BAD_DK_HASH = 7003007;
    public static final int SECURE_SESSION_REVOKED = 7012001;
    public static final int OPERATE_V_BAD_PARAM = 9002003;
    public static final int OPERATE_V_TIME_OUT = 9003001;
    public static final int DKV_HASH_ERROR = 7002005;
    public static final int NOT_IMPL_ICCE_INTERFACE = 11001001;
    public static final int HEART_V_OUT_OF_MEMORY = 8002004;
    public static final int HEART_V_INVALID_SSC = 8002003;
    public static final int OPERATE_BAD_PARAM = 9001001;
    public static final int OTA_GENERIC_ERROR = 14001001;
    public static final int HEART_V_BAD_PARAM = 8002001;
    public static final int CERTIFY_V_BAD_PARAM = 7003001;
    public static final int SKBEGIN_V_BAD_PARAM = 7005001;
    public static final int DK_NOT_FOUND = 7002003;
    public static final int SKEND_V_OUT_OF_MEMORY = 7007004;
    public static final int SKEND_V_INVALID_SSC = 7007003;
    public static final int HEART_V_UNKNOWN_ERROR = 8002002;
    public static final int SKBEGIN_V_INVALID_SSC = 7005004;
    public static final int NFC_NOT_OPEN = 12001002;

    public static final int AUTHENTICATE_IS_BUSY = 2002006;

    public static final int WALLET_NO_NETWORK = 15001002;

    /**
     * Public and mutable, so callers can read it directly or through getCode(). No constructor
     * checks that it matches one of the constants above.
     */
    public int code;
    /**
     * Separate from Throwable's message. getMessage() never returns it.
     */
    public String description;

    /**
     * Stays 0, and networkMsg stays null, unless the four-argument constructor or the Parcel
     * constructor sets them. toString prints both either way.
     */
    public int networkCode;
    public String networkMsg;

    /**
     * super() passes no message, so getMessage() returns null and the text lives only in
     * description.
     */
    public KPPException(int code, String description) {
        super();
        this.code = code;
        this.description = description;
    }

    /**
     * super(cause) makes getMessage() return cause.toString() when cause is non-null. getCause()
     * then returns that throwable for chained logging.
     */
    public KPPException(int code, String description, Throwable cause) {
        super(cause);
        this.code = code;
        this.description = description;
    }

    /**
     * The implicit Exception() call leaves both the message and the cause null.
     */
    public KPPException(int code, String description,int networkCode, String networkMsg){
        this.code=code;
        this.description=description;
        this.networkCode=networkCode;
        this.networkMsg=networkMsg;
    }


    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getNetworkCode() {
        return networkCode;
    }

    public String getNetworkMsg() {
        return networkMsg;
    }

    /**
     * Overrides Throwable.toString, and printStackTrace uses toString for its header line. Logs
     * therefore show this field summary instead of the class name and message.
     */
    @Override
    public String toString() {
        // For example, code 10002001 with description "BLE off" and no network data gives
        // KPPException{code=10002001, description='BLE off', networkCode=0, networkMsg='null'}. A
        // null string field prints as the word null.
        return "KPPException{" +
                "code=" + code +
                ", description='" + description + '\'' +
                ", networkCode=" + networkCode +
                ", networkMsg='" + networkMsg + '\'' +
                '}';
    }


    /**
     * CREATOR does not call this constructor. It only reads a parcel laid out as int code, string
     * description, int networkCode, string networkMsg, then an array, and the reads must follow
     * exactly that order.
     */
    public KPPException(Parcel parcel) {
        code = parcel.readInt();
        description = parcel.readString();
        networkCode = parcel.readInt();
        networkMsg = parcel.readString();
        // Each element must be a StackTraceElement, or the cast in the loop throws
        // ClassCastException.
        Object[] objects = parcel.readArray(KPPException.class.getClassLoader());
        StackTraceElement[] stackTraceElements = new StackTraceElement[objects.length];
        for (int i = 0; i < objects.length; i++) {
            stackTraceElements[i] = (StackTraceElement) objects[i];
        }
        // Replaces the stack captured when this constructor ran, so the exception reports the
        // trace carried in the parcel. setStackTrace throws NullPointerException if any element is
        // null.
        setStackTrace(stackTraceElements);
    }


    /**
     * Returns 0 because the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses Java serialization, which Exception already supports. The fields, cause, stack
        // trace and any suppressed exceptions all travel together. Every object reachable from
        // cause must also be serializable, or the write fails with a RuntimeException.
        dest.writeSerializable(this);
    }

    /**
     * Android finds this field by name when unparceling. The reader must use the same format that
     * writeToParcel used.
     */
    public static final Creator<KPPException> CREATOR = new Creator<KPPException>() {
        @Override
        public KPPException createFromParcel(Parcel source) {
            // Reverses writeSerializable. The cast holds because writeToParcel stores this object
            // itself, and a null entry comes back as null.
            return (KPPException) source.readSerializable();
        }

        @Override
        public KPPException[] newArray(int size) {
            // Used when a typed array of these exceptions is read from a parcel. Its slots start
            // null and are filled by the caller.
            return new KPPException[size];
        }
    };

}
