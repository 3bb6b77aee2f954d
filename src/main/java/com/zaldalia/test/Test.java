/*
 * Runs one card challenge request against a single server through Standard and prints the retcode,
 * retdesc, response code and response number of the parsed reply.
 */
package com.zaldalia.test;

import com.zaldalia.invoked.Standard;
import com.zaldalia.parsereturncode.ParseReturnCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Test {
	public static void main(String[] args) throws Exception {
		List serverList = new ArrayList();
		
		HashMap server1=new HashMap();
		// The host can be overridden with the -Dhost system property; the port is stored as a
		// string because TCPSend parses it with Integer.parseInt.
		server1.put("host", System.getProperty("host", "192.168.1.213"));
		server1.put("port", "2008");
		server1.put("key", "YOUR_KEY");
		serverList.add(server1);
		Standard standard = new Standard(serverList);
		ParseReturnCode returnMsg = standard.getCardChallenge("zh_CN", 1, "4260000001",-1,null);
		
		System.out.println("Retcode:" + returnMsg.getRetcode());
		System.out.println("Retdesc:" + returnMsg.getRetdesc());
		System.out.println("getResponsecode:" + returnMsg.getResponsecode());
		System.out.println("getResponsenumber:" + returnMsg.getResponsenumber());
	
		}
}
