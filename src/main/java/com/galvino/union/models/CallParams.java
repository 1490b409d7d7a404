package com.galvino.union.models;

/**
 * What the page sends with a bridge call: its parameters as a JSON text.
 */
public class CallParams {
    /**
     * Kept as raw JSON text and not parsed here.
     */
    String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
