/*
 * onCreate builds a CardSimulator, installs KppApplet under APPLET_AID, and binds KPPService.
 * processCommandApdu answers at once through transmit when a KppService is registered for
 * deviceId. Otherwise it queues a PendingRequest in that device's list and returns null, so the
 * answer goes out later through sendResponseApdu. Static maps shared by all instances hold the
 * registered service and the queue for each device id, and deviceId is null until the service
 * reports it. onServiceConnected reads the id, moves the null-keyed queue under it, and binds
 * KppServiceStub as authenticator.
 */
package com.fennetix.kppsdkv2.service;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.evvivo.jcardsim.base.CardManager;
import com.evvivo.jcardsim.io.JavaCardInterface;
import com.fennetix.HexUtils;
import com.fennetix.KppService;
import com.fennetix.KppServiceStub;
import com.fennetix.kppnfc.applet.KppApplet;
import com.licel.jcardsim.base.Simulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javacard.framework.AID;

/**
 * Phone-as-key over NFC (host card emulation): the reader's commands go to KppApplet, which runs
 * in a simulated Java Card and asks the KPP service for the vehicle certificate, the white list
 * and signatures. The service is bound on creation; until it has initialised and logged in, the
 * commands wait in the device's pending list and are answered when it has.
 */
public class EmulatorHostApduService extends HostApduService {
    public static final String TAG = "EmulatorHostApduService";
    /**
     * AID of the key applet, as res/xml/apduservice.xml registers it.
     */
    public static final byte[] APPLET_AID = HexUtils.hexToBytes("F04B50504E46433031");

    /**
     * Maps a device id to its KppService. After setCallback with null the key stays with a null
     * value, and getCallback returns null either way.
     */
    private static final Map<String, KppService> callbacks = new HashMap<>();
    /**
     * HashMap allows a null key, which holds commands that arrive before deviceId is known.
     */
    private static final Map<String, List<PendingRequest>> pendingRequests = new HashMap<>();

    /**
     * A command waiting for the logged-in service.
     */
    public interface PendingRequest {
        void accept(KppService service);
    }

    /**
     * jcardsim's simulator as the card that CardManager drives.
     */
    public static class CardSimulator extends Simulator implements JavaCardInterface {
        public KppApplet getKeyApplet(AID aid) {
            return (KppApplet) runtime.lookupApplet(aid).getApplet();
        }
    }

    /**
     * Creates the list on first use, so it never returns null. It returns the same list object
     * each time, which callers use as the lock for that device's queue.
     */
    public static synchronized List<PendingRequest> getPending(String deviceId) {
        List<PendingRequest> pending = pendingRequests.get(deviceId);
        if (pending == null) {
            pending = new ArrayList<>();
            pendingRequests.put(deviceId, pending);
        }
        return pending;
    }

    private static synchronized void movePendingTo(String deviceId) {
        // For example, two commands queued under null while binding are moved, in order, to the
        // end of the list for the id once it is known.
        List<PendingRequest> early = pendingRequests.remove(null);
        if (early != null) {
            // The early list is locked so a processCommandApdu still adding to it finishes before
            // its entries are copied.
            synchronized (early) {
                getPending(deviceId).addAll(early);
            }
        }
    }

    public static synchronized void setCallback(String deviceId, KppService service) {
        callbacks.put(deviceId, service);
    }

    public static synchronized KppService getCallback(String deviceId) {
        return callbacks.get(deviceId);
    }

    public String deviceId;
    public CardSimulator card;
    public KppApplet applet;
    private ServiceConnection connection;

    @Override
    public void onCreate() {
        super.onCreate();
        // The AID covers the whole APPLET_AID array from offset 0.
        AID aid = new AID(APPLET_AID, (short) 0, (byte) APPLET_AID.length);
        card = new CardSimulator();
        card.loadApplet(aid, KppApplet.class);
        // INSTALL: 80 B8 00 00 Lc, then the AID's length, the AID and an empty parameter block
        byte[] install = new byte[7 + APPLET_AID.length];
        install[0] = (byte) 0x80;
        install[1] = (byte) 0xB8;
        // For an n-byte AID the array is n+7 bytes: four header bytes, Lc, the length byte, the
        // AID, and a final zero for the empty parameter block. Lc is n+2. For a 5-byte AID this
        // gives 12 bytes with Lc 7. P1, P2 and the last byte stay zero from allocation.
        install[4] = (byte) (APPLET_AID.length + 2);
        install[5] = (byte) APPLET_AID.length;
        System.arraycopy(APPLET_AID, 0, install, 6, APPLET_AID.length);
        CardManager.dispatchApdu(card, install);
        // The applet instance is read only after INSTALL has been dispatched.
        applet = card.getKeyApplet(aid);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                KppService service = KppService.Stub.asInterface(binder);
                // With no interface, deviceId stays null and commands keep queueing under the null
                // key.
                if (service == null) {
                    return;
                }
                try {
                    // deviceId must be set before movePendingTo so the early commands move to the
                    // right key.
                    deviceId = service.getUserInfo();
                    movePendingTo(deviceId);
                    service.bindAuthenticator(null, new KppServiceStub(EmulatorHostApduService.this, service));
                } catch (RemoteException e) {
                    // A RemoteException from any of the three calls is only logged. If getUserInfo
                    // throws, deviceId stays null.
                    Log.e(TAG, "KPP service init failed: " + e.getMessage());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the registered service makes later commands queue again instead of
                // going to a disconnected binder.
                setCallback(deviceId, null);
            }
        };
        // The service is bound by explicit class name, and BIND_AUTO_CREATE starts it if needed.
        bindService(new Intent().setClassName(this, "com.fennetix.kppsdkv2.service.KPPService"), connection, BIND_AUTO_CREATE);
    }

    @Override
    public byte[] processCommandApdu(final byte[] commandApdu, Bundle extras) {
        List<PendingRequest> pending = getPending(deviceId);
        // Holding the device's list makes the check for a service and the enqueue one step against
        // any code that uses the same list as its lock.
        synchronized (pending) {
            KppService service = getCallback(deviceId);
            if (service != null) {
                return transmit(commandApdu, service);
            }
            pending.add(new PendingRequest() {
                @Override
                public void accept(KppService service) {
                    // The queued command runs with the service handed to accept, and its answer is
                    // sent through sendResponseApdu.
                    sendResponseApdu(transmit(commandApdu, service));
                }
            });
        }
        // Returning null tells Android the response will come later through sendResponseApdu.
        return null;
    }

    /**
     * Synchronized because the applet holds a single service. Setting it and dispatching one
     * command must not interleave with another command.
     */
    public final synchronized byte[] transmit(byte[] commandApdu, KppService service) {
        applet.setService(service);
        return CardManager.dispatchApdu(card, commandApdu);
    }

    @Override
    public void onDeactivated(int reason) {
        Log.d(TAG, "deactivated: " + reason);
        // The simulated card is reset when the reader goes away, so the next session starts from a
        // fresh card state.
        card.reset();
    }

    @Override
    public void onDestroy() {
        // Releases the connection bound in onCreate.
        unbindService(connection);
        super.onDestroy();
    }
}
