/*
 * Load-test entry point that runs 10 workers of 10 token challenge calls each, 100 in all, against
 * one server whose host comes from the -Dhost property or a default.
 */
package com.zaldalia.test.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestThread {
	private static int threadNum = 10;
	private static int callNum = 10;

	public static void main(String args[]) {
		List serverList = new ArrayList();
		
		HashMap server1=new HashMap();
		server1.put("host", System.getProperty("host", "192.168.1.213"));
		server1.put("port", "2008");
		server1.put("key", "YOUR_KEY");
		serverList.add(server1);
		
		MainThread mainThread = new MainThread(serverList, threadNum, callNum);
		Thread thread = new Thread(mainThread);
		// main returns at once; the JVM keeps running until the non-daemon worker threads finish.
		thread.start();
	}

}
