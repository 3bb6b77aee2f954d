/*
 * Sends one length-prefixed request over a fresh TCP connection and returns the reply as a string.
 * The body is GBK-encoded, optionally encrypted with an RC4 instance keyed by the key's bytes, and
 * prefixed by a length header. The reply is read as a 5-byte length header followed by that many
 * body bytes, decrypted with a new RC4 instance on the same key, and decoded as GBK. A connection
 * failure yields the literal "confail", which callers use to try another server, while other
 * failures yield an XML res document with retcode -1 and a description.
 */
package com.zaldalia.socket.tcp;

import com.zaldalia.commons.Commons;
import com.zaldalia.encrypt.RC4;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidKeyException;

public class SendMsg {

	public String send(String host, int port, String key, String body, int timeout) {

		Socket socket = null;
		OutputStream out = null;
		InputStream in = null;

		// 打开socket
		boolean encryptflag = true;// 加密标志
		// Encryption is skipped when the key is null, empty or the literal text "null".
		if (key == null || key.equals("") || key.equals("null")) {
			encryptflag = false;
		}
		try {
			socket = new Socket();
			// timeout bounds only the connect; reads use the fixed 50000 ms set next, after which
			// a blocked read throws.
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(50000);
			socket.setTrafficClass(0x90);

		} catch (Exception e) {
			Commons.closeSocket(socket, out, in);
			e.getStackTrace();
			// Only connection failures return "confail"; later errors return XML so the caller
			// does not move on to another server.
			return "confail";
		}

		byte[] bodybyte = null;
		try {
			bodybyte = body.getBytes("GBK");
		} catch (Exception e1) {
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>String to Byte error" + e1.getMessage() + "</retdesc>" + "<reserve></reserve></body></res>"; 
		}

		// 需要加密
		if (encryptflag) {
			try {
				RC4 encry = new RC4();
				try {
					encry.engineInit(key.getBytes());
					bodybyte = encry.engineCrypt(bodybyte, 0);

				} catch (InvalidKeyException e2) {
					return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>设置加密参数错误:" + e2.getMessage() + "</retdesc>" + "<reserve></reserve></body></res>";
				}
			} catch (Exception e) {
				return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
						"</retcode><retdesc>加密错误" + e.getMessage() + "</retdesc>" + "<reserve></reserve></body></res>";
			}
		}
		// The header carries the byte count after encryption, formatted by Commons.getLength with
		// width 5 to match the 5-byte header read back from the peer.
		String bodylen = Commons.getLength(String.valueOf(bodybyte.length), 5);
		byte[] sendByte = Commons.joinByte(bodylen.getBytes(), bodybyte); // 拼装要发送的报文包头和包体
		try {
			if (socket.isConnected()) {
				// 发送数据
				out = socket.getOutputStream();
				out.write(sendByte);
				out.flush();
			} else {
				Commons.closeSocket(socket, out, in);
				return "confail";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Commons.closeSocket(socket, out, in);
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>发送数据失败:" + e.getMessage() + "</retdesc>" + "<reserve></reserve></body></res>";
		}
		

		// 接收数据
		byte[] receivingHeadByte = new byte[5];
		String receivingBodyLen = null;
		try {
			if (socket.isConnected()) {
				in = socket.getInputStream();
				in.readNBytes(receivingHeadByte, 0, receivingHeadByte.length);
				receivingBodyLen = new String(receivingHeadByte, "GBK");
			} else {
				Commons.closeSocket(socket, out, in);
				return "confail";
			}
		} catch (Exception e) {
			Commons.closeSocket(socket, out, in);
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>接收数据失败" + e.getMessage() + "</retdesc>" +
					"<reserve></reserve></body></res>";
		}
		if (receivingBodyLen == null || receivingBodyLen.trim().equals("")) {
			Commons.closeSocket(socket, out, in);
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>" + "接收数据为空（可能客户端未授权）" + "</retdesc>" + "<reserve></reserve></body></res>";
		}
		if(!Commons.isNumberCheck(receivingBodyLen)){
			Commons.closeSocket(socket, out, in);
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>" + "解析收数据包长度错误" + "</retdesc>" + "<reserve></reserve></body></res>";
		}
		// The header was checked as numeric above, and trim lets padded headers parse; for
		// example, "   42" gives a 42-byte buffer.
		byte[] receivingBodyByte = new byte[Integer.parseInt(receivingBodyLen.trim())];
		try {
			in.readNBytes(receivingBodyByte, 0, receivingBodyByte.length);
		} catch (Exception e) {
			Commons.closeSocket(socket, out, in);
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>接收数据包体失败" + e.getMessage() + "</retdesc>" +
					"<reserve></reserve></body></res>";
		}

		// 需要解密
		if (encryptflag) {
			try {
				RC4 encry = new RC4();
				try {
					// A new instance with the same key bytes is used rather than reusing the one
					// that encrypted the request, so decryption starts from a fresh cipher state.
					encry.engineInit(key.getBytes());
					receivingBodyByte = encry.engineCrypt(receivingBodyByte, 0);
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				Commons.closeSocket(socket, out, in);
				return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
						"</retcode><retdesc>解密接收数据错误" + e.getMessage() + "</retdesc>" +
						"<reserve></reserve></body></res>";
			}
		}
		try {
			return (new String(receivingBodyByte, "GBK"));
		} catch (Exception e) {
			
			return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
				"</retcode><retdesc>Byte to String error"+e.getMessage() + "</retdesc>" +
				"<reserve></reserve></body></res>";
		}finally{
		//	 关闭socket
			Commons.closeSocket(socket, out, in);
		}
	}
}
