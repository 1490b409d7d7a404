/*
 * Models a nested device-state tree. DeviceStateInfo wraps a DSI, which holds a TEE and a TFWDATA.
 * The TEE holds an SDLIST of SDItem entries, each with a list of TA records, plus a list of TEEAIK
 * entries. Every nested class extends AbsMessage, so toString on the root prints each level,
 * including list elements, through the same reflective dump.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

public class DeviceStateInfo extends AbsMessage {

    private DSI dsi;

    public DSI getDsi() {
        return dsi;
    }

    public void setDsi(DSI dsi) {
        this.dsi = dsi;
    }

    /**
     * DSI, TEE, SDLIST, SDItem, TA and TEEAIK declare only private fields with no accessors. Other
     * classes can reach those values only by reflection, which AbsMessage.toString uses.
     */
    public static class DSI extends AbsMessage {
        private TEE tee;
        private TFWDATA tfwdata;

        public static class TEE extends AbsMessage {
            private SDLIST sdlist;
            private String cacert;
            private String cert;
            private String name;
            private List<TEEAIK> teeaiklist;
            private String ver;

            public static class SDLIST extends AbsMessage {
                /**
                 * cnt is a boxed Integer, so it may be null, and nothing here ties it to the size
                 * of sd.
                 */
                private Integer cnt;
                private List<SDItem> sd;

                public static class SDItem extends AbsMessage {
                    private String name;
                    private String spid;
                    private List<TA> talist;

                    public static class TA extends AbsMessage {
                        private String taid;
                        private String taname;
                        private String taver;
                    }
                }
            }

            public static class TEEAIK extends AbsMessage {
                private String spaik;
                private String spaiktype;
                private String spid;
            }
        }

        /**
         * The only nested level with getters and setters, covering its cert, sig, sigalg and tbs
         * strings.
         */
        public static class TFWDATA extends AbsMessage {
            private String cert;
            private String sig;
            private String sigalg;
            private String tbs;


            public String getCert() {
                return cert;
            }

            public String getSig() {
                return sig;
            }

            public String getSigalg() {
                return sigalg;
            }

            public String getTbs() {
                return tbs;
            }


            public void setCert(String cert) {
                this.cert = cert;
            }

            public void setSig(String sig) {
                this.sig = sig;
            }

            public void setSigalg(String sigalg) {
                this.sigalg = sigalg;
            }

            public void setTbs(String tbs) {
                this.tbs = tbs;
            }
        }

    }
}
