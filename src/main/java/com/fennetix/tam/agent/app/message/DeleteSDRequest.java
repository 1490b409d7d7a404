/*
 * Request that carries BaseRequest's payload, protect and signature plus a Header of tsmid and an
 * x5c string list. The tsmid constructor builds a new Header with x5c left null. The Header
 * constructor keeps the caller's object, so later changes to it show in this request.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class DeleteSDRequest extends BaseRequest implements IMsgVerify {

    private Header header;

    public DeleteSDRequest() {
    }

    public DeleteSDRequest(String payload, String protect, String signature,Header header) {
        super(payload, protect, signature);
        this.header = header;
    }

    public DeleteSDRequest(String payload, String protect, String signature,String tsmid) {
        super(payload, protect, signature);
        header = new Header();
        header.tsmid = tsmid;
    }
    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean verify() {
        return true;
    }


    public static class Header extends AbsMessage {

        private List<String> x5c;
        private String tsmid;

        public String getTsmid() {
            return tsmid;
        }

        public void setTsmid(String tsmid) {
            this.tsmid = tsmid;
        }
    }
}
