/*
 * Runs one step of a binding sequence. It turns the saved calibration hex string into bytes and
 * sends them as a single instruction through the binding session. It then waits for the vehicle's
 * answer, and only after that deletes the saved file and logs what was sent.
 */
package com.fennetix;

import android.util.Base64;

/**
 * Sends the calibration data saved for the connected vehicle, then drops it once the vehicle took
 * it.
 */
public class CalibrationUploadTask extends TreeTask {
    public final BindingSession session;
    public final String calibration;

    public CalibrationUploadTask(BindingSession session, String calibration) {
        this.session = session;
        this.calibration = calibration;
    }

    @Override
    public void execute() throws Exception {
        byte[] publicKey = HexUtils.fromHex(calibration.toCharArray());
        // The item's length field is the decoded byte count, so a 64-character hex string gives 32
        // bytes.
        PacketBuilder.addItem((short) 19, (short) publicKey.length, publicKey);
        byte[] instruction = PacketBuilder.build((byte) 4);
        BlockingResult<byte[]> result = new BlockingResult<>();
        BindingSession.sendInstruction(session, instruction).addCallback(new ResultCallback<byte[]>() {
            @Override
            public void onFailure(Exception e) {
                result.setException(e);
            }

            @Override
            public void onSuccess(byte[] payload) {
                result.setValue(payload);
            }
        });
        // If getValue throws, execute stops here and the calibration stays saved.
        result.getValue();
        KppConstants.removeCalibration(session.connectedDevice.device.getVin(), BindingSession.CALIBRATION_FILE);
        session.kppService.logger.logInfoMessage(BindingSession.TAG, "Upload calibration " + Base64.encodeToString(publicKey, Base64.NO_WRAP));
    }
}
