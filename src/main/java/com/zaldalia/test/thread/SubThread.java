/*
 * Load-test worker that makes callNum token challenge requests, each with a new Standard on the
 * shared server list, and prints each reply's retdesc. When it finishes it increments a class-wide
 * counter, and the worker whose increment reaches threadNum prints the time elapsed since
 * startTime.
 */
package com.zaldalia.test.thread;

import com.zaldalia.invoked.Standard;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;

public class SubThread implements Runnable {
	public boolean flag = false;
	int callNum;
	int threadNum;
	long startTime = 0;
	static int threadCount = 0;//声明静态变量，用于判断线程何时完成。
	List serverList;

	public synchronized void setState(String threadId) {
		// threadCount is shared by all instances, so lock on the class
		synchronized (SubThread.class) {
			threadCount = threadCount + 1;

			// With the TestThread defaults, the tenth worker to finish prints the elapsed
			// milliseconds.
			if (threadCount == threadNum) {
				System.out.println("线程耗时" + (System.currentTimeMillis() - startTime));
			}
		}

	}

	SubThread(List serverList,long startTime, int threadNum, int callNum) { 
		this.startTime = startTime;
		this.threadNum = threadNum;
		this.callNum = callNum;
		this.serverList=serverList;
	}

	public void run() {		
		for (int i = 0; i < callNum; i++) {
			Standard standard = null;
			try {
				standard = new Standard(this.serverList);
			} catch (Exception e1) {
				// If the constructor throws, standard stays null and the call below throws; that
				// exception is caught and printed.
				e1.printStackTrace();
			}
			try {
				System.out.println(standard.getTokenChallenge("zh_CN").getRetdesc());
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		setState("OK");
	}
	
	/**
	 * Reports whether a plain socket to the entry's host and port could be opened, returning false
	 * on any exception and closing any socket that was opened.
	 */
	private boolean isConnect(HashMap hashmap) {

		Socket socket = null;
		boolean flag = false;
		try {
			socket = new Socket(String.valueOf(hashmap.get("host")),Integer.parseInt((String)hashmap.get("port")));
			flag = socket.isConnected();
		} catch (Exception e) {
			return flag;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return flag;
	}
}
