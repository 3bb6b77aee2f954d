/*
 * Client-side wrapper that turns each token or user operation into one or more request bodies and
 * sends them to a list of servers. Every operation method follows the same path: a static builder
 * in OrganizeSendCode formats the body, a newly made TCPSend sends it with the server list given
 * to the constructor, and the resulting ParseReturnCode is returned as is. Three methods chain
 * several requests and move on only when the reply's retcode is "0": AppBindByDp, replaceCard and
 * replaceToken. TestServerConnect does not use the protocol and only opens and closes plain
 * sockets. The server list and the tcp field are the only state, and no call order is required
 * beyond building the object first.
 */
package com.zaldalia.invoked;

import com.zaldalia.organizesendcode.OrganizeSendCode;
import com.zaldalia.parsereturncode.ParseReturnCode;
import com.zaldalia.parsereturncode.TokenInfoBean;
import com.zaldalia.socket.tcp.TCPSend;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;

/**
 * 使用标准协议调用函数
 * 
 */
public class Standard {

	/**
	 * Overwritten with a fresh TCPSend immediately before every send, so it only ever refers to
	 * the sender of the most recent request and carries nothing from one call to the next.
	 */
	TCPSend tcp = null;

	/**
	 * List of server entries passed whole to every TCPSend.send; TestServerConnect reads each
	 * element as a HashMap with String values under "host" and "port".
	 */
	List serverList = null;

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list are seen by every subsequent call.
	 */
	public Standard(List ipList) throws Exception {
		serverList = ipList;
	}

	/**
	 * Probes each server in list order with a separate connect of up to 50 seconds and builds one
	 * HTML-style line per server. A null list throws at size(), and an empty list falls through to
	 * the fixed message. A missing or non-numeric port throws out of the method, because the port
	 * is parsed before the try block.
	 */
	public String TestServerConnect() throws Exception {

		String result = "";
		// 遍历每一个ip
		for (int i = 0; i < serverList.size(); i++) {
			// A new Socket is made on each pass because a closed socket cannot be connected again.
			Socket socket = new Socket();
			// Timing starts before the map lookups and the InetSocketAddress construction, so the
			// reported time includes host name resolution as well as the connect itself.
			long startTime = System.currentTimeMillis();
			String host = (String) ((HashMap) serverList.get(i)).get("host");
			int port = Integer.parseInt((String) ((HashMap) serverList.get(i))
					.get("port"));
			try {
				/**
				 * 尝试连接到[host:port]，超时50s
				 */
				socket.connect(new InetSocketAddress(host, port), 50000);

				// Example: if host "hostA" accepts after 12 ms, the line added is "server hostA
				// connected success in 12 ms</br>\n".
				result += "server " + host + " connected success in "
						+ (System.currentTimeMillis() - startTime) + " ms</br>\n";

			} catch (Exception e) {
				// A timeout, a refusal or an unresolved host all end up here, and the server is
				// reported as failed with the exception's message. If that message is null, the
				// text "null" is appended.
				result += "server " + host + " connected failed: "
						+ e.getMessage() + "</br>\n";
			} finally {
				/**
				 * 保证关闭资源
				 */
				socket.close();
			}
		}

		// result cannot be null here, and it is empty only when the list had no entries, because
		// every loop pass appends exactly one line.
		if (result != null && ! result.equals("")) {
			return result;
		} else {
			return "认证服务器列表为空";
		}

	}

	/**
	 * Builds a body from langflag alone and sends it once. This single build-then-send shape is
	 * repeated by most methods below, and any exception from building or sending propagates to the
	 * caller.
	 */
	public ParseReturnCode dcsrvCheck(String langflag) throws Exception {

		String bodys = OrganizeSendCode.dcsrvCheck(langflag);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokeEnable(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokeEnable(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokenDisable(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenDisable(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * Sends the synchronisation request with null in the authmode and challenge slots;
	 * TokenSyncWithMode uses the same builder and fills those two slots from its arguments.
	 */
	public ParseReturnCode TokenSync(String langflag, int engineid,
			String chTokenSn, String dynamicpass) throws Exception {

		String bodys = OrganizeSendCode.TokenSync(langflag, engineid, chTokenSn,
				null, null, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * 加入mode与challenge的同步方法
	 * 
	 * @param langflag
	 * @param engineid
	 * @param chTokenSn
	 * @param authmode
	 * @param challenge
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode TokenSyncWithMode(String langflag, int engineid,
			String chTokenSn, String authmode, String challenge, String dynamicpass)
			throws Exception {

		String bodys = OrganizeSendCode.TokenSync(langflag, engineid, chTokenSn,
				authmode, challenge, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokenForceSync(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenForceSync(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokenUnlock(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenUnlock(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * 根据令牌编号和挑战码获得解锁令牌需要的密码
	 * 
	 * @param langflag
	 * @param engineid
	 * @param tokensn
	 * @param challenge
	 * @return
	 * @throws Exception
	 */

	public ParseReturnCode getTokenLockPin(String langflag, int engineid,
			String tokensn, String challenge) throws Exception {

		// Sends the token serial number and the caller's challenge in a single request, and the
		// reply is returned without inspection.
		String bodys = OrganizeSendCode.getTokenLockPin(langflag, engineid,
				tokensn, challenge);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode TokenLost(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenLost(langflag, engineid, chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokenUnlost(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenUnlost(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TmpPwdEnable(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TmpPwdEnable(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TmpPwdDisable(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TmpPwdDisable(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokenDestroy(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenDestroy(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode TokenReLive(String langflag, int engineid,
			String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.TokenReLive(langflag, engineid,
				chTokenSn);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * The builder used here is UpdateStaticPwd; the method name adds "Token", but the argument
	 * order matches directly.
	 */
	public ParseReturnCode UpdateTokenStaticPwd(String langflag, int engineid,
			String chTokenSn, String NewStaticpass) throws Exception {

		String bodys = OrganizeSendCode.UpdateStaticPwd(langflag, engineid,
				chTokenSn, NewStaticpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode UpdateTmpPwd(String langflag, int engineid,
			String chTokenSn, String NewTempass) throws Exception {

		String bodys = OrganizeSendCode.UpdateTmpPwd(langflag, engineid,
				chTokenSn, NewTempass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode ModifyMsgBodyCode(String langflag, String staticpass)
			throws Exception {

		String bodys = OrganizeSendCode.ModifyMsgBodyCode(langflag, staticpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * The builder takes the token pair (engineid, tokensn) before the user pair (appid, username),
	 * so the arguments are reordered relative to this method's own signature.
	 */
	public ParseReturnCode tokenQuery(String langflag, int appid, String username,
			int engineid, String tokensn) throws Exception {

		String bodys = OrganizeSendCode.tokenQuery(langflag, engineid, tokensn,
				appid, username);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode checkServiceCode(String langflag, int engineid,
			String chTokenSn, String servicecode) throws Exception {

		String bodys = OrganizeSendCode.checkServiceCode(langflag, engineid,
				chTokenSn, servicecode);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);

	}

	/**
	 * 
	 * 得到消息令牌的 挑战码
	 * 
	 * @param String
	 *            langflag
	 * @return ParseReturnCode
	 * @throws Exception
	 * 
	 */
	public ParseReturnCode getTokenChallenge(String langflag) throws Exception {

		String bodys = OrganizeSendCode.getMsgTokenChallenge(langflag);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 令牌编号认证静态密码
	 * 
	 * @param String
	 *            langflag
	 * @param int engineid
	 * @param String
	 *            chTokenSn
	 * @param String
	 *            staticpass
	 * @return ParseReturnCode
	 * @throws Exception
	 * 
	 */
	public ParseReturnCode CheckTokenStaticPwdByToken(String langflag,
			int engineid, String chTokenSn, String staticpass) throws Exception {

		// Lookup is by token here, so the user slots of the shared static-password builder are
		// filled with -1 and null. CheckTokenStaticPwdByUser fills the opposite pair.
		String bodys = OrganizeSendCode.CheckStaticPwd(langflag, engineid,
				chTokenSn, -1, null, staticpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * 令牌编号认证动态密码
	 * 
	 * @param String
	 *            langflag
	 * @param int engineid
	 * @param String
	 *            chTokenSn
	 * @param String
	 *            dynamicpass
	 * @return ParseReturnCode
	 * @throws Exception
	 * 
	 */

	public ParseReturnCode CheckDynamicPwdByToken(String langflag, int engineid,
			String chTokenSn, String dynamicpass) throws Exception {

		// CheckDynamicPwd takes token pair, user pair, authmode, challenge and password. This
		// plain variant sets both user slots and both mode slots to -1 or null.
		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, engineid,
				chTokenSn, -1, null, null, null, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	/**
	 * 令牌编号动态密码认证（加入pwdlength）
	 * 
	 * @param langflag
	 * @param engineid
	 * @param chTokenSn
	 * @param authmode
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDynamicPwdByTokenWithPwdLength(String langflag,
			int engineid, String chTokenSn, String authmode, String dynamicpass)
			throws Exception {

		// Only the authmode slot is filled, and challenge stays null; the WithMode variant below
		// fills both.
		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, engineid,
				chTokenSn, -1, null, authmode, null, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 令牌编号组合密码认证
	 * 
	 * @param String
	 *            langflag
	 * @param int engineid
	 * @param String
	 *            chTokenSn
	 * @param String
	 *            dualpass
	 * @return ParseReturnCode
	 * @throws Exception
	 * 
	 */

	public ParseReturnCode CheckDualPwdByToken(String langflag, int engineid,
			String chTokenSn, String dualpass) throws Exception {

		String bodys = OrganizeSendCode.CheckDualPwd(langflag, engineid,
				chTokenSn, -1, null, null, null, dualpass);

		tcp = new TCPSend();
		return tcp.send(serverList, bodys);

	}

	/**
	 * 加入mode与challenge
	 * 
	 * @param langflag
	 * @param engineid
	 * @param chTokenSn
	 * @param authmode
	 * @param challenge
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDynamicPwdByTokenWithMode(String langflag,
			int engineid, String chTokenSn, String authmode, String challenge,
			String dynamicpass) throws Exception {

		// Same builder as CheckDynamicPwdByToken, with the caller's authmode and challenge passed
		// through.
		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, engineid,
				chTokenSn, -1, null, authmode, challenge, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 加入mode与challenge
	 * 
	 * @param langflag
	 * @param engineid
	 * @param chTokenSn
	 * @param authmode
	 * @param challenge
	 * @param dualpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDualPwdByTokenWithMode(String langflag,
			int engineid, String chTokenSn, String authmode, String challenge,
			String dualpass) throws Exception {

		String bodys = OrganizeSendCode.CheckDualPwd(langflag, engineid,
				chTokenSn, -1, null, authmode, challenge, dualpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 令牌编号主机密码匹配认证
	 * 
	 * @param langflag
	 * @param engineid
	 * @param tokensn
	 * @param authmode
	 * @param challenge
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckHostPwdByTokenSn(String langflag, int engineid,
			String tokensn, String authmode, String challenge, String dynamicpass)
			throws Exception {

		// Token-side host-password check, with the user pair set to -1 and null in the same slot
		// layout as CheckDynamicPwd.
		String bodys = OrganizeSendCode.CheckHostPwd(langflag, engineid, tokensn,
				-1, null, authmode, challenge, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据令牌编号获取电子签名码
	 * 
	 * @param langflag
	 * @param engineid
	 * @param tokensn
	 * @param phonenumber
	 * @param authmode
	 * @param keyvalue1
	 * @param keyvalue2
	 * @param keyvalue3
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode GetSignCodeByTokenSN(String langflag, int engineid,
			String tokensn, String phonenumber, String authmode, String keyvalue1,
			String keyvalue2, String keyvalue3) throws Exception {

		// The phone number and the three key values go in after the token and user pairs, and the
		// user pair is -1 and null because lookup is by token.
		String bodys = OrganizeSendCode.GetSignCode(langflag, engineid, tokensn,
				-1, null, phonenumber, authmode, keyvalue1, keyvalue2, keyvalue3);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据令牌编号校验电子签名码
	 * 
	 * @param langflag
	 * @param engineid
	 * @param tokensn
	 * @param authmode
	 * @param dynamicpass
	 * @param keyvalue1
	 * @param keyvalue2
	 * @param keyvalue3
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckSignPassByTokenSN(String langflag, int engineid,
			String tokensn, String authmode, String dynamicpass, String keyvalue1,
			String keyvalue2, String keyvalue3) throws Exception {

		// The dynamic password precedes the three key values in the builder's argument order,
		// which differs from GetSignCode, where the phone number takes that position.
		String bodys = OrganizeSendCode.CheckSignPass(langflag, engineid, tokensn,
				-1, null, authmode, dynamicpass, keyvalue1, keyvalue2, keyvalue3);

		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 用户认证静态密码
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param staticpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckTokenStaticPwdByUser(String langflag, int appid,
			String username, String staticpass) throws Exception {
		// Mirror of CheckTokenStaticPwdByToken: the token slots are -1 and null, and the user pair
		// identifies the account.
		String bodys = OrganizeSendCode.CheckStaticPwd(langflag, -1, null, appid,
				username, staticpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据用户的应用编号、用户名和动态密码进行认证
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDynamicPwdByUser(String langflag, int appid,
			String username, String dynamicpass) throws Exception {
		// User-side form of CheckDynamicPwdByToken, with the token pair and both mode slots left
		// as -1 or null.
		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, -1, null, appid,
				username, null, null, dynamicpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 加入mode与challenge
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param authmode
	 * @param challenge
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDynamicPwdByUserWithMode(String langflag,
			int appid, String username, String authmode, String challenge,
			String dynamicpass) throws Exception {

		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, -1, null, appid,
				username, authmode, challenge, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 用户编号动态密码认证（加入pwdlength）
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param authmode
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDynamicPwdByUserWithPwdLength(String langflag,
			int appid, String username, String authmode, String dynamicpass)
			throws Exception {

		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, -1, null, appid,
				username, authmode, null, dynamicpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode CheckDualPwdByUser(String langflag, int appid,
			String username, String dualpass) throws Exception {
		String bodys = OrganizeSendCode.CheckDualPwd(langflag, -1, null, appid,
				username, null, null, dualpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 加入mode与challenge
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param authmode
	 * @param challenge
	 * @param dualpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckDualPwdByUserWithMode(String langflag, int appid,
			String username, String authmode, String challenge, String dualpass)
			throws Exception {

		String bodys = OrganizeSendCode.CheckDualPwd(langflag, -1, null, appid,
				username, authmode, challenge, dualpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 用户编号主机密码匹配认证
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param authmode
	 * @param challenge
	 * @param dynamicpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckHostPwdByUserName(String langflag, int appid,
			String username, String authmode, String challenge, String dynamicpass)
			throws Exception {
		String bodys = OrganizeSendCode.CheckHostPwd(langflag, -1, null, appid,
				username, authmode, challenge, dynamicpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据用户获取电子签名码
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param phonenumber
	 * @param authmode
	 * @param keyvalue1
	 * @param keyvalue2
	 * @param keyvalue3
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode GetSignCodeByUserName(String langflag, int appid,
			String username, String phonenumber, String authmode, String keyvalue1,
			String keyvalue2, String keyvalue3) throws Exception {
		String bodys = OrganizeSendCode.GetSignCode(langflag, -1, null, appid,
				username, phonenumber, authmode, keyvalue1, keyvalue2, keyvalue3);
		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据用户校验电子签名码
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param authmode
	 * @param dynamicpass
	 * @param keyvalue1
	 * @param keyvalue2
	 * @param keyvalue3
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckSignPassByUserName(String langflag, int appid,
			String username, String authmode, String dynamicpass, String keyvalue1,
			String keyvalue2, String keyvalue3) throws Exception {

		String bodys = OrganizeSendCode.CheckSignPass(langflag, -1, null, appid,
				username, authmode, dynamicpass, keyvalue1, keyvalue2, keyvalue3);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * As in tokenQuery, appid and username come first in this signature but are passed after
	 * engineid and chTokenSn to the builder.
	 */
	public ParseReturnCode AppBind(String langflag, int appid, String username,
			int engineid, String chTokenSn) throws Exception {

		String bodys = OrganizeSendCode.AppBind(langflag, engineid, chTokenSn,
				appid, username);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode AppUnbind(String langflag, int appid,
			String username, int engineid, String chTokenSn) throws Exception {
		String bodys = OrganizeSendCode.AppUnbind(langflag, engineid,
				chTokenSn, appid, username);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode AppBindByDp(String langflag, int appid, String username,
			int engineid, String chTokenSn, String dynamicpass) throws Exception {

		// Two-step bind: first checks the dynamic password against the token, using the same body
		// as CheckDynamicPwdByToken.
		String bodys = OrganizeSendCode.CheckDynamicPwd(langflag, engineid,
				chTokenSn, -1, null, null, null, dynamicpass);

		tcp = new TCPSend();

		ParseReturnCode parseReturnCode = tcp.send(serverList, bodys);

		// Only a retcode of exactly "0" leads to the bind. For example, a reply of "0" sends
		// AppBind and returns that bind reply, while any other code skips the bind.
		if (parseReturnCode.getRetcode().equals("0")) {

			bodys = OrganizeSendCode.AppBind(langflag, engineid, chTokenSn, appid,
					username);
			tcp = new TCPSend();
			return tcp.send(serverList, bodys);

		}
		// Returned only when the password check did not give "0", so the caller sees the check
		// failure, not a bind result.
		return parseReturnCode;
	}

	public ParseReturnCode msgTokenBindWithTokenSn(String langflag, int engineid,
			String chTokenSn, int appid, String username) throws Exception {

		String bodys = OrganizeSendCode.msgTokenBind(langflag, engineid,
				chTokenSn, appid, username);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);

	}

	public ParseReturnCode msgTokenBind(String langflag, int engineid, int appid,
			String username) throws Exception {

		// Same builder as msgTokenBindWithTokenSn, but with a null token serial, so only the
		// engine id and user pair are sent.
		String bodys = OrganizeSendCode.msgTokenBind(langflag, engineid, null,
				appid, username);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode msgTokenUnBind(String langflag, int appid,
			String username) throws Exception {

		String bodys = OrganizeSendCode.msgTokenUnBind(langflag, appid, username);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode getMsgTokenPsw(String langflag, int appid,
			String username, String phonenumber) throws Exception {

		String bodys = OrganizeSendCode.getMsgTokenPsw(langflag, appid, username,
				phonenumber);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode CheckUserStaticPWD(String langflag, int appid,
			String username, String staticpass) throws Exception {

		String bodys = OrganizeSendCode.CheckUserStaticPWD(langflag, appid,
				username, staticpass);

		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode CheckUserDualPWD(String langflag, int appid,
			String username, String dualpass) throws Exception {

		// The authmode and challenge slots are null; CheckUserDualPWDWithMode sends the same
		// request with those slots filled.
		String bodys = OrganizeSendCode.CheckUserDualPWD(langflag, appid, username,
				null, null, dualpass);
		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	/**
	 * 加入mode与challenge
	 * 
	 * @param langflag
	 * @param appid
	 * @param username
	 * @param dualpass
	 * @return
	 * @throws Exception
	 */
	public ParseReturnCode CheckUserDualPWDWithMode(String langflag, int appid,
			String username, String authmode, String challenge, String dualpass)
			throws Exception {

		String bodys = OrganizeSendCode.CheckUserDualPWD(langflag, appid, username,
				authmode, challenge, dualpass);
		tcp = new TCPSend();

		return tcp.send(serverList, bodys);
	}

	public ParseReturnCode EditUserStaticPWD(String langflag, int appid,
			String username, String staticpass) throws Exception {

		String bodys = OrganizeSendCode.EditUserStaticPWD(langflag, appid,
				username, staticpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);

	}

	/**
	 * MSCHAP2 认证 根据用户名对用户进行认证
	 * 
	 * @param String
	 *            challenge 认证挑战字
	 * @param String
	 *            dynamicpass 认证密码
	 * @param String
	 *            authchallenge MSCHAP2认证挑战字
	 * @param String
	 *            peerchallenge MSCHAP2认证对端挑战字
	 * @param String
	 *            mschap2username MSCHAP2用户名
	 * @param String
	 *            responserecv MSCHAP2协商响应数据
	 * @throws Exception
	 */
	public ParseReturnCode CheckMsChap2ByUserName(String langflag, int appid,
			String username, String challenge, String dynamicpass,
			String authchallenge, String peerchallenge, String mschap2username,
			String responserecv) throws Exception {

		// User-side MSCHAP2 check: the token pair is -1 and null, and the five MSCHAP2 strings
		// follow challenge and dynamicpass in the order shown.
		String bodys = OrganizeSendCode.CheckMsChap2(langflag, -1, null, appid,
				username, challenge, dynamicpass, authchallenge, peerchallenge,
				mschap2username, responserecv);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * MSCHAP2 认证 根据令牌编号对用户进行认证
	 * 
	 * @param String
	 *            challenge 认证挑战字
	 * @param String
	 *            dynamicpass 认证密码
	 * @param String
	 *            authchallenge MSCHAP2认证挑战字
	 * @param String
	 *            peerchallenge MSCHAP2认证对端挑战字
	 * @param String
	 *            mschap2username MSCHAP2用户名
	 * @param String
	 *            responserecv MSCHAP2协商响应数据
	 * @throws Exception
	 */

	public ParseReturnCode CheckMsChap2ByTokenSn(String langflag, int engineid,
			String tokensn, String challenge, String dynamicpass,
			String authchallenge, String peerchallenge, String mschap2username,
			String responserecv) throws Exception {

		String bodys = OrganizeSendCode.CheckMsChap2(langflag, engineid, tokensn,
				-1, null, challenge, dynamicpass, authchallenge, peerchallenge,
				mschap2username, responserecv);

		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据令牌编号修改用户MSCHAP2密码
	 * 
	 * @param String
	 *            authchallenge MSCHAP2认证挑战字
	 * @param String
	 *            peerchallenge MSCHAP2认证对端挑战字
	 * @param String
	 *            mschap2username MSCHAP2用户名
	 * @param String
	 *            responserecv MSCHAP2协商响应数据
	 * @param String
	 *            newmschap2pass 新的MSCHAP2用户密码
	 * @param String
	 *            oldmschap2hashpwd 旧的MSCHAP2用户密码摘要
	 * @throws Exception
	 */
	public ParseReturnCode EditMsChap2ByTokenSn(String langflag, int engineid,
			String tokensn, String authchallenge, String peerchallenge,
			String mschap2username, String responserecv, String newmschap2pass,
			String oldmschap2hashpwd) throws Exception {

		// Unlike the check methods, this builder has no user pair, so the token serial is followed
		// directly by the MSCHAP2 fields.
		String bodys = OrganizeSendCode.EditMsChap2(langflag, engineid, tokensn,
				authchallenge, peerchallenge, mschap2username, responserecv,
				newmschap2pass, oldmschap2hashpwd);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 获取卡片挑战码，响应号只有一位时在前面补0
	 * 
	 * @param String
	 *            tokensn
	 * @param int engineid
	 * @param int appid
	 * @param String
	 *            userName
	 */
	public ParseReturnCode getCardChallenge(String langflag, int engineid,
			String tokensn, int appid, String userName) throws Exception {

		String bodys = OrganizeSendCode.getCardChallenge(langflag, engineid,
				tokensn, appid, userName);

		tcp = new TCPSend();
		ParseReturnCode tmp = tcp.send(serverList, bodys);
		// Pads a one-character response number with a leading zero; for example, "7" becomes "07".
		// Values that are null or two or more characters long are returned unchanged.
		if (tmp.getResponsenumber() != null && tmp.getResponsenumber().length()==1)
			tmp.setResponsenumber("0" + tmp.getResponsenumber());
		return tmp;
	}

	/**
	 * 后台服务根据电银卡的挑战码提交认证
	 * 
	 * @param String
	 *            dynamicpass
	 * @throws Exception
	 */
	public ParseReturnCode checkCardPwd(String langflag, int engineid,
			String tokensn, int appid, String userName, String dynamicpass)
			throws Exception {

		// The slot between userName and dynamicpass is sent as null.
		String bodys = OrganizeSendCode.checkCardPwd(langflag, engineid, tokensn,
				appid, userName, null, dynamicpass);

		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 大账户用户新卡替换接口
	 * 
	 * @param String
	 *            dynamicpass
	 * @param String
	 *            newdynamicpass
	 * @throws Exception
	 */
	public ParseReturnCode replaceCard(String langflag, int engineid, String tokensn,
			int appid, String userName, String dynamicpass, String newtokensn,
			String newdynamicpass) throws Exception {

		/* 根据用户获得令牌 */

		/* 获得token获取引擎编号 */
		String bodys = OrganizeSendCode.tokenQuery(langflag, -1, null, appid, userName);
		// Step one looks up the user's current token by user pair only, with the token pair as -1
		// and null, so the old token is found from the account rather than from the arguments.
		tcp = new TCPSend();
		ParseReturnCode parseReturnCode = tcp.send(serverList, bodys);
		// 没有查到令牌直接返回
		String num = parseReturnCode.getTokensize();
		// These hold the first token found. Its engine id arrives as a String and is parsed with
		// Integer.parseInt wherever it is used, so a non-numeric value throws.
		String chTokenSn = null;
		String iengineId = null;
		// As in replaceToken, a count of 0, or a null, empty or "null" size, returns the lookup
		// reply unchanged.
		if (num != null
				&& !num.equals("") && !num.equals("null") && Integer.parseInt(num) > 0) {
			// Only the first entry of the token list is used when the user has several tokens.
			TokenInfoBean tokenInfoBean = (TokenInfoBean) parseReturnCode
					.getTokenList().get(0);
			chTokenSn = tokenInfoBean.getTokensn();
			iengineId = tokenInfoBean.getEngineid();
		} else
			return parseReturnCode;

		/* 令牌替换操作 */
		bodys = OrganizeSendCode.replaceCard(langflag, engineid, tokensn, appid,
				userName, null, dynamicpass, newtokensn, null, newdynamicpass);
		// The replacement request uses the caller's engineid and tokensn, while the later unbind
		// and bind steps use the engine id and serial taken from the lookup. Any retcode other
		// than "0" ends the method with this reply.
		tcp = new TCPSend();
		parseReturnCode = tcp.send(serverList, bodys);
		// 解析下发成功
		if (parseReturnCode.getRetcode().equals("0")) {
			/* 原字串取解绑定 */
			bodys = OrganizeSendCode.AppUnbind(langflag, Integer.parseInt(iengineId),
					chTokenSn, appid, userName);
			// Unbinding the old serial comes before binding the new one. If the unbind fails,
			// nothing has been bound yet, and its reply is returned.
			tcp = new TCPSend();
			parseReturnCode = tcp.send(serverList, bodys);
			if (parseReturnCode.getRetcode().equals("0")) {
				/* 新字串做绑定 */
				bodys = OrganizeSendCode.AppBind(langflag,
						Integer.parseInt(iengineId), newtokensn, appid, userName);
				// The new serial is bound under the looked-up engine id, not under the engineid
				// argument.
				tcp = new TCPSend();
				parseReturnCode = tcp.send(serverList, bodys);
				if (parseReturnCode.getRetcode().equals("0"))
					return parseReturnCode;
				else {
					/* 新字串绑定失败，原字串再绑定回去 */
					bodys = OrganizeSendCode.AppBind(langflag,
							Integer.parseInt(iengineId), chTokenSn, appid, userName);
					// Rollback after a failed bind rebinds the old serial, and its reply is
					// discarded. Example: lookup finds serial A on engine 3, replace and unbind
					// give "0", binding the new serial gives a failure code, A is rebound to
					// engine 3, and the bind failure is returned.
					tcp = new TCPSend();
					tcp.send(serverList, bodys);
					return parseReturnCode;
				}
			} else
				return parseReturnCode;
		} else
			return parseReturnCode;
	}

	/**
	 * 账户用户改变令牌接口 令牌换卡
	 * @param String langflag
	 * @param int appid
	 * @param String username
	 * @param int newengineid
	 * @param String newtokensn
	 * @throws Exception
	 */
	public ParseReturnCode replaceToken(String langflag, int appid, String userName,
			int newengineid, String newtokensn) throws Exception {
		// 校验用户的原有令牌接口
		String bodys = OrganizeSendCode.tokenQuery(langflag, -1, null, appid, userName);
		// Finds the user's existing token by user pair. As in replaceCard, a missing, empty,
		// "null" or zero count returns this lookup reply.
		tcp = new TCPSend();
		ParseReturnCode parseReturnCode = tcp.send(serverList, bodys);
		String num = parseReturnCode.getTokensize();
		String chOldTokenSn = null;
		String iOldengineId = null;
		if (num != null
				&& !num.equals("") && !num.equals("null") && Integer.parseInt(num) > 0) {// 查询用户的有效令牌
			TokenInfoBean tokenInfoBean = (TokenInfoBean) parseReturnCode
					.getTokenList().get(0);
			chOldTokenSn = tokenInfoBean.getTokensn();
			iOldengineId = tokenInfoBean.getEngineid();
		} else
			return parseReturnCode;

		/* 原字串取解绑定 */
		bodys = OrganizeSendCode.AppUnbind(langflag, Integer.parseInt(iOldengineId),
				chOldTokenSn, appid, userName);
		// Unbinds the old token first. A retcode other than "0" returns at once, and the new token
		// is never bound.
		tcp = new TCPSend();
		parseReturnCode = tcp.send(serverList, bodys);
		if(parseReturnCode.getRetcode().equals("0"))
		{
			/* 新字串做绑定 */
			bodys = OrganizeSendCode.AppBind(langflag, newengineid, newtokensn, appid, userName);
			// Unlike replaceCard, the new serial is bound under the caller's newengineid, and no
			// card replacement request is sent.
			tcp = new TCPSend();
			parseReturnCode = tcp.send(serverList, bodys);
			if(parseReturnCode.getRetcode().equals("0"))
			{
				return parseReturnCode;
			}
			else
			{
				/* 新字串绑定失败，原字串再绑定回去 */
				bodys = OrganizeSendCode.AppBind(langflag, Integer.parseInt(iOldengineId), chOldTokenSn, appid, userName);
				// If the new bind fails, the old serial is rebound under its old engine id, and
				// the caller receives the failed bind reply, not the rebind result.
				tcp = new TCPSend();
				tcp.send(serverList, bodys);
				return parseReturnCode;
			}
		}
		else
		{
			return parseReturnCode;
		}
	}

	public ParseReturnCode setNewServiceCode(String langflag, int engineid,
			String tokensn) throws Exception {

		String bodys = OrganizeSendCode.setNewServiceCode(langflag, engineid, tokensn);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据用户获得挑战码的校验接口
	 * 
	 * @param String
	 *            username
	 * @param String
	 *            passwdalg
	 * @param String
	 *            challenge
	 * @param String
	 *            dynamicpass
	 * @throws Exception
	 */
	public ParseReturnCode checkATMPwdByUser(String langflag, int appid,
			String username, String passwdalg, String challenge, String dynamicpass)
			throws Exception {

		// checkATMPwd takes the user pair before the token pair, the reverse of most builders
		// here, so the -1 and null go after username.
		String bodys = OrganizeSendCode.checkATMPwd(langflag, appid, username, -1,
				null, passwdalg, challenge, dynamicpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}

	/**
	 * 根据令牌编号获得挑战码的校验接口
	 * 
	 * @param String
	 *            tokensn
	 * @param String
	 *            passwdalg
	 * @param String
	 *            challenge
	 * @param String
	 *            dynamicpass
	 * @throws Exception
	 */
	public ParseReturnCode checkATMPwdByToken(String langflag, int engineid,
			String tokensn, String passwdalg, String challenge, String dynamicpass)
			throws Exception {

		// The token form places -1 and null first and puts engineid and tokensn in the second pair
		// of slots.
		String bodys = OrganizeSendCode.checkATMPwd(langflag, -1, null, engineid,
				tokensn, passwdalg, challenge, dynamicpass);
		tcp = new TCPSend();
		return tcp.send(serverList, bodys);
	}
}
