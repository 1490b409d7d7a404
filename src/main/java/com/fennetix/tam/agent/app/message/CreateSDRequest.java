/*
 * Pairs BaseRequest's payload, protect and signature with a Header of signer, kid and tsmid. The
 * four-argument constructor builds a fresh Header holding only tsmid. The five-argument one stores
 * the given Header as is, and its tsmid argument is not read.
 */
package com.fennetix.tam.agent.app.message;

public class CreateSDRequest extends BaseRequest implements IMsgVerify {

    private Header header;

    public CreateSDRequest() {
    }

    public CreateSDRequest(String payload, String protect, String signature, String tsmid) {
        super(payload, protect, signature);
        header = new Header();
        header.tsmid = tsmid;
    }

    public CreateSDRequest(String payload, String protect, String signature, String tsmid,Header header) {
        super(payload, protect, signature);
        this.header = header;
    }
    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    /**
     * Returns true without any checks.
     */
    @Override
    public boolean verify() {
        return true;
    }


    public static class Header extends AbsMessage {

        private String signer;
        private String kid;
        private String tsmid;

        public String getTsmid() {
            return tsmid;
        }

        public void setTsmid(String tsmid) {
            this.tsmid = tsmid;
        }
    }
}
