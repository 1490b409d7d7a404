/*
 * Holds one url string, which can only be read, through getUrl.
 */
package com.quarero.newRetail.model;

public class XfAudio {

    private String url;

    public String getUrl() {
        return url;
    }
}
