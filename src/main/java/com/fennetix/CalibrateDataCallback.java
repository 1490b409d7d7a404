/*
 * Success handler for sending calibration data: it logs the send, resolves the shared
 * BlockingResult with null, and then schedules a StateToggleTask on the session's main handler.
 */
package com.fennetix;

public class CalibrateDataCallback implements SuccessHandler {

    public final CalibrateSession owner;
    public final BlockingResult result;

    public CalibrateDataCallback(CalibrateSession owner, BlockingResult result) {
        this.owner = owner;
        this.result = result;
    }


    @Override
    public Object onSuccess(Object data) throws Exception
    {
        BindingSession.getService(owner.bindingSession).logger.logDebugMessage(BindingSession.TAG, "Send calibrateData success");
        result.setValue((Object) null);
        // The toggle runs 200 ms later, after the waiting result has already been released.
        BindingSession.getMainHandler(owner.bindingSession).postDelayed(new StateToggleTask(this), 200);
        return null;
    }
}
