package com.prilalio.cartools.eventmessage;

/**
 * The reply of a WeChat sign-in: its error code, and the authorisation code as the message.
 */
public class WeixinMessageEvent extends MessageEvent {

    private final int errCode;

    public WeixinMessageEvent(int errCode, String code) {
        super(code);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
