/*
 * Pairs one VehicleInfo with an error code and a reason string. The fields are only stored and
 * returned, so it is up to callers to check error before reading the result.
 */
package com.prilalio.cartools.bean;

/**
 * Reply of the vehicle information (error, reason, result).
 */
public class VehicleInfoBean {

    private int error;
    private String reason;
    private VehicleInfo result;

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

    public VehicleInfo getResult() {
        return result;
    }

    public void setResult(VehicleInfo result) {
        this.result = result;
    }
}
