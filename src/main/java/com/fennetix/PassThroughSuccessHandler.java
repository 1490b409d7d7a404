/*
 * Maps a successful response to itself, returning the input object unchanged.
 */
package com.fennetix;

public class PassThroughSuccessHandler implements ResponseMapper {
    @Override
    public Object onSuccess(Object response) {
        return response;
    }
}
