/*
 * Declares the TAM agent client API and returns concrete clients from static factories. Each
 * factory builds a TAMAClientImpl from an Android Context and a ClientProgress callback, and can
 * also take a service package name. Callers then use the abstract methods to connect or disconnect
 * the agent, install, delete or update TAs, and query versions, TA info or attestation.
 */
package com.fennetix.tam.agent.app.API;

import android.content.Context;

import com.fennetix.tam.agent.app.impl.TAMAClientImpl;

public abstract class TAMAClient {

    /**
     * These are per-instance, non-static fields, so every client starts with status "false" and
     * the error text below.
     */
    public String EXTRA_LICENSE_STATUS = "false";
    public String EXTRA_LICENSE_ERROR_CODE = "NOT ACTIVATE LICENSE KEY.";


    /**
     * Each call builds a new TAMAClientImpl, so two calls give two separate clients.
     */
    public static TAMAClient getInstance(Context context, ClientProgress taCallback) {
        return new TAMAClientImpl(context, taCallback);
    }

    /**
     * Works like the two-argument factory but also passes servicePackage to TAMAClientImpl's
     * three-argument constructor.
     */
    public static TAMAClient getInstance(Context context, ClientProgress taCallback, String servicePackage) {
        return new TAMAClientImpl(context, taCallback, servicePackage);
    }


    /**
     * Connects to the TAM agent.
     */
    public abstract boolean connectTAMAgent();

    /**
     * Disconnects from the TAM agent.
     */
    public abstract boolean disconnectTAMAgent();

    public abstract String getTAMVersion();

    /**
     * Installs a TA.
     */
    public abstract void InstallTA(String tamId, String url, String packName);

    public abstract void DeleteTA(String tamId, String taUUID, String packName);

    public abstract void UpdateTA(String taUUID, String packName, String tamId);

    public abstract String getLatestTAVersion(String taUUID, String packName, String tamId);

    public abstract byte[] getTAInfo(String packageName, String taUUID);

    public abstract String getAttestation(String nonce);

}
