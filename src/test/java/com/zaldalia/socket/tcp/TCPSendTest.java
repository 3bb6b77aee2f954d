/*
 * Sends a dcsrvCheck request through TCPSend to server lists built by StandIn and checks the reply
 * it parses. The cases are fallback past an unreachable entry, an entry with an empty host, a key
 * that turns encryption off, a key that differs from the server's, and a reply split across
 * several writes.
 */
package com.zaldalia.socket.tcp;

import static com.zaldalia.StandIn.entry;
import static com.zaldalia.StandIn.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldalia.StandIn;
import com.zaldalia.organizesendcode.OrganizeSendCode;
import com.zaldalia.parsereturncode.ParseReturnCode;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;

/** The request goes to the first reachable server, RC4-encrypted unless the key says not. */
public class TCPSendTest {
	static final String HOST = "127.0.0.1";

	static ParseReturnCode send(List servers) throws Exception {
		return new TCPSend().send(servers, OrganizeSendCode.dcsrvCheck("zh_CN"));
	}

	@Test
	public void encryptedRequestIsAnswered() throws Exception {
		ParseReturnCode reply = send(list(entry(HOST, StandIn.start(StandIn.KEY), StandIn.KEY)));
		assertEquals("0", reply.getRetcode());
		// toString gives "true" for a successful reply.
		assertEquals("true", reply.toString());
	}

	@Test
	public void nextServerIsTriedWhenOneRefuses() throws Exception {
		int live = StandIn.start(StandIn.KEY);
		// The closed port comes first, so success means TCPSend moved on to the second entry.
		assertEquals("0", send(list(entry(HOST, StandIn.closedPort(), StandIn.KEY), entry(HOST, live, StandIn.KEY)))
				.getRetcode());
	}

	@Test
	public void failureReplyWhenNoServerAnswers() throws Exception {
		ParseReturnCode reply = send(list(entry(HOST, StandIn.closedPort(), StandIn.KEY)));
		assertEquals("-1", reply.getRetcode());
		assertEquals("认证服务器连接失败", reply.getRetdesc());
	}

	@Test
	public void entryWithoutHostIsAnError() throws Exception {
		int live = StandIn.start(StandIn.KEY);
		// The bad first entry ends the send with a parameter error even though the next entry is
		// live.
		ParseReturnCode reply = send(list(entry("", live, StandIn.KEY), entry(HOST, live, StandIn.KEY)));
		assertEquals("-1", reply.getRetcode());
		assertTrue(reply.getRetdesc(), reply.getRetdesc().contains("参数错误"));
	}

	@Test
	public void nullKeySendsPlainText() throws Exception {
		// AuthServer treats a null key as no encryption; the client entry carries the string
		// "null" and is expected to send plain text to match.
		assertEquals("0", send(list(entry(HOST, StandIn.start(null), "null"))).getRetcode());
	}

	@Test
	public void wrongKeyGivesIncompleteDataReply() throws Exception {
		// AuthServer cannot parse the wrongly decrypted request and answers with an error
		// encrypted under its own key. The client decrypts that with WRONG_KEY, gets unreadable
		// bytes, and reports incomplete data.
		ParseReturnCode reply = send(list(entry(HOST, StandIn.start(StandIn.KEY), "WRONG_KEY")));
		assertEquals("-1", reply.getRetcode());
		assertEquals("接收数据不完整（可能加解密错误）", reply.getRetdesc());
	}

	@Test
	public void replyArrivingInPiecesIsReadWhole() throws Exception {
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try (server; Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// Each frame is five ASCII digits giving the body length, followed by the body.
				byte[] head = new byte[5];
				in.readFully(head);
				in.readFully(new byte[Integer.parseInt(new String(head))]);
				String body = "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>0</retcode>"
						+ "<retdesc>sent in pieces</retdesc><reserve></reserve></body></res>";
				// The body is all ASCII, so its char count equals its byte count.
				String reply = String.format("%05d", body.length()) + body;
				OutputStream out = socket.getOutputStream();
				// The pieces are 3 bytes, 37 bytes and the rest, with pauses between them. Even
				// the length prefix arrives split, so the client must keep reading until the whole
				// frame is in.
				for (String piece : new String[] { reply.substring(0, 3), reply.substring(3, 40), reply.substring(40) }) {
					out.write(piece.getBytes());
					out.flush();
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		// This server reads the request without decrypting and answers in plain text, so the
		// entry's key is null.
		ParseReturnCode reply = send(list(entry(HOST, server.getLocalPort(), null)));
		assertEquals("0", reply.getRetcode());
		assertEquals("sent in pieces", reply.getRetdesc());
	}
}
