/*
 * Drives each Standard call against a fresh AuthServer started in setUp, so every test begins with
 * unbound tokens, no failure counts and no message tokens. Most tests pair a state change with a
 * password check that must fail and then pass again, which shows the change reached the server. ok
 * and refused compare retcode with "0" and pass retdesc as the assertion message. bind() gives
 * USER the token SN under appid 1, for tests that check by user.
 */
package com.zaldalia.invoked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldalia.StandIn;
import com.zaldalia.parsereturncode.ParseReturnCode;
import com.zaldalia.parsereturncode.TokenInfoBean;
import com.zaldalia.parsereturncode.UserInfoBean;

import org.junit.Before;
import org.junit.Test;

/** Standard's calls, grouped by kind of request, each through the stand-in server. */
public class StandardTest {
	static final String L = "zh_CN";
	/**
	 * SN and DP are used as a token serial and its current dynamic password, and every check
	 * expecting success relies on DP matching SN.
	 */
	static final String SN = "4260000001";
	static final String DP = "123456";
	static final String USER = "alice";

	Standard s;

	@Before
	public void setUp() throws Exception {
		s = StandIn.standard();
	}

	static void ok(ParseReturnCode reply) {
		assertEquals(reply.getRetdesc(), "0", reply.getRetcode());
	}

	static void refused(ParseReturnCode reply) {
		assertTrue(reply.getRetdesc(), !"0".equals(reply.getRetcode()));
	}

	void bind() throws Exception {
		ok(s.AppBind(L, 1, USER, 1, SN));
	}

	@Test
	public void testServerConnectReportsEachServer() throws Exception {
		// Only reachability is tested: the live entry's key "k" differs from the server's, yet
		// that entry is expected to report success.
		int port = StandIn.start(StandIn.KEY);
		String report = new Standard(StandIn.list(StandIn.entry("127.0.0.1", port, "k"),
				StandIn.entry("127.0.0.1", StandIn.closedPort(), "k"))).TestServerConnect();
		// The report has one line per server entry, in list order.
		String[] lines = report.split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].contains("connected success"));
		assertTrue(lines[1], lines[1].contains("connected failed"));
	}

	@Test
	public void dcsrvCheck() throws Exception {
		ok(s.dcsrvCheck(L));
	}

	@Test
	public void disabledTokenFailsUntilEnabled() throws Exception {
		ok(s.TokenDisable(L, 1, SN));
		// In AuthServer's check, a disabled, lost or destroyed token fails before any password is
		// compared, so even DP is refused.
		refused(s.CheckDynamicPwdByToken(L, 1, SN, DP));
		ok(s.TokeEnable(L, 1, SN));
		ok(s.CheckDynamicPwdByToken(L, 1, SN, DP));
	}

	@Test
	public void lostTokenFailsUntilFound() throws Exception {
		ok(s.TokenLost(L, 1, SN));
		refused(s.CheckDynamicPwdByToken(L, 1, SN, DP));
		ok(s.TokenUnlost(L, 1, SN));
		ok(s.CheckDynamicPwdByToken(L, 1, SN, DP));
	}

	@Test
	public void destroyedTokenFailsUntilRevived() throws Exception {
		ok(s.TokenDestroy(L, 1, SN));
		refused(s.CheckDynamicPwdByToken(L, 1, SN, DP));
		ok(s.TokenReLive(L, 1, SN));
		ok(s.CheckDynamicPwdByToken(L, 1, SN, DP));
	}

	@Test
	public void temporaryPasswordCountsWhileEnabled() throws Exception {
		ok(s.UpdateTmpPwd(L, 1, SN, "777777"));
		ok(s.TmpPwdEnable(L, 1, SN));
		ok(s.CheckDynamicPwdByToken(L, 1, SN, "777777"));
		// 777777 replaces DP only while the temporary password is enabled; once it is disabled, DP
		// counts again.
		refused(s.CheckDynamicPwdByToken(L, 1, SN, DP));
		ok(s.TmpPwdDisable(L, 1, SN));
		ok(s.CheckDynamicPwdByToken(L, 1, SN, DP));
	}

	@Test
	public void lockedTokenUnlocksWithPin() throws Exception {
		// Three wrong passwords: AuthServer's check locks the token once its failure count reaches
		// 3.
		for (int i = 0; i < 3; i++) {
			refused(s.CheckDynamicPwdByToken(L, 1, SN, "000000"));
		}
		// The token is now locked, so even the correct DP is refused.
		refused(s.CheckDynamicPwdByToken(L, 1, SN, DP));
		ParseReturnCode pin = s.getTokenLockPin(L, 1, SN, "1234");
		ok(pin);
		assertTrue(pin.getResponsecode().matches("\\d{6}"));
		ok(s.TokenUnlock(L, 1, SN));
		ok(s.CheckDynamicPwdByToken(L, 1, SN, DP));
	}

	@Test
	public void tokenSync() throws Exception {
		ok(s.TokenSync(L, 1, SN, DP));
		// One wrong sync leaves the failure count at 1, below the lock threshold of three, so the
		// following calls still pass.
		refused(s.TokenSync(L, 1, SN, "000000"));
		ok(s.TokenSyncWithMode(L, 1, SN, "1", "5678", DP));
		ok(s.TokenForceSync(L, 1, SN));
	}

	@Test
	public void staticPasswordChanges() throws Exception {
		ok(s.UpdateTokenStaticPwd(L, 1, SN, "9999"));
		ok(s.CheckTokenStaticPwdByToken(L, 1, SN, "9999"));
		refused(s.CheckTokenStaticPwdByToken(L, 1, SN, "1111"));
	}

	@Test
	public void tokenQueryListsTokensAndUsers() throws Exception {
		bind();
		ParseReturnCode byToken = s.tokenQuery(L, -1, null, 1, SN);
		ok(byToken);
		assertEquals("1", byToken.getTokensize());
		TokenInfoBean token = (TokenInfoBean) byToken.getTokenList().get(0);
		assertEquals(SN, token.getTokensn());
		assertEquals("1", token.getEngineid());
		assertEquals("0", token.getDisabled());
		assertEquals("1", byToken.getUsersize());
		UserInfoBean user = (UserInfoBean) byToken.getUserList().get(0);
		assertEquals(USER, user.getUsername());
		assertEquals("1", user.getAppid());
		ParseReturnCode byUser = s.tokenQuery(L, 1, USER, -1, null);
		assertEquals("1", byUser.getTokensize());
		assertEquals(SN, ((TokenInfoBean) byUser.getTokenList().get(0)).getTokensn());
	}

	@Test
	public void serviceCodeRenews() throws Exception {
		// 888888 is assumed to be the initial service code. AuthServer renews it with eight random
		// digits, which can never equal a six-digit code, so the old code is refused afterwards.
		ok(s.checkServiceCode(L, 1, SN, "888888"));
		ParseReturnCode renewed = s.setNewServiceCode(L, 1, SN);
		ok(renewed);
		refused(s.checkServiceCode(L, 1, SN, "888888"));
		ok(s.checkServiceCode(L, 1, SN, renewed.getResponsecode()));
	}

	@Test
	public void tokenChallenge() throws Exception {
		ParseReturnCode reply = s.getTokenChallenge(L);
		ok(reply);
		assertTrue(reply.getResponsecode().matches("\\d+"));
	}

	@Test
	public void modifyMsgBodyCode() throws Exception {
		ok(s.ModifyMsgBodyCode(L, "body"));
	}

	@Test
	public void staticPasswordByTokenAndUser() throws Exception {
		bind();
		// 1111 is taken as SN's static password. The by-user check has no serial, so AuthServer
		// finds the token through USER's binding, which is why bind() runs first.
		ok(s.CheckTokenStaticPwdByToken(L, 1, SN, "1111"));
		ok(s.CheckTokenStaticPwdByUser(L, 1, USER, "1111"));
		refused(s.CheckTokenStaticPwdByUser(L, 1, USER, "2222"));
	}

	@Test
	public void dynamicPasswordChecks() throws Exception {
		bind();
		ok(s.CheckDynamicPwdByTokenWithPwdLength(L, 1, SN, "6", DP));
		ok(s.CheckDynamicPwdByTokenWithMode(L, 1, SN, "1", "5678", DP));
		ok(s.CheckDynamicPwdByUser(L, 1, USER, DP));
		ok(s.CheckDynamicPwdByUserWithMode(L, 1, USER, "1", "5678", DP));
		ok(s.CheckDynamicPwdByUserWithPwdLength(L, 1, USER, "6", DP));
		refused(s.CheckDynamicPwdByUser(L, 1, USER, "000000"));
	}

	@Test
	public void dualPasswordChecks() throws Exception {
		bind();
		// The dual password is the static part followed by the dynamic one, 1111 then DP; DP alone
		// lacks the prefix and is refused.
		ok(s.CheckDualPwdByToken(L, 1, SN, "1111" + DP));
		ok(s.CheckDualPwdByTokenWithMode(L, 1, SN, "1", "5678", "1111" + DP));
		ok(s.CheckDualPwdByUser(L, 1, USER, "1111" + DP));
		ok(s.CheckDualPwdByUserWithMode(L, 1, USER, "1", "5678", "1111" + DP));
		refused(s.CheckDualPwdByToken(L, 1, SN, DP));
	}

	@Test
	public void hostPasswordChecks() throws Exception {
		bind();
		ok(s.CheckHostPwdByTokenSn(L, 1, SN, "1", "5678", DP));
		ok(s.CheckHostPwdByUserName(L, 1, USER, "1", "5678", DP));
		refused(s.CheckHostPwdByUserName(L, 1, USER, "1", "5678", "000000"));
	}

	@Test
	public void signCodeIsAcceptedOnce() throws Exception {
		bind();
		// The sign code is read back from responsecode; prefixing it with x makes it wrong.
		ParseReturnCode code = s.GetSignCodeByTokenSN(L, 1, SN, "13800000000", "1", "a", "b", "c");
		ok(code);
		ok(s.CheckSignPassByTokenSN(L, 1, SN, "1", code.getResponsecode(), "a", "b", "c"));
		code = s.GetSignCodeByUserName(L, 1, USER, "13800000000", "1", "a", "b", "c");
		ok(s.CheckSignPassByUserName(L, 1, USER, "1", code.getResponsecode(), "a", "b", "c"));
		refused(s.CheckSignPassByUserName(L, 1, USER, "1", "x" + code.getResponsecode(), "a", "b", "c"));
	}

	@Test
	public void msChap2() throws Exception {
		bind();
		ok(s.CheckMsChap2ByUserName(L, 1, USER, "c", DP, "ac", "pc", "mu", "rr"));
		ok(s.CheckMsChap2ByTokenSn(L, 1, SN, "c", DP, "ac", "pc", "mu", "rr"));
		ok(s.EditMsChap2ByTokenSn(L, 1, SN, "ac", "pc", "mu", "rr", "new", "oldhash"));
	}

	@Test
	public void userStaticPassword() throws Exception {
		bind();
		// USER has no static password until EditUserStaticPWD sets one, so the first check is
		// refused.
		refused(s.CheckUserStaticPWD(L, 1, USER, "pw"));
		ok(s.EditUserStaticPWD(L, 1, USER, "pw"));
		ok(s.CheckUserStaticPWD(L, 1, USER, "pw"));
		// For the user dual checks the prefix is the user's own static password, so the token's
		// 1111 is refused.
		ok(s.CheckUserDualPWD(L, 1, USER, "pw" + DP));
		ok(s.CheckUserDualPWDWithMode(L, 1, USER, "1", "5678", "pw" + DP));
		refused(s.CheckUserDualPWD(L, 1, USER, "1111" + DP));
	}

	@Test
	public void atmPassword() throws Exception {
		bind();
		ok(s.checkATMPwdByUser(L, 1, USER, "alg", "5678", DP));
		ok(s.checkATMPwdByToken(L, 1, SN, "alg", "5678", DP));
		refused(s.checkATMPwdByToken(L, 1, SN, "alg", "5678", "000000"));
	}

	@Test
	public void bindAndUnbind() throws Exception {
		bind();
		// A second bind of the same user to SN is refused, and so is a second unbind.
		refused(s.AppBind(L, 1, USER, 1, SN));
		ok(s.AppUnbind(L, 1, USER, 1, SN));
		refused(s.AppUnbind(L, 1, USER, 1, SN));
	}

	@Test
	public void bindByDynamicPassword() throws Exception {
		ok(s.AppBindByDp(L, 1, USER, 1, SN, DP));
		assertEquals("1", s.tokenQuery(L, 1, USER, -1, null).getTokensize());
	}

	@Test
	public void messageToken() throws Exception {
		// Before msgTokenBind, USER has no message token, so asking for its password is refused.
		refused(s.getMsgTokenPsw(L, 1, USER, "13800000000"));
		ok(s.msgTokenBind(L, 1, 1, USER));
		ok(s.getMsgTokenPsw(L, 1, USER, "13800000000"));
		ok(s.msgTokenUnBind(L, 1, USER));
		refused(s.msgTokenUnBind(L, 1, USER));
		ok(s.msgTokenBindWithTokenSn(L, 1, SN, 1, USER));
		// This serial is expected to be unknown, so binding a message token through it is refused.
		refused(s.msgTokenBindWithTokenSn(L, 1, "4269999999", 1, "bob"));
	}

	@Test
	public void cardChallengeAndPassword() throws Exception {
		// Each card challenge raises a counter kept per token on the server, so the second call
		// reports the next number.
		ParseReturnCode first = s.getCardChallenge(L, 1, SN, -1, null);
		ok(first);
		assertEquals("01", first.getResponsenumber());
		assertTrue(first.getResponsecode().matches("\\d+"));
		assertEquals("02", s.getCardChallenge(L, 1, SN, -1, null).getResponsenumber());
		ok(s.checkCardPwd(L, 1, SN, -1, null, DP));
		refused(s.checkCardPwd(L, 1, SN, -1, null, "000000"));
	}

	@Test
	public void replaceCard() throws Exception {
		bind();
		// After the replacement, the user's single token is the new card, not SN.
		ok(s.replaceCard(L, 1, SN, 1, USER, DP, "4260000002", "234567"));
		ParseReturnCode query = s.tokenQuery(L, 1, USER, -1, null);
		assertEquals("1", query.getTokensize());
		assertEquals("4260000002", ((TokenInfoBean) query.getTokenList().get(0)).getTokensn());
	}

	@Test
	public void replaceToken() throws Exception {
		bind();
		ok(s.replaceToken(L, 1, USER, 1, "4260000003"));
		ParseReturnCode query = s.tokenQuery(L, 1, USER, -1, null);
		assertEquals("1", query.getTokensize());
		assertEquals("4260000003", ((TokenInfoBean) query.getTokenList().get(0)).getTokensn());
	}
}
