package com.prilalio.sdk;

/** The upgrade server's answer to a status report. */
public class SDKVersionResult {

    private int error;
    private String reason;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
