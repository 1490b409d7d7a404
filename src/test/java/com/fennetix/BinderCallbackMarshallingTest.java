/*
 * Checks that callback interfaces keep their arguments when a call really crosses a Binder. remote
 * wraps each stub in a plain Binder with no local interface, so Stub.asInterface returns a proxy.
 * That proxy writes every argument into a Parcel, and the stub reads it back out. Each test
 * records what the stubs receive in received and asserts right after the calls, with no waiting,
 * because each transaction reaches the stub before the proxy call returns.
 */
package com.fennetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each kind of callback argument crosses a Binder as a real transaction: the proxy writes a
 * parcel, the stub reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderCallbackMarshallingTest {

    /** A binder of another "process": no local interface, so asInterface hands out a proxy. */
    public static IBinder remote(final Binder stub) {
        // Forwards every transaction's code, data, reply and flags unchanged to the stub's own
        // transact, so the stub's generated onTransact does the unmarshalling. KPPManagerTest
        // reaches KPPService's binder the same way.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list;
     * entries keep the order in which the stubs were called.
     */
    final List<Object> received = new ArrayList<>();

    @Test
    public void resultsWithoutPayloadAndFailuresCrossWithCodeAndDescription() throws Exception {
        UpdateCallback proxy = UpdateCallback.Stub.asInterface(remote(new UpdateCallback.Stub() {
            @Override
            public void onUpdateSuccess() {
                received.add("success");
            }

            @Override
            public void onUpdateFailure(KPPException e) {
                received.add(e);
            }
        }));
        // Three calls: one with no argument, one with a KPPException, and one with a null
        // exception, which must arrive as null.
        proxy.onUpdateSuccess();
        proxy.onUpdateFailure(new KPPException(10009001, "Update dk list fail!"));
        proxy.onUpdateFailure(null);

        assertEquals("success", received.get(0));
        KPPException e = (KPPException) received.get(1);
        // Code 10009001 and the description survive the parcel; no other part of the exception is
        // checked.
        assertEquals(10009001, e.getCode());
        assertEquals("Update dk list fail!", e.getDescription());
        assertNull(received.get(2));
    }

    @Test
    public void valuesCrossUnchanged() throws Exception {
        // Each proxy is made and used in one expression. A String, a byte array, a mix of ints and
        // strings, and an int with a string each cross once.
        ListenerCallback.Stub.asInterface(remote(new ListenerCallback.Stub() {
            @Override
            public void onSuccess(String data) {
                received.add(data);
            }

            @Override
            public void onFailure(KPPException e) {
            }
        })).onSuccess("box config");
        TransferCallback.Stub.asInterface(remote(new TransferCallback.Stub() {
            @Override
            public void onSuccess(byte[] data) {
                received.add(data);
            }

            @Override
            public void onFailure(KPPException e) {
            }
        })).onSuccess(new byte[]{1, 2, -3});
        BleEventCallback.Stub.asInterface(remote(new BleEventCallback.Stub() {
            @Override
            public void onBleEvent(String mac, int state, int code, String description) {
                received.add(mac + "/" + state + "/" + code + "/" + description);
            }
        })).onBleEvent("AA:BB", 3, 7015001, "Ble not connect");
        InitBleCallback.Stub.asInterface(remote(new InitBleCallback.Stub() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure(int code, String description) {
                received.add(code + ":" + description);
            }
        })).onInitFailure(10002001, "Ble not open");

        assertEquals("box config", received.get(0));
        // The -3 checks that a negative byte comes through the byte-array marshalling unchanged.
        assertArrayEquals(new byte[]{1, 2, -3}, (byte[]) received.get(1));
        // The receiving side joins the four BleEvent arguments with slashes, so their order across
        // the parcel is checked as well.
        assertEquals("AA:BB/3/7015001/Ble not connect", received.get(2));
        assertEquals("10002001:Ble not open", received.get(3));
    }

    @Test
    public void callbackArgumentsCrossAsBindersAndAnswerBack() throws Exception {
        // The service asks the app for its root CAs through InitCallback and gets them back
        // through the DkdCallback it handed over.
        DkdCallback.Stub serviceSide = new DkdCallback.Stub() {
            @Override
            public void onGetRootCASuccess(String[] rootCAs) {
                // Stored as a List so the assertion can compare it with equals.
                received.add(Arrays.asList(rootCAs));
            }

            @Override
            public void onGetRootCAFailure(int code, String description) {
            }

            @Override
            public void onEnrollSuccess(String dkdCert) {
            }

            @Override
            public void onEnrollFailure(int code, String description) {
            }
        };
        InitCallback.Stub.asInterface(remote(new InitCallback.Stub() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailure(KPPException e) {
            }

            @Override
            public void onRootCA(DkdCallback callback) throws RemoteException {
                // This DkdCallback was passed as an argument, so it is a proxy over the
                // serviceSide binder, and this call is a second transaction going back to it.
                callback.onGetRootCASuccess(new String[]{"ca1", "ca2"});
            }
        })).onRootCA(serviceSide);

        // The key-list source gets a list and answers through the DkListCallback binder.
        IDKListInterface.Stub.asInterface(remote(new IDKListInterface.Stub() {
            @Override
            public void sendCommand(String certNum, DkListCallback callback) {
            }

            @Override
            public void sendCommandList(String certNum, List<String> dkIds, DkListCallback callback) throws RemoteException {
                // The id list goes back unchanged through the DkListCallback binder: one call
                // carries a binder and a list, and the answer carries the list.
                callback.onDkListUpdated(dkIds);
            }
        })).sendCommandList("1A2B", Arrays.asList("dk1", "dk2"), new DkListCallback.Stub() {
            @Override
            public void onDkIdsError(KPPException e) {
            }

            @Override
            public void onDkIdsUpdated(List<String> list) {
            }

            @Override
            public void onDkListError(KPPException e) {
            }

            @Override
            public void onDkListUpdated(List<String> list) {
                received.add(list);
            }
        });

        // Both answers came back through binders that were handed over as arguments.
        assertEquals(Arrays.asList("ca1", "ca2"), received.get(0));
        assertEquals(Arrays.asList("dk1", "dk2"), received.get(1));
    }
}
