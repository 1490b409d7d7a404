/*
 * Checks the BLE link, bumps the session sequence number, sends a type-5 packet holding one item
 * with the stage and that number, waits for the answer, and reports the outcome to the calibration
 * callback.
 */
package com.fennetix;

/**
 * One self-calibration run: tells the vehicle the stage and sequence number, then reports the
 * vehicle's answer to the calibration callback.
 */
public class ProcessTask extends TreeTask {
    public final BindingSession session;
    public final CalibrationCallback callback;

    public ProcessTask(BindingSession session, CalibrationCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void execute() throws Exception {
        // With no connected device nothing is sent and the sequence number stays unchanged.
        if (session.connectedDevice == null) {
            callback.onFailure(new com.fennetix.kppsdkv2.digitalkey.exception.KPPException(7015001, "ble not connect"));
            return;
        }
        int seqNo = BindingSession.incrementSeqNo(session);
        // Both values are cut to one byte, so a sequence number of 300 goes out as 44.
        byte[] stage = {(byte) BindingSession.getStage(session), (byte) seqNo};
        PacketBuilder.addItem((short) 22, (short) stage.length, stage);
        BlockingResult<byte[]> result = new BlockingResult<>();
        BindingSession.sendInstruction(session, PacketBuilder.build((byte) 5)).addCallback(new BlockingResultCallback(result));
        try {
            byte[] answer = result.getValue();
            // The answer's second byte is the vehicle's status: any nonzero value fails with
            // 14001001, while an answer shorter than two bytes counts as success.
            if (answer.length >= 2 && answer[1] != 0) {
                callback.onFailure(new com.fennetix.kppsdkv2.digitalkey.exception.KPPException(14001001, "Vehicle report error " + answer[1]));
                return;
            }
            callback.onSuccess(seqNo);
            callback.onAllSuccess();
        } catch (com.fennetix.kppsdkv2.digitalkey.exception.KPPException e) {
            callback.onFailure(e);
        }
    }
}
