/*
 * Holds one user record, appid and username, as raw Strings filled by ParseReturnCode; toString
 * writes them as tags without escaping, and an unset field prints as "null".
 */
package com.zaldalia.parsereturncode;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String appid;
	private String username;
	
	public String toString(){
		String tmp = "";
		tmp += "<appid>"+appid+"</appid>";
		tmp += "<username>"+username+"</username>";
		return tmp;
	}
	
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
