/*
 * Builds outgoing frames: a 1-byte message ID, a 4-byte big-endian payload length, then the
 * payload. Each nested class holds one message's ID, declared length and content. Its get method
 * creates an instance and writes those fields into a new array through ByteOperation. The IMEI and
 * brand messages declare MsgLength -1 and take the real length from their string's encoded bytes.
 * Start/stop and front/back each share one ID and differ only in the content byte.
 */
package com.prilalio.cartools.wifilive;

import android.os.Build;
import android.util.Log;

public class Command {

    final static private String TAG = "Command";

    /*
     * 上传IMEI号
     */
    public static class SendIMEICommand {
        public final int MsgID = ProtocolDefine.CMD_REQUEST_IMEI;
        /**
         * -1 marks a variable length; getSendIMEICommand measures the string instead of reading
         * this field.
         */
        public final int MsgLength = -1;
        public String MsgContent = null;
        //imei号
    }

    /*
     * 开始视频流
     */
    public static class StartStreamCommand {
        public final int MsgID = ProtocolDefine.CMD_STREAM_START_STOP;
        public final int MsgLength = 1;
        /**
         * Start and stop share one MsgID and differ only in this value.
         */
        public int MsgContent = ProtocolDefine.STREAM_START;
    }

    /*
     * 关闭视频流
     */
    public static class StopStreamCommand {
        public final int MsgID = ProtocolDefine.CMD_STREAM_START_STOP;
        public final int MsgLength = 1;
        public int MsgContent = ProtocolDefine.STREAM_STOP;
    }

    /*
     * 视频流切换前后拍
     */
    public static class SwitchFrontCommand {
        public final int MsgID = ProtocolDefine.CMD_STREAM_SWITCH_FRONT_BACK;
        public final int MsgLength = 1;
        public int MsgContent = ProtocolDefine.STREAM_SWITCH_FRONT;
    }

    /*
     * 视频流切换前后拍
     */
    public static class SwitchBackCommand {
        public final int MsgID = ProtocolDefine.CMD_STREAM_SWITCH_FRONT_BACK;
        public final int MsgLength = 1;
        public int MsgContent = ProtocolDefine.STREAM_SWITCH_BACK;
    }

    /*
     * 心跳包回复
     */
    public static class RespHeartCommand {
        public final int MsgID = ProtocolDefine.RESP_HEART;
        /**
         * Zero length means the frame is just the 5-byte header.
         */
        public final int MsgLength = 0;
    }

    /*
     * 开启摄像头失败状态
     */
    public static class RespOpenCameraFail {
        public final int MsgID = ProtocolDefine.RESP_OPEN_CAMERA_FAIL;
        public final int MsgLength = 0;
    }


    /*
     * 发送手机品牌
     */
    public static class SendPhoneBrandCommand {
        public final int MsgID = ProtocolDefine.CMD_PHONE_BRAND;
        public final int MsgLength = -1;
        public String MsgContent = null;
        //手机品牌
    }



    /**
     * A null imeiStr yields a 5-byte frame with length 0. "123" yields 8 bytes: 01 00 00 00 03
     * followed by the three character bytes.
     */
    public static byte[] getSendIMEICommand(String imeiStr) {
        SendIMEICommand cmd = new SendIMEICommand();
        byte[] content = null;
        int len = 0;

        if (imeiStr != null) {
            // Platform default charset; the length counts encoded bytes, not characters.
            content = imeiStr.getBytes();
            len = content.length;
        }
        // 1 ID byte plus 4 length bytes plus the payload.
        byte[] data = new byte[1 + 4 + len];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = len;
        // Writes the measured byte count, not the -1 in cmd.MsgLength.
        ByteOperation.intToCPPByteArray4(tmp, data, pos);
        pos += 4;

        if (content != null) {
            System.arraycopy(content, 0, data, pos, len);
        }

        Log.d(TAG, "getSendIMEICommand: ");
        return data;
    }

    public static byte[] getStartVideoStreamCommand() {
        StartStreamCommand cmd = new StartStreamCommand();

        // 6 bytes in total: 02 00 00 00 01 01.
        byte[] data = new byte[1 + 4 + cmd.MsgLength];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = cmd.MsgLength;
        ByteOperation.intToCPPByteArray4(tmp, data, pos);
        pos += 4;

        tmp = cmd.MsgContent;
        // The content goes out as a single byte, matching MsgLength 1.
        ByteOperation.intToCPPByteArray1(tmp, data, pos);

        Log.d(TAG, "getStartVideoStreamCommand: ");
        return data;
    }

    public static byte[] getStopVideoStreamCommand() {
        StopStreamCommand cmd = new StopStreamCommand();

        // Same layout as the start frame, ending in content 2: 02 00 00 00 01 02.
        byte[] data = new byte[1 + 4 + cmd.MsgLength];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = cmd.MsgLength;
        ByteOperation.intToCPPByteArray4(tmp, data, pos);
        pos += 4;

        tmp = cmd.MsgContent;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);

        Log.d(TAG, "getStopVideoStreamCommand: ");
        return data;
    }

    public static byte[] getSwitchFrontCommand() {
        SwitchFrontCommand cmd = new SwitchFrontCommand();

        // Gives 03 00 00 00 01 01.
        byte[] data = new byte[1 + 4 + cmd.MsgLength];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = cmd.MsgLength;
        ByteOperation.intToCPPByteArray4(tmp, data, pos);
        pos += 4;

        tmp = cmd.MsgContent;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        
        Log.d(TAG, "getSwitchFrontCommand: ");
        return data;
    }

    public static byte[] getSwitchBackCommand() {
        SwitchBackCommand cmd = new SwitchBackCommand();

        // Gives 03 00 00 00 01 02.
        byte[] data = new byte[1 + 4 + cmd.MsgLength];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = cmd.MsgLength;
        ByteOperation.intToCPPByteArray4(tmp, data, pos);
        pos += 4;

        tmp = cmd.MsgContent;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);

        Log.d(TAG, "getSwitchBackCommand: ");
        return data;
    }

    public static byte[] getRespHeartCommand() {
        RespHeartCommand cmd = new RespHeartCommand();

        // Gives 5 bytes, 04 00 00 00 00. With no payload, pos is not advanced after the length.
        byte[] data = new byte[1 + 4 + cmd.MsgLength];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = cmd.MsgLength;
        ByteOperation.intToCPPByteArray4(tmp, data, pos);

        Log.d(TAG, "getRespHeartCommand: ");
        return data;
    }

    public static byte[] getRespOpenCameraFail() {
        RespOpenCameraFail cmd = new RespOpenCameraFail();

        // Gives 05 00 00 00 00.
        byte[] data = new byte[1 + 4 + cmd.MsgLength];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = cmd.MsgLength;
        ByteOperation.intToCPPByteArray4(tmp, data, pos);

        Log.d(TAG, "getRespOpenCameraFail: ");
        return data;
    }

    public static byte[] getSendPhoneBrandCommand() {
        SendPhoneBrandCommand cmd = new SendPhoneBrandCommand();
        

        // Reads the brand from Android's build properties; if it is null, the frame carries length
        // 0.
        String brand = Build.BRAND;
        byte[] content = null;
        int len = 0;
        if (brand != null) {
            content = brand.getBytes();
            len = content.length;
        }
        byte[] data = new byte[1 + 4 + len];

        int pos = 0;
        int tmp = 0;

        tmp = cmd.MsgID;
        ByteOperation.intToCPPByteArray1(tmp, data, pos);
        pos += 1;

        tmp = len;
        // The length comes from the encoded brand bytes, not from cmd.MsgLength.
        ByteOperation.intToCPPByteArray4(tmp, data, pos);
        pos += 4;

        if (content != null) {
            System.arraycopy(content, 0, data, pos, len);
        }

        Log.d(TAG, "getSendPhoneBrandCommand: " + brand );
        return data;
    }
}
