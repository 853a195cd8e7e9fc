package com.prilalio.libbase.model.exception;

/**
 * An error envelope of the server: its error code and reason.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
