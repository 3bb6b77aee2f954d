/*
 * Checks XMLBean's tag building: the five XML special characters become entities, and fields given
 * as null, an empty string or -1 are left out of the request, while 0 is kept.
 */
package com.zaldalia.organizesendcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLBeanTest {
	@Test
	public void escapesTheFiveSpecialCharacters() {
		assertEquals("<username>a&lt;b&gt;c&amp;d&quot;e&apos;f</username>", XMLBean.getUsername("a<b>c&d\"e'f"));
	}

	@Test
	public void absentFieldsDropOut() {
		assertEquals("", XMLBean.getTokensn(null));
		assertEquals("", XMLBean.getTokensn(""));
		assertEquals("", XMLBean.getAppid(-1));
		assertEquals("<appid>0</appid>", XMLBean.getAppid(0));
		// A null language, engine -1 and a null serial leave only msgtype, appid and username.
		assertEquals("<?xml version=\"1.0\" encoding=\"gbk\"?><req><body><msgtype>1</msgtype><appid>3</appid>"
				+ "<username>u</username></body></req>", OrganizeSendCode.tokenQuery(null, -1, null, 3, "u"));
	}
}
