/*
 * TBSRequestMessage subclass whose one constructor assigns the inherited ver, rid, tid, tee,
 * nextdsi and dsihash together with a Content. No empty constructor exists, and verify returns
 * true.
 */
package com.fennetix.tam.agent.app.message;

public class DeleteTATBSRequest extends TBSRequestMessage implements IMsgVerify {

    private Content content;

    public DeleteTATBSRequest( String ver, String rid, String tid, String tee, String nextdsi, String dsihash,Content content) {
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
