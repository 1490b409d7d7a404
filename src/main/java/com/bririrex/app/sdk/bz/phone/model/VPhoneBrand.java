/*
 * Reads brand and model pairs from an asset file that holds one JSON object per line, then answers
 * whether a given brand and model appear among them. init appends to a shared static list, so
 * entries from each call accumulate. isSupportMdCodec scans that list and returns false for
 * everything until init has run.
 */
package com.bririrex.app.sdk.bz.phone.model;

import android.content.Context;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class VPhoneBrand {
    private static String TAG = "VPhoneBrand";
    public static final ArrayList<VPhoneBrand> supportMdCodecList = new ArrayList<>();
    private static final String FILE_NAME = "support_media_codec_model";

    public String model;
    public String brand;
    /**
     * Cleared only when the line fails to parse as JSON. Missing keys still leave it true, with
     * empty strings from optString.
     */
    private boolean isDataOk = true;

    public VPhoneBrand() {
    }

    public VPhoneBrand(String modelInfo) {
        VLog.v(TAG, "jsonStr=" + modelInfo);
        try {
            JSONObject configJsonObj = new JSONObject(modelInfo);
            brand = configJsonObj.optString("brand");
            model = configJsonObj.optString("model");
        } catch (Exception e) {
            isDataOk =false;
        }
        VLog.v(TAG, toString());
    }

    public static void init(Context context) {
        VLog.i(TAG, "init:" + FILE_NAME);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(FILE_NAME)));
            String jsonStr;
            VPhoneBrand brand = null;
            while ((jsonStr = reader.readLine()) != null) {
                brand = new VPhoneBrand(jsonStr);
                // Lines that are not valid JSON are skipped. An IOException stops reading but
                // keeps the entries already added.
                if(brand.isDataOk)
                    supportMdCodecList.add(brand);
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
        } finally {
            IoUtils.closeSilently(reader);
        }
    }

    public static boolean isSupportMdCodec(String brand, String model) {
        if (StringUtils.isEmpty(brand) || StringUtils.isEmpty(model)) {
            return false;
        }

        VLog.v(TAG, "brand=" + brand + ",model=" + model);
        for (VPhoneBrand vBrand : supportMdCodecList) {
            // The match is exact and case-sensitive on both fields.
            if (brand.equals(vBrand.brand) && model.equals(vBrand.model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "VPhoneBrand{" + "model='" + model + '\'' + ", brand='" + brand + '\'' + '}';
    }
}
