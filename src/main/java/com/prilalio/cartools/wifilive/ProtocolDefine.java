/*
 * Wire constants: message IDs that Command writes as each frame's first byte, plus the content
 * values. Values repeat across groups, so their meaning depends on position.
 */
package com.prilalio.cartools.wifilive;

public interface ProtocolDefine {
    final static int RESP_IMEI = 1;
    final static int STREAM_START = 1;
    final static int STREAM_STOP = 2;
    final static int STREAM_SWITCH_FRONT = 1;
    final static int STREAM_SWITCH_BACK = 2;

    final static int CMD_REQUEST_IMEI = 1;
    final static int CMD_STREAM_START_STOP = 2;
    final static int CMD_STREAM_SWITCH_FRONT_BACK = 3;
    final static int RESP_HEART = 4;
    final static int RESP_OPEN_CAMERA_FAIL = 5;
    final static int CMD_PHONE_BRAND = 6;
}
