package com.fennetix;

/**
 * Outcome of one step of a loop: EMPTY goes on, a result ends the loop with its value.
 */
public class StepResult<T> {
    public static final StepResult EMPTY = new StepResult<>();
    /**
     * True for every result, even one holding null; only EMPTY is false.
     */
    public final boolean present;
    public final T value;

    public StepResult(T value) {
        this.present = true;
        this.value = value;
    }

    private StepResult() {
        this.present = false;
        this.value = null;
    }
}
