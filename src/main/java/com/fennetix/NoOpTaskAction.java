/*
 * Result action that completes at once with a null success result; the session argument is
 * ignored.
 */
package com.fennetix;

public class NoOpTaskAction implements ResultAction<Void> {
    public NoOpTaskAction(KppSession session) {
        // 不需要额外操作，此处不做任何事情
    }

    @Override
    public void execute(ResultCallback<Void> callback) throws Exception {
        // 直接调用成功回调，返回一个空结果
        callback.onSuccess(null);
    }
}
