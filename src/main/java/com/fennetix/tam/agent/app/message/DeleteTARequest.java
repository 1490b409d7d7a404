/*
 * Carries payload, protect and signature from BaseRequest plus a Header with tsmid, signer and
 * kid. Passing a tsmid creates a new Header in which only tsmid is set; passing a Header stores
 * that reference. The no-arg constructor leaves header null until setHeader is called.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteTARequest extends BaseRequest implements IMsgVerify{

    private Header header;

    public DeleteTARequest() {
    }

    public DeleteTARequest(String payload, String protect, String signature,String tsmid) {
        super(payload, protect, signature);
        header = new Header();
        header.tsmid = tsmid;
    }

    public DeleteTARequest(String payload, String protect, String signature, Header header){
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
     * Performs no checks and returns true.
     */
    @Override
    public boolean verify() {
        return true;
    }


    public static class Header extends AbsMessage {
        private String tsmid;
        private String signer;
        private String kid;

        public String getTsmid() {
            return tsmid;
        }

        public void setTsmid(String tsmid) {
            this.tsmid = tsmid;
        }
    }
}
