/*
 * Turns request values into XML element fragments, one static method per tag. Each String method
 * passes its value through escape and wraps it in its tag, or returns an empty string for null or
 * empty input. The two int methods return an empty string for negative numbers. Because an absent
 * value yields "", callers can join every fragment and optional fields simply drop out. The
 * methods share no state, so the order of calls does not matter.
 */
package com.zaldalia.organizesendcode;

public class XMLBean {

    /**
     * Replaces the five XML special characters with entity references, e.g. "a<b&c" becomes
     * "a&lt;b&amp;c". Each input character is visited once, so an existing "&amp;" is escaped
     * again to "&amp;amp;". Quotes are escaped too, so the result can also sit inside an
     * attribute. A null value throws, which is why every caller checks for null before calling.
     */
    private static String escape(String value){
    	// Starting capacity equals the input length, which is enough when nothing is escaped; each
    	// special character adds three to five characters, after which the builder grows on its
    	// own.
    	StringBuilder sb = new StringBuilder(value.length());
    	for(int i=0;i<value.length();i++){
    		char c = value.charAt(i);
    		// Any other character, including non-ASCII text and control characters, is copied
    		// unchanged; only these five are rewritten.
    		switch(c){
    		case '<': sb.append("&lt;"); break;
    		case '>': sb.append("&gt;"); break;
    		case '&': sb.append("&amp;"); break;
    		case '"': sb.append("&quot;"); break;
    		case '\'': sb.append("&apos;"); break;
    		default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

    /**
     * 消息类型
     * @param msgtype
     * @return
     */
    public static String getMsgtype(String msgtype){
    	// The null test comes first and && short-circuits, so equals and escape never see null.
    	// Example: "1" gives "<msgtype>1</msgtype>", while null and "" both give "". A string of
    	// spaces is not empty and is emitted as is, since nothing is trimmed.
    	if(msgtype!=null&&!msgtype.equals("")){
    		msgtype = "<msgtype>"+escape(msgtype)+"</msgtype>";
    	} else {
    		msgtype = "";
    	}
    	return msgtype;
    }
    /**
     * 消息语言标识
     * @param langflag
     * @return
     */
    public static String getLangflag(String langflag){
    	// Same rule as getMsgtype: the tag appears only for a non-empty value.
    	if(langflag!=null&&!langflag.equals("")){
    		langflag = "<langflag>"+escape(langflag)+"</langflag>";
    	} else {
    		langflag = "";
    	}
    	return langflag;
    }
    /**
     * 609应用分配的appid
     * @param appid
     * @return
     */
    public static String getAppid(int appid){
    	// A negative value means absent and returns "". Zero is a real value, so 0 gives
    	// "<appid>0</appid>". An int prints only digits and a minus sign, so no escaping is
    	// needed.
    	if(appid<0){
    		return "";
    	}
        return "<appid>"+appid+"</appid>";
    }
    /**
     * 用户名
     * @param username
     * @return
     */
    public static String getUsername(String username){
    	// Special characters are escaped, e.g. "a&b" gives "<username>a&amp;b</username>".
    	if(username!=null&&!username.equals("")){
    		username = "<username>"+escape(username)+"</username>";
    	} else {
    		username = "";
    	}
    	return username;
    }
    /**
     * 609动态密码用户中心的唯一标识
     * @param engineid
     * @return
     */
    public static String getEngineid(int engineid){
    	// Same rule as getAppid: -1 gives "", while 0 gives "<engineid>0</engineid>".
    	if(engineid<0){
    		return "";
    	}
        return "<engineid>"+engineid+"</engineid>";
    }
    /**
     * 动态令牌序列号
     * @param tokensn
     * @return
     */
    public static String getTokensn(String tokensn){
    	if(tokensn!=null&&!tokensn.equals("")){
    		tokensn = "<tokensn>"+escape(tokensn)+"</tokensn>";
    	} else {
    		tokensn = "";
    	}
    	return tokensn;
    }
    /**
     * 双重密码
     * @param dualpass
     * @return
     */
    public static String getDualpass(String dualpass){
    	// The value is only escaped, not encoded or hashed, so apart from the five special
    	// characters it appears in the fragment exactly as passed.
    	if(dualpass!=null&&!dualpass.equals("")){
    		dualpass = "<dualpass>"+escape(dualpass)+"</dualpass>";
    	} else {
    		dualpass = "";
    	}
    	return dualpass;
    }
    /**
     * 静态密码
     * @param staticpass
     * @return
     */
    public static String getStaticpass(String staticpass){
    	// Same handling as getDualpass.
    	if(staticpass!=null&&!staticpass.equals("")){
    		staticpass = "<staticpass>"+escape(staticpass)+"</staticpass>";
    	} else {
    		staticpass = "";
    	}
    	return staticpass;
    }
    /**
     * 动态密码
     * @param dynamicpass
     * @return
     */
    public static String getDynamicpass(String dynamicpass){
    	// Same as getDualpass: escaped text, or "" when the value is null or empty.
    	if(dynamicpass!=null&&!dynamicpass.equals("")){
    		dynamicpass = "<dynamicpass>"+escape(dynamicpass)+"</dynamicpass>";
    	} else {
    		dynamicpass = "";
    	}
    	return dynamicpass;
    }
    /**
     * 预留
     * @param reserve
     * @return
     */
    public static String getReserve(String reserve){
    	// An empty reserve yields "", so no empty <reserve></reserve> element is ever produced
    	// here.
    	if(reserve!=null&&!reserve.equals("")){
    		reserve = "<reserve>"+escape(reserve)+"</reserve>";
    	} else {
    		reserve = "";
    	}
    	return reserve;
    }
    /**
     * 手机号码
     * @param phonenumber
     * @return
     */
    public static String getPhonenumber(String phonenumber){
    	if(phonenumber!=null&&!phonenumber.equals("")){
    		phonenumber = "<phonenumber>"+escape(phonenumber)+"</phonenumber>";
    	} else {
    		phonenumber = "";
    	}
    	return phonenumber;
    }
    /**
     * 服务代码
     * @param servicecode
     * @return
     */
    public static String getServicecode(String servicecode){
    	if(servicecode!=null&&!servicecode.equals("")){
    		servicecode = "<servicecode>"+escape(servicecode)+"</servicecode>";
    	} else {
    		servicecode = "";
    	}
    	return servicecode;
    }
    /**
     * 质询值
     * @param challenge
     * @return
     */
    public static String getChallenge(String challenge){
    	// Challenge text goes through escape, so a "<" inside it becomes "&lt;" within the tag.
    	if(challenge!=null&&!challenge.equals("")){
    		challenge = "<challenge>"+escape(challenge)+"</challenge>";
    	} else {
    		challenge = "";
    	}
    	return challenge;
    }
    /**
     * 验证令牌质询
     * @param authchallenge
     * @return
     */
    public static String getAuthchallenge(String authchallenge){
    	if(authchallenge!=null&&!authchallenge.equals("")){
    		authchallenge = "<authchallenge>"+escape(authchallenge)+"</authchallenge>";
    	} else {
    		authchallenge = "";
    	}
    	return authchallenge;
    }
    /**
     * MSCHAP质询
     * @param peerchallenge
     * @return
     */
    public static String getPeerchallenge(String peerchallenge){
    	if(peerchallenge!=null&&!peerchallenge.equals("")){
    		peerchallenge = "<peerchallenge>"+escape(peerchallenge)+"</peerchallenge>";
    	} else {
    		peerchallenge = "";
    	}
    	return peerchallenge;
    }
    /**
     * 基于MSCHAP2(自然人)管理用户名
     * @param mschap2username
     * @return
     */
    public static String getMschap2username(String mschap2username){
    	if(mschap2username!=null&&!mschap2username.equals("")){
    		mschap2username = "<mschap2username>"+escape(mschap2username)+"</mschap2username>";
    	} else {
    		mschap2username = "";
    	}
    	return mschap2username;
    }
    /**
     * Response加密串
     * @param responserecv
     * @return
     */
    public static String getResponserecv(String responserecv){
    	// A value made only of letters and digits passes escape unchanged; only the five special
    	// characters would be rewritten.
    	if(responserecv!=null&&!responserecv.equals("")){
    		responserecv = "<responserecv>"+escape(responserecv)+"</responserecv>";
    	} else {
    		responserecv = "";
    	}
    	return responserecv;
    }
    /**
     * 新MSCHAP2密码
     * @param newmschap2pass
     * @return
     */
    public static String getNewmschap2pass(String newmschap2pass){
    	// newmschap2pass and oldmschap2hashpwd are written as separate tags; neither method
    	// compares or combines them.
    	if(newmschap2pass!=null&&!newmschap2pass.equals("")){
    		newmschap2pass = "<newmschap2pass>"+escape(newmschap2pass)+"</newmschap2pass>";
    	} else {
    		newmschap2pass = "";
    	}
    	return newmschap2pass;
    }
    /**
     * 旧MSCHAP2口令HASH经DES加密后形成的HASH值
     * @param oldmschap2hashpwd
     * @return
     */
    public static String getOldmschap2hashpwd(String oldmschap2hashpwd){
    	if(oldmschap2hashpwd!=null&&!oldmschap2hashpwd.equals("")){
    		oldmschap2hashpwd = "<oldmschap2hashpwd>"+escape(oldmschap2hashpwd)+"</oldmschap2hashpwd>";
    	} else {
    		oldmschap2hashpwd = "";
    	}
    	return oldmschap2hashpwd;
    }
    /**
     * 基于密钥的密码字段加密的密钥1
     * @param keyvalue1
     * @return
     */
    public static String getKeyvalue1(String keyvalue1){
    	// keyvalue1, keyvalue2 and keyvalue3 are checked separately, so any subset of the three
    	// can appear, each only when non-empty.
    	if(keyvalue1!=null&&!keyvalue1.equals("")){
    		keyvalue1= "<keyvalue1>"+escape(keyvalue1)+"</keyvalue1>";
    	} else {
    		keyvalue1= "";
    	}
    	return keyvalue1;
    }
    /**
     * 基于密钥的密码字段加密的密钥2
     * @param keyvalue2
     * @return
     */
    public static String getKeyvalue2(String keyvalue2){
    	if(keyvalue2!=null&&!keyvalue2.equals("")){
    		keyvalue2= "<keyvalue2>"+escape(keyvalue2)+"</keyvalue2>";
    	} else {
    		keyvalue2= "";
    	}
    	return keyvalue2;
    }
    /**
     * 基于密钥的密码字段加密的密钥3
     * @param keyvalue3
     * @return
     */
    public static String getKeyvalue3(String keyvalue3){
    	if(keyvalue3!=null&&!keyvalue3.equals("")){
    		keyvalue3= "<keyvalue3>"+escape(keyvalue3)+"</keyvalue3>";
    	} else {
    		keyvalue3= "";
    	}
    	return keyvalue3;
    }
    /**
     * 认证模式
     * @param authmode
     * @return
     */
    public static String getAuthmode(String authmode){
    	// authmode is text here, so "0" is non-empty and gives "<authmode>0</authmode>". This
    	// differs from the int methods, where only negative values are dropped.
    	if(authmode!=null&&!authmode.equals("")){
    		authmode = "<authmode>"+escape(authmode)+"</authmode>";
    	} else {
    		authmode = "";
    	}
    	return authmode;
    }
    /**
     * 基于Token OTP的新动态密码
     * @param newdynamicpass
     * @return
     */
    public static String getNewdynamicpass(String newdynamicpass){
    	if(newdynamicpass!=null&&!newdynamicpass.equals("")){
    		newdynamicpass = "<newdynamicpass>"+escape(newdynamicpass)+"</newdynamicpass>";
    	} else {
    		newdynamicpass = "";
    	}
    	return newdynamicpass;
    }
    /**
     * 基于Token OTP的新质询值
     * @param newchallenge
     * @return
     */
    public static String getNewchallenge(String newchallenge){
    	if(newchallenge!=null&&!newchallenge.equals("")){
    		newchallenge = "<newchallenge>"+escape(newchallenge)+"</newchallenge>";
    	} else {
    		newchallenge = "";
    	}
    	return newchallenge;
    }
    /**
     * 新的动态令牌序列号
     * @param newtokensn
     * @return
     */
    public static String getNewtokensn(String newtokensn){
    	// newtokensn and tokensn are separate tags, and each is left out on its own when empty.
    	if(newtokensn!=null&&!newtokensn.equals("")){
    		newtokensn = "<newtokensn>"+escape(newtokensn)+"</newtokensn>";
    	} else {
    		newtokensn = "";
    	}
    	return newtokensn;
    }
    /**
     * 密码算法
     * @param passwdalg
     * @return
     */
    public static String getPasswdalg(String passwdalg){
    	// Like every String method here, this returns "" for a null or empty passwdalg and the
    	// escaped tag otherwise.
    	if(passwdalg!=null&&!passwdalg.equals("")){
    		passwdalg = "<passwdalg>"+escape(passwdalg)+"</passwdalg>";
    	} else {
    		passwdalg = "";
    	}
    	return passwdalg;
    }
}
