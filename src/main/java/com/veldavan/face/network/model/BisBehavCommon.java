package com.veldavan.face.network.model;

/**
 * Common part of the behaviour log: invocation type, time and retry count.
 */
public class BisBehavCommon {
    private String invtp;
    private String tm;
    private String retry;

    public String getInvtp() { return invtp; }
    public void setInvtp(String invtp) { this.invtp = invtp; }
    public String getTm() { return tm; }
    public void setTm(String tm) { this.tm = tm; }
    public String getRetry() { return retry; }
    public void setRetry(String retry) { this.retry = retry; }
}
