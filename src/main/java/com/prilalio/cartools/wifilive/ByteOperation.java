/*
 * Packs ints into big-endian byte arrays and reads them back, and copies, reverses or decodes byte
 * ranges. Command builds each outgoing frame with intToCPPByteArray1 for the ID and content byte
 * and intToCPPByteArray4 for the length. The writers catch any exception from a bad offset and
 * return, so the call simply has no effect. The readers return 0 when the array is too short, and
 * the string and length-prefixed readers return null instead.
 */
package com.prilalio.cartools.wifilive;

import java.io.UnsupportedEncodingException;

public class ByteOperation
{
    //写入1个字节（取低8位）
    public static void intToCPPByteArray1(int nValue, byte[] btArr, int offset) 
    {  
        try
        {
            // Keeps only the low 8 bits, so 0x1234 stores 0x34.
            btArr[offset + 0] = (byte)((nValue >> 0) & 0xFF);
        }
        catch(Exception e)
        {
            return;
        }
    }  
    
    //按大端序写入2个字节
    public static void intToCPPByteArray2(int nValue, byte[] btArr, int offset) 
    {  
        try
        {
            // High byte first: 0x1234 writes 0x12 then 0x34. Bits above the low 16 are dropped.
            btArr[offset + 0] = (byte)((nValue >> 8) & 0xFF);
            btArr[offset + 1] = (byte)((nValue >> 0) & 0xFF);
        }
        catch(Exception e)
        {
            return;
        }
    }  
    
    //按大端序写入4个字节
    public static void intToCPPByteArray4(int nValue, byte[] btArr, int offset) 
    {  
        try
        {
            // Most significant byte first: 0x01020304 writes 01 02 03 04. If a later index is out
            // of range, the bytes written before it stay in the array.
            btArr[offset + 0] = (byte)((nValue >> 24) & 0xFF);
            btArr[offset + 1] = (byte)((nValue >> 16) & 0xFF);
            btArr[offset + 2] = (byte)((nValue >> 8) & 0xFF);
            btArr[offset + 3] = (byte)((nValue >> 0) & 0xFF);
        }
        catch(Exception e)
        {
            return;
        }
    }
    
    public static byte[] parserStringByteArray(String str)
    {
        // Encodes with the platform default charset.
        return str.getBytes();
    }
    
    public static int parser1ByteToInt(byte[] btArr, int offset)  
    {
        // Returns 0 when no byte exists at offset. A negative offset passes this check but ends in
        // the catch, which also returns 0.
        if (btArr.length < 1 + offset)
        {
            return 0;
        }
        
        try
        {
            // The & 0xFF stops sign extension, so byte -1 reads as 255. The result is always in
            // 0..255.
            return (  
                    ((btArr[0 + offset] & 0xFF) << 0)
                     );  
        }
        catch(Exception e)
        {
            return 0;
        }
    }  
    
    //按大端序读取2个字节
    public static int parser2ByteToInt(byte[] btArr,int offset)  
    {
        if (btArr.length < 2 + offset)
        {
            return 0;
        }
        
        try
        {
            // Bytes 0x12, 0x34 give 0x1234 = 4660. The range is 0..65535.
            return (  
                    ((btArr[1 + offset] & 0xFF) << 0) + 
                    ((btArr[0 + offset] & 0xFF) << 8)
                     );  
        }
        catch(Exception e)
        {
            return 0;
        }
    }  
    
    //按大端序读取4个字节
    public static int parser4ByteToInt(byte[] btArr,int offset)  
    {
        if (btArr.length < 4 + offset)
        {
            return 0;
        }
        
        try
        {
            // Bytes 00 00 01 00 give 256. A first byte of 0x80 or more sets the sign bit, so FF FF
            // FF FF gives -1.
            return (  
                    ((btArr[3 + offset] & 0xFF) << 0) + 
                    ((btArr[2 + offset] & 0xFF) << 8) + 
                    ((btArr[1 + offset] & 0xFF) << 16) + 
                    ((btArr[0 + offset] & 0xFF) << 24)
                     );  
        }
        catch(Exception e)
        {
            return 0;
        }
    }  
    
    public static char parser2ByteTochar(byte[] btArr,int offset)  
    {
        if (btArr.length < 2 + offset)
        {
            return 0;
        }
        
        try
        {
            // Same arithmetic as parser2ByteToInt, cast to one UTF-16 code unit.
            return (char)(  
                    ((btArr[1 + offset] & 0xFF) << 0) + 
                    ((btArr[0 + offset] & 0xFF) << 8)
                     );  
        }
        catch(Exception e)
        {
            return 0;
        }
    }  
    
    public static char parser1ByteTochar(byte[] btArr,int offset)  
    {
        if (btArr.length < 1 + offset)
        {
            return 0;
        }
        
        try
        {
            // Yields a char in 0..255, with no sign extension.
            return (char)(  
                    ((btArr[0 + offset] & 0xFF) << 0)
                     );  
        }
        catch(Exception e)
        {
            return 0;
        }
    }
    
    public static String parserByteTostring(byte[] btArr, int offset, int length)  throws UnsupportedEncodingException
    {
        // Null array or offset past the end gives null. This runs before the length check, so such
        // input returns null even when length is 0.
        if (btArr == null ||  btArr.length < 1 + offset)
        {
            return null;
        }
        
        if (length < 1)
        {
            return "";
        }
        
        // A range running past the end gives null rather than a truncated string.
        if (btArr.length < offset + length)
            return null;
        
        byte[] newArr;
        newArr = new byte[length];
        System.arraycopy(btArr, offset, newArr, 0, length);
        
        // Decodes the copied slice with the platform default charset.
        String str = new String(newArr);
        return str;
    }
    
    public static byte[] getSubBytes(byte[] btArr, int offset, int length)
    {
        byte[] newArr = null;
        // No bounds checks here; an out-of-range offset or length surfaces as an exception from
        // System.arraycopy.
        newArr = new byte[length];
        System.arraycopy(btArr, offset, newArr, 0, length);
        return newArr;
    }
    
    //前两字节为长度（包含这两字节本身），之后为有效数据
    public static byte[] parserByteTobyte(byte[] btArr, int offset)
    {
        if (btArr == null || btArr.length < 2 + offset)
        {
            return null;
        }
        
        byte[] newArr = null;
        // The 2-byte prefix counts itself, so a prefix of 0x0005 yields 3 payload bytes starting
        // at offset + 2.
        int length = parser2ByteToInt(btArr, offset);
        // A prefix of 0, 1 or 2 means no payload, so an empty array is returned instead of a
        // negative size.
        if (length <= 2)
        {
            return new byte[0];
        }
            newArr = new byte[length - 2];
            System.arraycopy(btArr, offset + 2, newArr, 0, length - 2);
            return newArr;
    }
    
    /**
     * 按逆序将A中的数据复制到B
     * @param src 源内存块A
     * @param srcPos A的开始指针
     * @param dest 被填充的内存块B
     * @param destPos B的开始指针
     * @param length 填充长度
     */
    public static void arraycopy(byte[] src, int srcPos, byte[] dest, int destPos, int length)
    {
        // If any check fails, nothing is copied and no error is raised.
        if (null == src || null == dest || src.length - srcPos < length  || dest.length - destPos < length)
        {
            return;
        }

        // Walks the source backwards while the destination index moves forward: src {1,2,3},
        // srcPos 0, length 3 gives dest {3,2,1}.
        for (int i = srcPos + length - 1; i >= srcPos; i--)
        {
            dest[destPos] = src[i];
            destPos++;
        }
    }
    
    public static void swpt(byte[] data)
    {
        if (data == null)
        {
            return;
        }
        
        int len = data.length; 
        if(len <= 0){ 
            return;
            } 
            // Swaps pairs from both ends in place. With an odd length the middle stays put, so
            // {1,2,3} becomes {3,2,1}.
            for(int i = 0;i < len/2;i++){ 
            byte temp = data[i];  
            data[i] = data[len - i - 1]; 
            data[len - i - 1] = temp; 
        } 
    }
	public static byte[] parserChar11ByteArray(char ch)
	{
        byte[] charByte = new byte[1];
        try
        {
            charByte[0] = (byte) (ch & 0xff);
        }
        catch(Exception e)
        {
        	

        }
        return charByte;
	}

	public static byte[] parserChar22ByteArray(char ch)
	{
        byte[] charByte = new byte[2];
        try
        {
	        // High byte then low byte, the same order parser2ByteTochar reads, so the two
	        // round-trip.
	        charByte[0] = (byte) (ch >> 8 & 0xff);
	        charByte[1] = (byte) (ch & 0xff);

        }
        catch(Exception e)
        {
        	

        }
        return charByte;
	}

	
}
