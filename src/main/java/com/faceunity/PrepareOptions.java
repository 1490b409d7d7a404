/*
 * Holds the server address that the engine copies in prepare and joins into each request URL as
 * host, optional port and branch.
 */
package com.faceunity;

public class PrepareOptions implements Cloneable {
    private String host = "";
    /**
     * The default 0 leaves the port out of the URL, joining host and branch directly.
     */
    private int port = 0;
    private String branch = "";

    @Override
    protected Object clone() {
        return this.copy();
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    @Override
    public String toString() {
        return "PrepareOptions{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", branch='" + branch + '\'' +
                '}';
    }

    /**
     * Object.clone copies field by field; Strings and an int leave the engine's copy unaffected by
     * later setters.
     */
    protected final PrepareOptions copy() {
        try {
            return (PrepareOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
