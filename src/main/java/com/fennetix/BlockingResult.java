/*
 * Passes one outcome from a producer thread to a waiting consumer. setValue or setException
 * records a value or an exception and wakes every thread waiting on this object; both return early
 * once either outcome is already seen. getValue blocks until one arrives.
 */
package com.fennetix;

public class BlockingResult<R> {
    public R value;
    public Exception exception;
    public boolean done;

    public BlockingResult() {}

    public void setValue(R value) {
        if (done || exception != null) return;
        synchronized (this) {
            done = true;
            this.value = value;
            this.notifyAll();
        }
    }

    public void setException(Exception value) {
        if (done || exception != null) return;
        synchronized (this) {
            done = false;
            this.exception = value;
            this.notifyAll();
        }
    }

    public R getValue() throws Exception {
        synchronized (this) {
            // Rechecked in a loop after each wakeup. The exception is tested first on every pass,
            // so a failure ends the wait even though setException leaves done false.
            while (!done) {
                if (exception != null) throw exception;
                this.wait();
            }

            return this.value;
        }
    }

}
