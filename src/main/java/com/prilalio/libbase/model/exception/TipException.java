/*
 * Unchecked exception that carries only a message, passed to RuntimeException.
 */
package com.prilalio.libbase.model.exception;

/**
 * 自定义异常
 *
 */

public class TipException extends RuntimeException {
    public TipException(String s) {
        super(s);
    }
}
