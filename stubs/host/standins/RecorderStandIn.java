package standins;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device's video recorder (a Robolectric shadow of MediaRecorder, for the tests
 * that name it in their config): on start it writes a small MP4 file to the output path (an
 * "ftyp" box and an "mdat" box holding one frame of the camera size set), and when a maximum
 * duration is set it reports MEDIA_RECORDER_INFO_MAX_DURATION_REACHED after that time, as the
 * device's recorder does.
 */
@Implements(MediaRecorder.class)
public class RecorderStandIn extends ShadowMediaRecorder {

    @RealObject
    private MediaRecorder recorder;

    @Override
    @Implementation
    protected void start() {
        super.start();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(box("ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1)));
            out.write(box("mdat", new byte[Math.max(1, getVideoWidth() * getVideoHeight() * 3 / 2)]));
        } catch (IOException e) {
            MediaRecorder.OnErrorListener error = getErrorListener();
            if (error != null) {
                error.onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            }
            return;
        }
        int max = getMaxDuration();
        if (max > 0) {
            // Only the event is sent. A device's recorder also stops by itself here, but this one
            // keeps recording.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                MediaRecorder.OnInfoListener info = getInfoListener();
                if (info != null && getState() == STATE_RECORDING) {
                    info.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
                }
            }, max);
        }
    }

    private static byte[] box(String type, byte[] payload) {
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length)
                .put(type.getBytes(StandardCharsets.ISO_8859_1)).put(payload).array();
    }
}
