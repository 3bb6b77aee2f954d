/*
 * Starts threadNum SubThread workers that share one server list and one start time; each worker
 * makes callNum calls.
 */
package com.zaldalia.test.thread;

import java.util.List;

public class MainThread implements Runnable {
	private int threadNum;
	private int callNum;
	List serverList;
	public MainThread(List serverList, int threadNum, int callNum) {
		this.threadNum = threadNum;
		this.callNum = callNum;
		this.serverList=serverList;
	}

	public void run() {
		// Captured once before any worker starts, so the elapsed time printed by the last worker
		// covers the whole run.
		long startTime = System.currentTimeMillis();

		for (int i = 0; i < threadNum; i++) {
			SubThread subThread = new SubThread(this.serverList, startTime, threadNum, callNum);
			Thread thread = new Thread(subThread);
			thread.start();
		}
	}
}
