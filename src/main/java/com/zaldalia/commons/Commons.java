package com.zaldalia.commons;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static helpers for padding strings, joining byte arrays, digit checks, timestamps and closing a
 * socket with its streams.
 */
public class Commons {
	/**
	 * 向左补码指定长度
	 * 
	 * @param str
	 *            被处理的字符串
	 * @param len
	 *            补码到某长度
	 * @return str
	 */
	public static String getLength(String str, int len) {
		// Pads on the left with '0' and never truncates. For example, ("42", 5) gives "00042",
		// while ("123456", 5) returns the input unchanged.
		int strLength = str.length();
		for (int i = len; i > strLength; i--) {
			str = new StringBuffer("0").append(str).toString();
		}
		return str;
	}

	/**
	 * 说明：连接字节
	 * 
	 * @param head
	 *            报文头
	 * @param body
	 *            报文体
	 */
	public static byte[] joinByte(byte[] head, byte[] body) {
		// The result is head followed by body. Either array may be empty.
		byte[] data = new byte[head.length + body.length];
		int i = 0;
		int j = 0;
		while (i < head.length) {
			data[j] = head[i];
			i++;
			j++;
		}
		i = 0;
		while (i < body.length) {
			data[j] = body[i];
			i++;
			j++;
		}
		return data;
	}

	/**
	 * 说明：验证该字串是否是数字（返回true，否则返回false）
	 * 
	 * @param str
	 *            被验证的字串
	 * @return true 或false
	 */
	public static boolean isNumberCheck(String str) {
		// matches() tests the whole string, so "" passes, but "-1", "1.5" and " 12" fail.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 说明:获取服务器系统时间
	 * 
	 * @param format
	 *            输入时间规则
	 * @return 返回时间格式
	 */
	public static String getServerTime(String format) {
		Date today = new Date();
		// Formats in the JVM's default time zone and locale. An invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(today);
	}

	// 关闭Socket
	public static void closeSocket(Socket socket, OutputStream out, InputStream in) {
		// Each close has its own try, so a failure on out still lets in and socket close.
		// Exceptions are swallowed, and any argument may be null.
		try {
			if (out != null) {
				out.close();
				out = null;
			}
		} catch (Exception ex) {
		}
		try {
			if (in != null) {
				in.close();
				in = null;
			}
		} catch (Exception ex) {
		}

		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception ex) {
		}
	}
}
