/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.prilalio.cartools.exception;

public class TipException  extends RuntimeException {

    public TipException(String detailMessage) {
        super(detailMessage);
    }
}
