/*
 * STAND-IN for the outside dynamic-password authentication server, which can't be had here.
 * Written from what the client library sends and reads (socket.tcp.SendMsg,
 * parsereturncode.ParseReturnCode); its state lives in memory for one run. Not the real server.
 *
 * Start: java stubs/authserver/AuthServer.java [port] [key] [tokens file]
 * Defaults: 2008, YOUR_KEY, stubs/authserver/tokens.txt. A key of "" or "null" means plain text.
 */
package authserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class AuthServer {

	static class Token {
		String engineid, tokensn, tokentype, staticPwd, dynamicPwd, serviceCode;
		String destroyed = "0", disabled = "0", lost = "0", lock = "0", tempenabled = "0";
		String birthtime, deathtime, tempPwd, signCode;
		int fails, responseNumber;
		List<List<String>> users = new ArrayList<>();
	}

	static class User {
		String staticPwd;
		boolean msgBound;
	}

	private final String key;
	private final Map<String, Token> tokens = new LinkedHashMap<>();
	private final Map<List<String>, User> users = new HashMap<>();
	private final Random random = new Random();
	private String bodyCode;

	public AuthServer(String key, String tokensFile) throws IOException {
		this.key = key == null || key.equals("") || key.equals("null") ? null : key;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar time = Calendar.getInstance();
		String birth = format.format(time.getTime());
		time.add(Calendar.YEAR, 5);
		String death = format.format(time.getTime());
		for (String line : Files.readAllLines(Paths.get(tokensFile))) {
			String[] p = line.trim().split("\\s+");
			if (p.length < 6 || p[0].startsWith("#")) {
				continue;
			}
			Token t = new Token();
			t.engineid = p[0];
			t.tokensn = p[1];
			t.tokentype = p[2];
			t.staticPwd = p[3];
			t.dynamicPwd = p[4];
			t.serviceCode = p[5];
			t.birthtime = birth;
			t.deathtime = death;
			tokens.put(t.engineid + "/" + t.tokensn, t);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 2008, args.length > 1 ? args[1] : "YOUR_KEY",
				args.length > 2 ? args[2] : "stubs/authserver/tokens.txt");
		System.out.println("stand-in auth server listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	/** Runs a server on 127.0.0.1 (port 0: a free one) in a daemon thread and returns its port. */
	public static int start(int port, String key, String tokensFile) throws IOException {
		AuthServer server = new AuthServer(key, tokensFile);
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			try {
				server.serve(listener);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		thread.setDaemon(true);
		thread.start();
		return listener.getLocalPort();
	}

	// One connection after another: 5-digit length, body, then the reply in one write.
	void serve(ServerSocket listener) throws IOException {
		while (true) {
			Socket socket = listener.accept();
			try {
				socket.setSoTimeout(10000);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] head = new byte[5];
				in.readFully(head);
				byte[] body = new byte[Integer.parseInt(new String(head, "US-ASCII"))];
				in.readFully(body);
				byte[] reply = crypt(answer(crypt(body)).getBytes("GBK"));
				byte[] length = String.format("%05d", reply.length).getBytes("US-ASCII");
				byte[] all = Arrays.copyOf(length, 5 + reply.length);
				System.arraycopy(reply, 0, all, 5, reply.length);
				OutputStream out = socket.getOutputStream();
				out.write(all);
				out.flush();
			} catch (Exception e) {
				// a connection without a whole request is closed unanswered
			} finally {
				socket.close();
			}
		}
	}

	private byte[] crypt(byte[] data) throws Exception {
		if (key == null) {
			return data;
		}
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "ARCFOUR"));
		return rc4.doFinal(data);
	}

	String answer(byte[] request) {
		Map<String, String> f = new HashMap<>();
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Node body = builder.parse(new ByteArrayInputStream(request)).getElementsByTagName("body").item(0);
			for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
				f.put(n.getNodeName(), n.getTextContent());
			}
		} catch (Exception e) {
			return fail("1", "unreadable request (wrong key?)");
		}
		String type = f.getOrDefault("msgtype", "");
		List<String> userKey = Arrays.asList(f.get("appid"), f.get("username"));
		User user = users.computeIfAbsent(userKey, k -> new User());
		switch (type) {
		case "911":
			return ok("service is up", "");
		case "94":
			return ok("challenge issued", tag("responsecode", digits(6)));
		case "100":
			bodyCode = f.get("staticpass");
			return ok("message body code changed", "");
		case "1":
			return query(f, userKey);
		case "24":
			user.staticPwd = f.get("staticpass");
			return ok("user static password changed", "");
		case "15":
			return user.staticPwd != null && user.staticPwd.equals(f.get("staticpass"))
					? ok("user static password correct", "") : fail("3", "wrong user static password");
		case "91":
			if (f.containsKey("tokensn") && find(f, userKey) == null) {
				return fail("2", "token not found");
			}
			if (user.msgBound) {
				return fail("5", "user already has a message token");
			}
			user.msgBound = true;
			return ok("message token bound", "");
		case "92":
			if (!user.msgBound) {
				return fail("5", "user has no message token");
			}
			user.msgBound = false;
			return ok("message token unbound", "");
		case "93":
			if (!user.msgBound) {
				return fail("6", "user has no message token");
			}
			System.out.println("message password " + digits(6) + " sent to " + f.get("phonenumber"));
			return ok("message password sent", "");
		}
		Token t = find(f, userKey);
		if (t == null) {
			return fail("2", "token not found");
		}
		switch (type) {
		case "5":
			if (t.destroyed.equals("1")) {
				return fail("4", "token destroyed");
			}
			if (t.users.contains(userKey)) {
				return fail("5", "user already bound to this token");
			}
			t.users.add(userKey);
			return ok("bound", "");
		case "6":
			return t.users.remove(userKey) ? ok("unbound", "") : fail("5", "user not bound to this token");
		case "61":
			t.disabled = "0";
			return ok("token enabled", "");
		case "62":
			t.disabled = "1";
			return ok("token disabled", "");
		case "51":
			t.lost = "1";
			return ok("token reported lost", "");
		case "52":
			t.lost = "0";
			return ok("token found again", "");
		case "42":
			t.destroyed = "1";
			return ok("token destroyed", "");
		case "41":
			t.destroyed = "0";
			return ok("token revived", "");
		case "31":
			t.tempenabled = "1";
			return ok("temporary password enabled", "");
		case "32":
			t.tempenabled = "0";
			return ok("temporary password disabled", "");
		case "71":
			t.lock = "0";
			t.fails = 0;
			return ok("token unlocked", "");
		case "82":
			return ok("token synchronised", "");
		case "21":
			t.staticPwd = f.get("staticpass");
			return ok("static password changed", "");
		case "22":
			t.tempPwd = f.get("dynamicpass");
			return ok("temporary password set", "");
		case "23":
			return ok("MSCHAP2 password changed", "");
		case "90":
			t.serviceCode = digits(8);
			return ok("service code renewed", tag("responsecode", t.serviceCode));
		case "9":
			return t.serviceCode.equals(f.get("servicecode")) ? ok("service code correct", "")
					: fail("3", "wrong service code");
		case "11":
			return t.staticPwd.equals(f.get("staticpass")) ? ok("static password correct", "")
					: fail("3", "wrong static password");
		case "12":
		case "13":
		case "14":
		case "18":
		case "19":
		case "81":
			return check(t, "", f.get("dynamicpass"));
		case "10":
			return check(t, t.staticPwd, f.get("dualpass"));
		case "16":
			return check(t, user.staticPwd, f.get("dualpass"));
		case "95":
			t.signCode = digits(6);
			return ok("sign code issued", tag("responsecode", t.signCode));
		case "17":
			return t.signCode != null && t.signCode.equals(f.get("dynamicpass")) ? ok("sign code correct", "")
					: fail("3", "wrong sign code");
		case "72":
			int pin = Math.floorMod((t.tokensn + "/" + f.get("challenge")).hashCode(), 1000000);
			return ok("unlock PIN issued", tag("responsecode", String.format("%06d", pin)));
		case "96":
			t.responseNumber++;
			return ok("card challenge issued",
					tag("responsecode", digits(6)) + tag("responsenumber", String.valueOf(t.responseNumber)));
		case "97":
			String old = check(t, "", f.get("dynamicpass"));
			if (!old.contains(tag("retcode", "0"))) {
				return old;
			}
			Token fresh = tokens.get(f.get("engineid") + "/" + f.get("newtokensn"));
			if (fresh == null) {
				return fail("2", "new token not found");
			}
			if (!fresh.users.isEmpty()) {
				return fail("5", "new token already bound");
			}
			return check(fresh, "", f.get("newdynamicpass"));
		default:
			return fail("1", "unknown msgtype " + type);
		}
	}

	// Names a token by engineid and tokensn, or else by the first token bound to the user.
	private Token find(Map<String, String> f, List<String> userKey) {
		if (f.containsKey("tokensn")) {
			return tokens.get(f.get("engineid") + "/" + f.get("tokensn"));
		}
		for (Token t : tokens.values()) {
			if (t.users.contains(userKey)) {
				return t;
			}
		}
		return null;
	}

	// A dynamic check: prefix (static part) + the dynamic or, while enabled, temporary password.
	private String check(Token t, String prefix, String given) {
		if (t.destroyed.equals("1")) {
			return fail("4", "token destroyed");
		}
		if (t.disabled.equals("1")) {
			return fail("4", "token disabled");
		}
		if (t.lost.equals("1")) {
			return fail("4", "token lost");
		}
		if (t.lock.equals("1")) {
			return fail("4", "token locked");
		}
		String pwd = t.tempenabled.equals("1") ? t.tempPwd : t.dynamicPwd;
		if (prefix == null || pwd == null || !(prefix + pwd).equals(given)) {
			if (++t.fails >= 3) {
				t.lock = "1";
			}
			return fail("3", "wrong password");
		}
		t.fails = 0;
		return ok("password correct", "");
	}

	private String query(Map<String, String> f, List<String> userKey) {
		List<Token> found = new ArrayList<>();
		boolean byToken = f.containsKey("tokensn");
		if (byToken) {
			Token t = find(f, userKey);
			if (t != null) {
				found.add(t);
			}
		} else {
			for (Token t : tokens.values()) {
				if (t.users.contains(userKey)) {
					found.add(t);
				}
			}
		}
		StringBuilder sb = new StringBuilder(tag("size", String.valueOf(found.size()))).append("<list>");
		for (Token t : found) {
			sb.append("<rec>").append(tag("engineid", t.engineid)).append(tag("tokensn", t.tokensn))
					.append(tag("tokentype", t.tokentype)).append(tag("destroyed", t.destroyed))
					.append(tag("disabled", t.disabled)).append(tag("lost", t.lost)).append(tag("lock", t.lock))
					.append(tag("tempenabled", t.tempenabled)).append(tag("birthtime", t.birthtime))
					.append(tag("deathtime", t.deathtime)).append("</rec>");
		}
		sb.append("</list>");
		if (byToken) {
			List<List<String>> bound = found.isEmpty() ? new ArrayList<>() : found.get(0).users;
			sb.append(tag("usersize", String.valueOf(bound.size()))).append("<userlist>");
			for (List<String> u : bound) {
				sb.append("<userrec>").append(tag("appid", u.get(0))).append(tag("username", u.get(1)))
						.append("</userrec>");
			}
			sb.append("</userlist>");
		}
		return ok("query done", sb.toString());
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private static String tag(String name, String value) {
		String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}

	private static String ok(String desc, String fields) {
		return reply("0", desc, fields);
	}

	private static String fail(String code, String desc) {
		return reply(code, desc, "");
	}

	private static String reply(String code, String desc, String fields) {
		return "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body>" + tag("retcode", code) + tag("retdesc", desc)
				+ fields + "</body></res>";
	}
}
