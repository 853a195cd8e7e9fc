package com.prilalio.cartools.model.exception;

/**
 * The server is not ready yet: ask again after waitTime seconds.
 */
public class RetryException extends RuntimeException {

    private final int waitTime;

    public RetryException(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getWaitTime() {
        return waitTime;
    }
}
