/*
 * Builds command frames with Command and reads them back with ByteOperation. The tests check the
 * header layout and how the parsers behave at the array bounds. The contents of PackageQueue are
 * shared across instances, so the last test clears it first and then writes and reads through
 * separate instances.
 */
package com.prilalio.cartools.wifilive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-view frames: 1-byte id, 4-byte big-endian length, payload. */
@RunWith(RobolectricTestRunner.class)
public class LiveFrameTest {

    @Test
    public void imeiFrameCarriesIdLengthAndPayload() throws Exception {
        byte[] frame = Command.getSendIMEICommand("861234567890123");
        // 1 id byte, plus 4 length bytes, plus 15 IMEI bytes, makes 20.
        assertEquals(20, frame.length);
        assertEquals(ProtocolDefine.CMD_REQUEST_IMEI, ByteOperation.parser1ByteToInt(frame, 0));
        assertEquals(15, ByteOperation.parser4ByteToInt(frame, 1));
        assertEquals("861234567890123", ByteOperation.parserByteTostring(frame, 5, 15));

        // A null IMEI still gives a header, with length 0 and no payload.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 0}, Command.getSendIMEICommand(null));
    }

    @Test
    public void streamCommandsCarryOneContentByte() {
        // Each frame is the command id, then a length of 1 in big-endian order, then the content
        // byte: 1 to start or to switch to front, 2 to stop or to switch to back.
        assertArrayEquals(new byte[]{2, 0, 0, 0, 1, 1}, Command.getStartVideoStreamCommand());
        assertArrayEquals(new byte[]{2, 0, 0, 0, 1, 2}, Command.getStopVideoStreamCommand());
        assertArrayEquals(new byte[]{3, 0, 0, 0, 1, 1}, Command.getSwitchFrontCommand());
        assertArrayEquals(new byte[]{3, 0, 0, 0, 1, 2}, Command.getSwitchBackCommand());
        // The heartbeat reply has an empty payload.
        assertArrayEquals(new byte[]{4, 0, 0, 0, 0}, Command.getRespHeartCommand());
    }

    @Test
    public void phoneBrandFrameCarriesTheBuildBrand() throws Exception {
        byte[] frame = Command.getSendPhoneBrandCommand();
        // The length is read from the frame itself because the brand differs from device to
        // device.
        int len = ByteOperation.parser4ByteToInt(frame, 1);
        assertEquals(ProtocolDefine.CMD_PHONE_BRAND, frame[0]);
        assertEquals(Build.BRAND, ByteOperation.parserByteTostring(frame, 5, len));
    }

    @Test
    public void parsersGiveZeroOrNullOutsideTheArrayAndReadSignedInts() throws Exception {
        // Four 0xFF bytes read as -1, so the value is a signed int.
        assertEquals(-1, ByteOperation.parser4ByteToInt(new byte[]{-1, -1, -1, -1}, 0));
        assertEquals(0x1234, ByteOperation.parser2ByteToInt(new byte[]{0x12, 0x34}, 0));
        // Only 3 bytes follow offset 0, and reading past the end gives 0 rather than an exception.
        assertEquals(0, ByteOperation.parser4ByteToInt(new byte[]{1, 2, 3}, 0));
        // Offset 1 in a 1-byte array is past the end, so null comes back.
        assertNull(ByteOperation.parserByteTostring(new byte[]{65}, 1, 0));
        // The first two bytes are a prefix, and only the two bytes after them are returned.
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB},
                ByteOperation.parserByteTobyte(new byte[]{0, 4, (byte) 0xAA, (byte) 0xBB}, 0));

        byte[] shortArr = new byte[2];
        // Writing 4 bytes into a 2-byte array keeps the first two, in big-endian order, and drops
        // the rest without throwing.
        ByteOperation.intToCPPByteArray4(0x01020304, shortArr, 0);
        assertArrayEquals(new byte[]{1, 2}, shortArr);
    }

    @Test
    public void queueHandsFramesOutInOrderAcrossInstances() {
        // Clearing first stops frames left by earlier tests from coming out ahead of these.
        new PackageQueue().clear();
        byte[] first = Command.getRespHeartCommand();
        byte[] second = Command.getStartVideoStreamCommand();
        new PackageQueue().pushMsgs(first);
        new PackageQueue().pushMsgs(second);
        PackageQueue reader = new PackageQueue();
        assertArrayEquals(first, reader.takeMsgs());
        assertArrayEquals(second, reader.takeMsgs());
        // An empty queue returns null rather than blocking.
        assertNull(reader.takeMsgs());
    }
}
