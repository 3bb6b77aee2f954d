package com.zaldalia.test.thread;

import java.util.List;

public class MainThread implements Runnable {
	private int thradNum;
	private int callNum;
	List serverList;
	public MainThread(List serverList, int thradNum, int callNum) {
		this.thradNum = thradNum;
		this.callNum = callNum;
		this.serverList=serverList;
	}

	public void run() {
		long startTime = System.currentTimeMillis();

		for (int i = 0; i < thradNum; i++) {
			SubThread subThread = new SubThread(this.serverList, startTime, thradNum, callNum);
			Thread thread = new Thread(subThread);
			thread.start();
		}
	}
}
