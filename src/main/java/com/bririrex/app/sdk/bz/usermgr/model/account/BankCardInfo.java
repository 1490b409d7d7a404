/*
 * Bank card record bound from JSON (key, bank code, status, validation flag, card type, messages).
 * It also offers a bank-code-to-display-name lookup through one static map shared by all
 * instances. Both getBankName forms call loadBankNamesInfo before reading the map, and the map
 * returns null for a code it does not hold.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.AppLib;

import java.util.HashMap;

/******************************************************
 * 
 * @ClassName: BankCardInfo.java
 * @Description: 银行信息
 * 
 ******************************************************/
public class BankCardInfo {
    
    private static String TAG = "BankCardInfo";
    
    public String key;
    public String bank;
    public String stat;
    public boolean validated;
    public String cardType;
    public String[] messages;
    
    @JsonIgnore
    private static boolean isLoaded=false;
    @JsonIgnore
    private static final HashMap<String, String> bankDic = new HashMap<String, String>();

    public BankCardInfo(String key){
        this.key = key;
    }

    public BankCardInfo(){
        
    }
    
    public String getBankName() {
        loadBankNamesInfo(AppLib.getInstance().appContext);
        return bankDic.get(bank);
    }
    
    @JsonIgnore
    public static String getBankName(String bankKey) {
        loadBankNamesInfo(AppLib.getInstance().appContext);
        return bankDic.get(bankKey);
    }
    
    /**
     * Synchronized on the class, so concurrent first calls do not both run the load. A null
     * context returns without setting isLoaded, which leaves the load to a later call. Once
     * isLoaded is set, every call returns immediately.
     */
    public static synchronized void loadBankNamesInfo(Context context) {
        if(context == null){
            return;
        }
        
        if(isLoaded){
            return;
        }
        
        bankDic.clear();
        isLoaded=true;
    }
}
