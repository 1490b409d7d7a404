/*
 * On success, asks the SecureSessionManager to keep its session alive with 30000 and returns null
 * instead of passing the response on.
 */
package com.fennetix;

public class SchedulingSuccessHandler implements ResponseMapper {
    public final SecureSessionManager scheduler;

    public SchedulingSuccessHandler(SecureSessionManager scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Object onSuccess(Object responseObject) throws Exception {
        this.scheduler.keepSessionAlive(30000L);
        return null;
    }
}
