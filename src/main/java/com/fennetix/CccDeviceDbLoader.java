/*
 * When the service reports auth ready, installs a fresh ServiceState as its vehicle key holder and
 * fills the holder's params with pairs of VIN and CCC key id read from the JSON array in
 * cccDb.txt. The success value passed in is ignored, and null is returned on every path. A bad
 * single entry is logged and skipped, while a file that does not parse as a JSON array is logged
 * and stops the load.
 */
package com.fennetix;

import android.app.Service;

import com.fennetix.kppsdkv2.service.KPPService;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CccDeviceDbLoader implements ResponseMapper {

    public final KPPService service;

    public CccDeviceDbLoader(KPPService service) {
        this.service = service;
    }

    @Override
    public Object onSuccess(Object result) throws Exception {
        if (KPPService.isAuthReady(service)) {
            // The holder is replaced on every call that passes the auth check; the getter then
            // reads back the instance the service now holds.
            KPPService.setVehicleKeyHolder(service, new ServiceState());
            ServiceState holder = KPPService.getVehicleKeyHolder(service);
            WeakReference<Service> serviceRef = holder.serviceRef;
            // Only attach and load once while no live service is held
            if (serviceRef == null || serviceRef.get() == null) {
                holder.serviceRef = new WeakReference<>(service);
                if (!holder.bound) {
                    // bound is set before the file is read, so a later pass over the same holder
                    // skips the load even if this one fails.
                    holder.bound = true;
                    try {
                        String content = ByteUtils.readFile("cccDb.txt");
                        // A null read ends the load with nothing added to params.
                        if (content == null) {
                            return null;
                        }
                        JSONArray array = new JSONArray(content);
                        // Each element must be an object with a string vin; elements without
                        // cccDkId add nothing, and one that throws is logged before the loop moves
                        // on.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject object = array.getJSONObject(i);
                                String vin = object.getString("vin");
                                if (object.has("cccDkId")) {
                                    holder.params.put(vin, object.getString("cccDkId"));
                                }
                            } catch (Exception e) {
                                AppLogger.logErrorWithCause("CccManager", "Load device DB failed", e);
                            }
                        }
                    } catch (JSONException e) {
                        AppLogger.logErrorWithCause("CccManager", "Load device DB failed", e);
                    }
                }
            }
        }
        return null;
    }

}
