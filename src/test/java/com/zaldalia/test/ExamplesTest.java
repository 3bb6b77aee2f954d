/*
 * Runs the example programs' main methods against an AuthServer on fixed port 2008, with the host
 * property set to loopback. Standard output is captured and read until an expected final marker
 * appears, so lines printed from other threads are waited for before the lines are checked.
 */
package com.zaldalia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import authserver.AuthServer;
import com.zaldalia.StandIn;
import com.zaldalia.test.thread.TestThread;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The example programs, run against the stand-in on port 2008 of this machine. */
public class ExamplesTest {
	@BeforeClass
	public static void startStandIn() throws Exception {
		AuthServer.start(2008, StandIn.KEY, StandIn.TOKENS);
		System.setProperty("host", "127.0.0.1");
	}

	/**
	 * Polls every 50 ms for up to 30 s until last appears; on timeout it returns whatever was
	 * captured, and the assertions then fail. System.out is restored in finally even if the
	 * program throws.
	 */
	static String run(Runnable program, String last) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			program.run();
			long deadline = System.currentTimeMillis() + 30000;
			while (!buffer.toString("UTF-8").contains(last) && System.currentTimeMillis() < deadline) {
				Thread.sleep(50);
			}
			return buffer.toString("UTF-8");
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void cardChallengeExample() throws Exception {
		String[] lines = run(() -> {
			try {
				com.zaldalia.test.Test.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, "getResponsenumber:").trim().split("\n");
		assertEquals(4, lines.length);
		assertEquals("Retcode:0", lines[0]);
		assertTrue(lines[2], lines[2].matches("getResponsecode:\\d+"));
		assertEquals("getResponsenumber:01", lines[3]);
	}

	@Test
	public void threadedExample() throws Exception {
		String[] lines = run(() -> TestThread.main(new String[0]), "线程耗时").trim().split("\n");
		// Expects 100 reply descriptions, each AuthServer's text for a challenge request, followed
		// by one timing line.
		assertEquals(101, lines.length);
		for (int i = 0; i < 100; i++) {
			assertEquals("challenge issued", lines[i]);
		}
		assertTrue(lines[100], lines[100].matches("线程耗时\\d+"));
	}
}
