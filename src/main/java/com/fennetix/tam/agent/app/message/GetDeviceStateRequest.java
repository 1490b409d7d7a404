/*
 * Combines BaseRequest's payload, protect and signature with a GetDeviceStateRequestHeader of
 * tsmid and an x5c string list. The tsmid constructor allocates a fresh header and sets only
 * tsmid, leaving x5c null. The header constructor stores the given object, and the no-arg one
 * leaves header null until setHeader. verify returns true.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class GetDeviceStateRequest extends BaseRequest implements IMsgVerify{

    private GetDeviceStateRequestHeader header;

    public GetDeviceStateRequest() {
    }

    public GetDeviceStateRequest(String payload, String protect, String signature, String tsmid) {
        super(payload, protect, signature);
        header = new GetDeviceStateRequestHeader();
        header.tsmid = tsmid;
    }

    public GetDeviceStateRequest(String payload, String protect, String signature,GetDeviceStateRequestHeader header){
        super(payload, protect, signature);
        this.header = header;
    }

    public GetDeviceStateRequestHeader getHeader() {
        return header;
    }

    public void setHeader(GetDeviceStateRequestHeader header) {
        this.header = header;
    }

    @Override
    public boolean verify() {
        return true;
    }

    /**
     * Only tsmid has accessors; x5c has neither getter nor setter.
     */
    public static class GetDeviceStateRequestHeader extends AbsMessage {
        private String tsmid;
        private List<String> x5c;

        public String getTsmid() {
            return tsmid;
        }

        public void setTsmid(String tsmid) {
            this.tsmid = tsmid;
        }
    }
}
