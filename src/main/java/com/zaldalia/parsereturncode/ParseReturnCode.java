/*
 * Parses a response string by plain substring searches on tag names, with no XML parser. The
 * constructor does all the work. It cuts out the <res> element and reads single-valued tags into
 * String fields. It then splits <list> into TokenInfoBean records and <userlist> into UserInfoBean
 * records. Getters expose the results and setters can overwrite them afterwards. Values stay raw
 * text with no entity unescaping, and toString reduces the outcome to "true" or "false".
 */
package com.zaldalia.parsereturncode;

import java.util.ArrayList;
import java.util.List;

public class ParseReturnCode {
	/**
	 * 返回码
	 */
	private String retcode;
	/**
	 * 结果描述
	 */
	private String retdesc;
	/**
	 * 响应码
	 */
	private String responsecode;
	/**
	 * 响应次数
	 */
	private String responsenumber;
	/**
	 * Token个数
	 */
	private String tokensize;
	/**
	 * Token信息集合
	 */
	private List tokenList;	
	/**
	 * 用户个数
	 */
	private String usersize;
	/**
	 * 用户信息集合
	 */
	private List userList;	
	
	/**
	 * If <res> or </res> is missing, the input is replaced by a fixed reply with retcode -1, so a
	 * truncated response still yields an object that reports failure. A null argument throws
	 * NullPointerException at the first indexOf.
	 */
	public ParseReturnCode(String returnStr) throws Exception{
		String res;
		if(returnStr.indexOf("<res>")<0 || returnStr.indexOf("</res>")<0){
			returnStr = "<?xml version=\"1.0\" encoding=\"gbk\"?><res><body><retcode>-1</retcode><retdesc>接收数据不完整（可能加解密错误）</retdesc><reserve></reserve></body></res>";
		}
		// res starts at "<res>" and stops before the last "</res>", so it keeps the opening tag.
		res = returnStr.substring(returnStr.indexOf("<res>"), returnStr.lastIndexOf("</res>"));
		
		// Because res begins with "<res>", any other tag found sits at index 5 or more, which is
		// why a test of > 0 is enough to mean present.
		if(res.indexOf("<retcode>")>0 && res.indexOf("</retcode>")>0){
			// The value runs from just after the first opening tag to the last closing tag, so
			// "<retcode>0</retcode>" yields "0". If a tag occurs twice, everything between the
			// first open and the last close is taken.
			retcode = res.substring(res.indexOf("<retcode>")+"<retcode>".length(), res.lastIndexOf("</retcode>"));
		}
		if(res.indexOf("<retdesc>")>0 && res.indexOf("</retdesc>")>0){
			retdesc = res.substring(res.indexOf("<retdesc>")+"<retdesc>".length(), res.lastIndexOf("</retdesc>"));
		}
		if(res.indexOf("<responsecode>")>0 && res.indexOf("</responsecode>")>0){
			responsecode = res.substring(res.indexOf("<responsecode>")+"<responsecode>".length(), res.lastIndexOf("</responsecode>"));
		}
		if(res.indexOf("<responsenumber>")>0 && res.indexOf("</responsenumber>")>0){
			responsenumber = res.substring(res.indexOf("<responsenumber>")+"<responsenumber>".length(), res.lastIndexOf("</responsenumber>"));
		}		
		// <size> gates the token list. Its text is stored in tokensize as is and is never checked
		// against the number of records found. Without the tag, tokensize becomes "0" and
		// tokenList stays null rather than empty.
		if(res.indexOf("<size>")>0 && res.indexOf("</size>")>0){
			tokensize = res.substring(res.indexOf("<size>")+"<size>".length(), res.lastIndexOf("</size>"));
			// 解析Token列表
			tokenList = new ArrayList();
			TokenInfoBean tokenInfoBean = null;
			String listStr = res.substring(res.indexOf("<list>")+"<list>".length(), res.lastIndexOf("</list>"));
	    	// Element 0 holds the text before the first <rec> and is skipped by starting at 1. For
	    	// example, "<rec>A</rec><rec>B</rec>" splits into "", "A</rec>" and "B</rec>", giving
	    	// two beans.
	    	String[] str = listStr.split("<rec>");
		    for (int i = 1; i < str.length; i++) {
		    	tokenInfoBean = new TokenInfoBean();
		    	
		    	// Each field is cut between its tags inside one record chunk. If a record lacks a
		    	// tag, indexOf returns -1 and substring throws, which ends the whole constructor.
		    	tokenInfoBean.setEngineid(str[i].substring
		    			(str[i].indexOf("<engineid>")+"<engineid>".length(), str[i].lastIndexOf("</engineid>")));
		    	
		    	tokenInfoBean.setTokensn(str[i].substring
		    			(str[i].indexOf("<tokensn>")+"<tokensn>".length(), str[i].lastIndexOf("</tokensn>")));
		    	
		    	tokenInfoBean.setTokentype(str[i].substring
		    			(str[i].indexOf("<tokentype>")+"<tokentype>".length(), str[i].lastIndexOf("</tokentype>")));
		    	
		    	tokenInfoBean.setDestroyed(str[i].substring
		    			(str[i].indexOf("<destroyed>")+"<destroyed>".length(), str[i].lastIndexOf("</destroyed>")));
		    	
		    	tokenInfoBean.setDisabled(str[i].substring
		    			(str[i].indexOf("<disabled>")+"<disabled>".length(), str[i].lastIndexOf("</disabled>")));
		    	
		    	tokenInfoBean.setLock(str[i].substring
		    			(str[i].indexOf("<lock>")+"<lock>".length(), str[i].lastIndexOf("</lock>")));
		    	
		    	tokenInfoBean.setLost(str[i].substring
		    			(str[i].indexOf("<lost>")+"<lost>".length(), str[i].lastIndexOf("</lost>")));
		    	
		    	tokenInfoBean.setTempenabled(str[i].substring
		    			(str[i].indexOf("<tempenabled>")+"<tempenabled>".length(), str[i].lastIndexOf("</tempenabled>")));
		    	
		    	tokenInfoBean.setBirthtime(str[i].substring
		    			(str[i].indexOf("<birthtime>")+"<birthtime>".length(), str[i].lastIndexOf("</birthtime>")));
		    	
		    	tokenInfoBean.setDeathtime(str[i].substring
		    			(str[i].indexOf("<deathtime>")+"<deathtime>".length(), str[i].lastIndexOf("</deathtime>")));
		    	
		    	tokenList.add(tokenInfoBean);
		    }
		}else{
			tokensize = "0";
		}
		 //解析用户列表
		if(res.indexOf("<usersize>")>0 && res.indexOf("</usersize>")>0){
			usersize = res.substring(res.indexOf("<usersize>")+"<usersize>".length(), res.lastIndexOf("</usersize>"));
			userList = new ArrayList();
			UserInfoBean userInfoBean = null;
			 String userInfo = res.substring(res.indexOf("<userlist>")+"<userlist>".length(), res.lastIndexOf("</userlist>"));
		    	// This is the same split as for tokens: element 0 is the text before the first
		    	// <userrec> and is skipped.
		    	String[] tmp = userInfo.split("<userrec>");
		    	for (int i = 1; i < tmp.length; i++) {
		    		userInfoBean = new UserInfoBean();
		    		userInfoBean.setAppid(tmp[i].substring
			    			(tmp[i].indexOf("<appid>")+"<appid>".length(), tmp[i].lastIndexOf("</appid>")));
			    	userInfoBean.setUsername(tmp[i].substring
			    			(tmp[i].indexOf("<username>")+"<username>".length(), tmp[i].lastIndexOf("</username>")));
			    	userList.add(userInfoBean);
		    	}
		}else{
			 usersize = "0";
		}
	}
	
	/**
	 * Only a retcode of exactly "0" gives "true"; a missing retcode, the fallback -1 or any other
	 * code gives "false".
	 */
	public String toString(){
		if(retcode!=null&&retcode.equals("0")){
			return "true";
		} else {
			return "false";
		}
	}

	public String getRetcode() {
		return retcode;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

	public String getRetdesc() {
		return retdesc;
	}

	public void setRetdesc(String retdesc) {
		this.retdesc = retdesc;
	}

	public String getResponsecode() {
		return responsecode;
	}

	public void setResponsecode(String responsecode) {
		this.responsecode = responsecode;
	}

	public String getResponsenumber() {
		return responsenumber;
	}

	public void setResponsenumber(String responsenumber) {
		this.responsenumber = responsenumber;
	}

	public String getTokensize() {
		return tokensize;
	}

	public void setTokensize(String tokensize) {
		this.tokensize = tokensize;
	}

	/**
	 * The list is returned as built, with TokenInfoBean elements, or null when no <size> tag was
	 * present.
	 */
	public List getTokenList() {
		return tokenList;
	}

	public void setTokenList(List tokenList) {
		this.tokenList = tokenList;
	}

	public String getUsersize() {
		return usersize;
	}

	public void setUsersize(String usersize) {
		this.usersize = usersize;
	}

	/**
	 * The list has UserInfoBean elements and is null when no <usersize> tag was present.
	 */
	public List getUserList() {
		return userList;
	}

	public void setUserList(List userList) {
		this.userList = userList;
	}
}
