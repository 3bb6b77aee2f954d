/*
 * Each test gets a fresh AuthServer through StandIn.standard(), so bindings and failure counts
 * never carry over between tests. boundToken asserts that the user holds exactly one token and
 * returns its serial, which the refusal tests compare with SN to show the old binding survived.
 */
package com.zaldalia.invoked;

import static com.zaldalia.invoked.StandardTest.DP;
import static com.zaldalia.invoked.StandardTest.L;
import static com.zaldalia.invoked.StandardTest.SN;
import static com.zaldalia.invoked.StandardTest.USER;
import static com.zaldalia.invoked.StandardTest.ok;
import static com.zaldalia.invoked.StandardTest.refused;
import static org.junit.Assert.assertEquals;

import com.zaldalia.StandIn;
import com.zaldalia.parsereturncode.ParseReturnCode;
import com.zaldalia.parsereturncode.TokenInfoBean;

import org.junit.Before;
import org.junit.Test;

/** The branches of the calls that chain several requests: bind by password, card and token replacement. */
public class StandardRulesTest {
	Standard s;

	@Before
	public void setUp() throws Exception {
		s = StandIn.standard();
	}

	String boundToken() throws Exception {
		// With -1 and null in the token fields, the query names only the user, as appid 1 and
		// USER.
		ParseReturnCode query = s.tokenQuery(L, 1, USER, -1, null);
		assertEquals("1", query.getTokensize());
		return ((TokenInfoBean) query.getTokenList().get(0)).getTokensn();
	}

	@Test
	public void bindByWrongDynamicPasswordBindsNothing() throws Exception {
		// A wrong dynamic password must refuse the bind and leave the user with no token.
		refused(s.AppBindByDp(L, 1, USER, 1, SN, "000000"));
		assertEquals("0", s.tokenQuery(L, 1, USER, -1, null).getTokensize());
	}

	@Test
	public void replacingForUserWithoutTokenReturnsTheQuery() throws Exception {
		ParseReturnCode card = s.replaceCard(L, 1, SN, 1, USER, DP, "4260000002", "234567");
		ok(card);
		// USER holds no token here, so both replacements are expected to succeed while reporting
		// an empty token list instead of binding anything.
		assertEquals("0", card.getTokensize());
		ParseReturnCode token = s.replaceToken(L, 1, USER, 1, "4260000003");
		ok(token);
		assertEquals("0", token.getTokensize());
	}

	@Test
	public void replaceCardRefusedKeepsOldToken() throws Exception {
		ok(s.AppBind(L, 1, USER, 1, SN));
		// The old dynamic password is wrong, so the refusal must leave SN bound.
		refused(s.replaceCard(L, 1, SN, 1, USER, "000000", "4260000002", "234567"));
		assertEquals(SN, boundToken());
	}

	@Test
	public void failedNewCardBindRebindsOldToken() throws Exception {
		ok(s.AppBind(L, 1, USER, 1, SN));
		// 97 checks engine 2's tokens, but the new one is bound under the old token's engine 1.
		refused(s.replaceCard(L, 2, "5260000001", 1, USER, "567890", "5260000002", "678901"));
		assertEquals(SN, boundToken());
	}

	@Test
	public void failedNewTokenBindRebindsOldToken() throws Exception {
		ok(s.AppBind(L, 1, USER, 1, SN));
		// Serial 4269999999 is expected to be unbindable, and the old token must come back bound
		// to USER.
		refused(s.replaceToken(L, 1, USER, 1, "4269999999"));
		assertEquals(SN, boundToken());
	}
}
