/*
 * Sends one frame of a multi-frame transfer over BLE and maps the vehicle's reply to the next
 * frame index. Each call sends frames[index] as request 160 with a Debouncer timer whose timeout
 * task rejects the pending promise. The reply is checked, the shared AtomicInteger index is moved
 * on, progress is reported, and the step result tells the caller whether every frame is done.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

public class ChunkRequest implements ResponseMapper<AtomicInteger, Promise<StepResult<Void>>> {
    public final BindingSession session;
    public final byte[][] frames;
    public final IBleOtaStatusCallback callback;

    public ChunkRequest(BindingSession session, byte[][] frames, IBleOtaStatusCallback callback) {
        this.session = session;
        this.frames = frames;
        this.callback = callback;
    }

    @Override
    public Promise<StepResult<Void>> onSuccess(final AtomicInteger index) throws Exception {
        final Debouncer callback = new Debouncer(this.session.mainHandler);
        // The Debouncer keeps the promise so its timeout task can reject it; the timeout task is
        // assigned before start so the timer has something to run.
        Promise<byte[]> frameResultTask = callback.promise = ((BleAuthDataTask) this.session.connectedDevice.connection).sendRequest(160, this.frames[index.get()], 100, true, callback);
        callback.callback = new ResponseTimeoutTask(this, callback);

        callback.start();
        return frameResultTask.thenApply((ResponseMapper<byte[], StepResult<Void>>) response -> {
            if (response.length < 2) {
                throw new KPPException(14001001, "Response too short");
            }
            if (response[0] != 2) {
                throw new KPPException(14001001, String.format("Vehicle report wrong command %02x", response[0]));
            }
            // Status 35 with a four-byte little-endian value lets the vehicle pick the frame. The
            // value minus 2 becomes the index: a value of 5 gives 3, and after the increment below
            // frame 4 is sent next. A value of 1 gives -1, so the transfer restarts at frame 0.
            if (response[1] == 35 && response.length >= 6) {
                int size = ByteBuffer.wrap(response, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() - 2;
                if (size < -1 || size >= this.frames.length) {
                    throw new KPPException(14001001, "Vehicle report invalid frame index");
                }
                index.set(size);
            } else if (response[1] != 0) {
                throw new KPPException(14001001, String.format("Vehicle report error %02x", response[1]));
            }
            try {
                this.callback.onProgress(index.get() + 1, this.frames.length);
            } catch (Exception e) {
                AppLogger.logErrorWithCause(BindingSession.TAG, "Callback fail", e);
            }
            // A StepResult holding null is returned once the last frame is acknowledged; EMPTY is
            // returned while frames remain.
            if (index.incrementAndGet() == this.frames.length) {
                return new StepResult<Void>(null);
            } else {
                return StepResult.EMPTY;
            }
        });
    }
}
