/*
 * TBSRequestMessage subclass whose single constructor sets the inherited ver, rid, tid, tee,
 * nextdsi and dsihash fields together with its own Content. It has no no-arg constructor, and
 * verify returns true.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteSDTBSRequest extends TBSRequestMessage implements IMsgVerify {

    private Content content;

    public DeleteSDTBSRequest( String ver, String rid, String tid, String tee, String nextdsi, String dsihash,Content content) {
        this.ver = ver;
        this.rid = rid;
        this.tid = tid;
        this.tee = tee;
        this.nextdsi = nextdsi;
        this.dsihash = dsihash;
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Override
    public boolean verify() {
        return true;
    }
}
