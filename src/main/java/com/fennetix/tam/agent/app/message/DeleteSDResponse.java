/*
 * ResponseMessage subclass whose verify returns true for any instance.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteSDResponse extends ResponseMessage {

    @Override
    public boolean verify() {
        return true;
    }
}
