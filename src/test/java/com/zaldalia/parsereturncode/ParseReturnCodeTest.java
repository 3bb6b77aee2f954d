/*
 * A reply with no res element is treated as failed: retcode -1, toString false, token count 0 and
 * no token list.
 */
package com.zaldalia.parsereturncode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParseReturnCodeTest {
	@Test
	public void replyWithoutResIsIncomplete() throws Exception {
		ParseReturnCode reply = new ParseReturnCode("<body><retcode>0</retcode></body>");
		assertEquals("-1", reply.getRetcode());
		assertEquals("false", reply.toString());
		assertEquals("0", reply.getTokensize());
		assertNull(reply.getTokenList());
	}
}
