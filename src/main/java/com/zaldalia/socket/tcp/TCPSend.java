/*
 * Tries each configured server in list order with SendMsg.send and wraps the first reply that is
 * not "confail" in a ParseReturnCode.
 */
package com.zaldalia.socket.tcp;

import com.zaldalia.parsereturncode.ParseReturnCode;

import java.util.HashMap;
import java.util.List;

public class TCPSend extends SendMsg {


	public ParseReturnCode send(List ipList, String bodys) throws Exception {
		//前置机返回的报文
		String resMsg="";
		for (int i = 0; i < ipList.size(); i++) {
			// Each entry is a HashMap with String values under host, port and key; a non-numeric
			// port throws NumberFormatException out of this method.
			String host = (String) ((HashMap)ipList.get(i)).get("host");
			int port = Integer.parseInt((String) ((HashMap)ipList.get(i)).get("port"));
			String key = (String) ((HashMap)ipList.get(i)).get("key");
			if(host==null || host.equals("") || port<0){
			return new ParseReturnCode("<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
					"</retcode><retdesc>"+"服务器 列表"+(i+1)+","+host+" 参数错误"+"</retdesc>" + "<reserve></reserve></body></res>"); 
			}
			int timeout = 50000;// 存放连接时间		
			resMsg = send(host, port, key, bodys, timeout);
			// Any reply other than "confail", including an XML error, ends the loop.
			if (resMsg.equals("confail"))
				continue;
			else
				return new ParseReturnCode(resMsg);
		}
		// Reached when every server refused the connection or the list is empty.
		return new ParseReturnCode("<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>" + "-1" +
				"</retcode><retdesc>认证服务器连接失败</retdesc>" + "<reserve></reserve></body></res>"); 
	}

}
