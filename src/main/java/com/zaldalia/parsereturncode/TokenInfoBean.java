/*
 * Holds one token record as parsed by ParseReturnCode, keeping every field as the raw String
 * received, with toString writing the fields back out as a run of tags.
 */
package com.zaldalia.parsereturncode;

import java.io.Serializable;

public class TokenInfoBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class, and every field is a String, which is serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Flags such as destroyed, disabled, lost, lock and tempenabled are stored as received text,
	 * not booleans, so callers must compare them as strings.
	 */
	private String engineid;
	private String tokensn;
	private String tokentype;
	private String destroyed;
	private String disabled;
	private String lost;
	private String lock;
	private String tempenabled;
	private String birthtime;
	private String deathtime;
	
	/**
	 * The output order swaps lost and lock compared with the order in which ParseReturnCode reads
	 * them. No escaping is applied, and an unset field prints as "null", e.g. "<lost>null</lost>".
	 */
	@Override
	public String toString(){
		String tmp = "";
		tmp += "<engineid>"+engineid+"</engineid>";
		tmp += "<tokensn>"+tokensn+"</tokensn>";
		tmp += "<tokentype>"+tokentype+"</tokentype>";
		tmp += "<destroyed>"+destroyed+"</destroyed>";
		tmp += "<disabled>"+disabled+"</disabled>";
		tmp += "<lost>"+lost+"</lost>";
		tmp += "<lock>"+lock+"</lock>";
		tmp += "<tempenabled>"+tempenabled+"</tempenabled>";
		tmp += "<birthtime>"+birthtime+"</birthtime>";
		tmp += "<deathtime>"+deathtime+"</deathtime>";
		return tmp;
	}

	public String getEngineid() {
		return engineid;
	}

	public void setEngineid(String engineid) {
		this.engineid = engineid;
	}

	public String getTokensn() {
		return tokensn;
	}

	public void setTokensn(String tokensn) {
		this.tokensn = tokensn;
	}

	public String getDestroyed() {
		return destroyed;
	}

	public void setDestroyed(String destroyed) {
		this.destroyed = destroyed;
	}

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	public String getLost() {
		return lost;
	}

	public void setLost(String lost) {
		this.lost = lost;
	}

	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public String getTempenabled() {
		return tempenabled;
	}

	public void setTempenabled(String tempenabled) {
		this.tempenabled = tempenabled;
	}

	public String getBirthtime() {
		return birthtime;
	}

	public void setBirthtime(String birthtime) {
		this.birthtime = birthtime;
	}

	public String getDeathtime() {
		return deathtime;
	}

	public void setDeathtime(String deathtime) {
		this.deathtime = deathtime;
	}

	public String getTokentype() {
		return tokentype;
	}

	public void setTokentype(String tokentype) {
		this.tokentype = tokentype;
	}

}
