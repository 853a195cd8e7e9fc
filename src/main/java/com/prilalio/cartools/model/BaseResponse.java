package com.prilalio.cartools.model;

/**
 * Reply envelope of the cloud server: {error, reason, result}. error 0 means success and result
 * carries the payload; any other value comes with a reason.
 */
public class BaseResponse<T> {

    private int error;
    private String reason;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
