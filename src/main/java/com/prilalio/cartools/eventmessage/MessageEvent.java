/*
 * Carries a required message string plus an optional object and an optional string payload, and
 * each constructor sets the values it is given while the rest stay null.
 */
package com.prilalio.cartools.eventmessage;

public class MessageEvent {
    public final String message;
    public Object obj;
    public String shuju;

    public MessageEvent(String message) {
        this.message = message;
    }
    public MessageEvent(String message,Object obj) {
        this.message = message;
        this.obj = obj;
    }
    public MessageEvent(String message,String shuju) {
        this.message = message;
        this.shuju = shuju;
    }
    public MessageEvent(String message,Object obj,String shuju) {
        this.message = message;
        this.obj = obj;
        this.shuju = shuju;
    }
}
