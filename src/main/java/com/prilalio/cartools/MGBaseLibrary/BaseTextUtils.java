/*
 * Provides static string checks built on regular expressions, plus phone masking and a test on
 * single chars.
 */
package com.prilalio.cartools.MGBaseLibrary;

/**
 * Class for manipulating strings.
 */
public class BaseTextUtils
{

	/**
	 * 判断字符串中是否包含数字
	 * 
	 * @param m
	 * @return
	 */
	public static boolean isNum(String m)
	{
		// valueOf turns null into "null", which has no digit, so null gives false; the checks
		// below throw on null.
		return String.valueOf(m).matches(".*\\d+.*");
	}

	/**
	 * 判断字符串中是否包含中文
	 * 
	 * @param m
	 * @return
	 */
	public static boolean isCN(String m)
	{
		return m.matches("^.*[\u4e00-\u9fa5]+.*$");
	}

	/**
	 * 判断字符串中是否包含英文
	 */
	public static boolean isEN(String m)
	{
		return m.matches("^.*[a-zA-Z]+.*$");
	}

	/**
	 * 判断字符串中是否包含特殊符号
	 */
	public static boolean isSymbol(String m)
	{
		return m.matches("^.*[\\p{P}\\p{S}\\p{Z}]+.*$");
	}

	/**
	 * 判断字符串是否为空，空返回true，非空返回false
	 */
	public static boolean isNull(String m)
	{
		if (m==null) {
			return true;
		}
		// The literal text "null" also counts as empty.
		return (m.length()==0||"".equals(m)||"null".equals(m));
	}

	/**
	 * 隐藏手机号中间四位
	 * 
	 * @param mobile
	 */
	public static String hideMobilePhone4(String mobile)
	{
		StringBuilder sb;
		// Only 11-char input is masked, e.g. "12345678901" gives "123****8901"; other lengths
		// return a fixed message.
		if (mobile.length()==11) {
			sb = new StringBuilder(mobile);
			sb.replace(3, 7, "****");
			return sb.toString();
		}else {
			return "手机号码不正确";
		}
	}

	/**
	 * 判断字符是否为emoji表情字符
	 * 
	 * @param codePoint
	 * @return
	 */
	public static boolean isEmojiCharacter(char codePoint)
	{
		// True for chars below 0x20 other than 0, tab, LF and CR, for 0xD800–0xDFFF (each half of
		// a surrogate pair, as emoji use) and for 0xFFFE–0xFFFF.
		return (codePoint!=0x0)&&(codePoint!=0x9)&&(codePoint!=0xA)&&(codePoint!=0xD)
				&&((codePoint < 0x20)||(codePoint > 0xD7FF))&&((codePoint < 0xE000)||(codePoint > 0xFFFD))
				&&((codePoint < 0x10000)||(codePoint > 0x10FFFF));
	}

}
