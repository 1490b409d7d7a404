/*
 * Describes the client device together with one named operation. The constructor fills brand,
 * model and Android release from android.os.Build, sets protocol version "1.0", and reads the SoC
 * platform by running getprop. SPUUID, payload, taList and tokenSignature start null and are
 * filled by callers through setters. Each TAInfo in taList carries TAUUID, TASignature and an
 * installChoice string; TAInfo.Choice supplies FROM_LOCAL and FROM_NET for that string.
 */
package com.fennetix.tam.agent.app.message;

import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ClientMessage extends AbsMessage implements IMsgVerify{
    private String AndroidVersion; //Android version
    private String BrandName; //厂商名称
    private String DeviceModel;  //设备型号
    private String SPUUID;
    private String SOCModel;  //SOC型号
    private String opName;   //操作名称
    private String payload;  //请求的内容
    private List<TAInfo> taList;
    private String tokenSignature;
    private String ver;  //协议版本

    /**
     * Construction starts a child process through readSocModelFromBoardPlatform, so it waits until
     * getprop's output ends. If that fails, SOCModel is the empty string rather than null.
     */
    public ClientMessage(String opName){
        this.opName = opName;
        ver = "1.0";
        BrandName = Build.BRAND;
        DeviceModel = Build.MODEL;
        SOCModel = readSocModelFromBoardPlatform();
        AndroidVersion = Build.VERSION.RELEASE;

    }

    /**
     * Runs /system/bin/getprop ro.board.platform and returns the last line it printed. If the
     * command prints nothing, the result stays "", and an IOException also yields "".
     */
    private String readSocModelFromBoardPlatform(){
        String path = "/system/bin/getprop";
        String platform = "ro.board.platform";
        String result = "";
        Process process;
        String line = "";
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        try {
            process = new ProcessBuilder(path, platform)
                    .redirectErrorStream(true).start();
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            // Each line overwrites result; for output "a" then "b" the method returns "b".
            while((line = bufferedReader.readLine()) != null) {
                result = line;
            }
            process.destroy();
        }catch (IOException e){
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public String getAndroidVersion() {
        return AndroidVersion;
    }
    public String getBrandName() {
        return BrandName;
    }


    public String getDeviceModel() {
        return DeviceModel;
    }

    public String getOpName() {
        return opName;
    }


    public String getPayload() {
        return payload;
    }

    public String getSOCModel() {
        return SOCModel;
    }

    public String getSPUUID() {
        return SPUUID;
    }

    public List<TAInfo> getTaList() {
        return taList;
    }

    public String getTokenSignature() {
        return tokenSignature;
    }

    public String getVer() {
        return ver;
    }

    public void setAndroidVersion(String androidVersion) {
        this.AndroidVersion = androidVersion;
    }
    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }


    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSOCModel(String SOCModel) {
        this.SOCModel = SOCModel;
    }

    public void setSPUUID(String SPUUID) {
        this.SPUUID = SPUUID;
    }

    public void setTaList(List<TAInfo> taList) {
        this.taList = taList;
    }

    public void setTokenSignature(String tokenSignature) {
        this.tokenSignature = tokenSignature;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }


    /**
     * Returns true without examining any field, so every ClientMessage passes.
     */
    @Override
    public boolean verify() {
        return true;
    }


    /**
     * One entry of taList; a plain holder whose three fields stay null until their setters run.
     */
    public static class TAInfo{

        private String TASignature;
        private String TAUUID;
        private String installChoice;


        public String getInstallChoice() {
            return installChoice;
        }

        public String getTASignature() {
            return TASignature;
        }

        public String getTAUUID() {
            return TAUUID;
        }


        public void setInstallChoice(String installChoice) {
            this.installChoice = installChoice;
        }

        public void setTASignature(String TASignature) {
            this.TASignature = TASignature;
        }

        public void setTAUUID(String TAUUID) {
            this.TAUUID = TAUUID;
        }

        /**
         * Plain String constants, so setInstallChoice also accepts values other than these two.
         */
        public static class Choice{
            public static final String FROM_LOCAL = "FROM_LOCAL";
            public static final String FROM_NET = "FROM_NET";
        }
    }
}
