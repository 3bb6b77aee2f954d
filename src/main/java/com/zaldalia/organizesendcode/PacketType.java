/*
 * Gives each request packet type a fixed code, held as a decimal number in a String rather than an
 * int, so a match needs string equality and "010" would not equal CHECKDUALPWD. Related operations
 * share a tens group, such as 21 to 24 for updates and 51 and 52 for a lost and unlost pair.
 */
package com.zaldalia.organizesendcode;

/**
 * Interface fields are implicitly public, static and final, and these are compile-time constants,
 * so classes that use them hold their own copy of each value and must be recompiled if a value
 * changes.
 */
public interface PacketType {
	/*
	 * Token查询包
	 */
	String TOKENQUERY = "1";
	/*
	 * 绑定包
	 */
	String APPBIND = "5";
	/*
	 * 解绑包
	 */
	String APPUNBIND = "6";
	/*
	 * 验证服务代码
	 */
	String CHECKSERVICECODE = "9";
	/*
	 * 双重密码比对	
	 */
	String CHECKDUALPWD = "10";
	/*
	 * 静态密码比对
	 */
	String CHECKSTATICPWD = "11";
	/*
	 * 动态密码比对
	 */
	String CHECKDYNAMICPWD = "12";
	/*
	 * Host密码比对
	 */
	String CHECKHOSTPWD = "13";
	/*
	 * MSCHAP2密码认证
	 */
	String CHECKMSCHAP2 = "14";
	/*
	 * 用户身份比对(静态密码)
	 */
	String CHECKUSERSTATICPWD = "15";
	/*
	 * 用户身份比对(双重密码)
	 */
	String CHECKUSERDUALPWD = "16";
	/**
	 * 17 to 19 complete the comparison group that runs from 9 to 19.
	 */
	String CHECKCERTIFICATE = "17";
	String CHECKCARDPWD = "18";
	String CHECKATMPWD = "19";
	/*
	 * 静态密码更新
	 */
	String UPDATESTATICPWD = "21";
	/*
	 * 临时密码释放
	 */
	String UPDATETMPPWD = "22";
	/*
	 * 修改MSCHAP2密码
	 */
	String EDITMSCHAP2 = "23";
	/**
	 * 24 ends the update group that starts at 21.
	 */
	String EDITUSERSTATICPWD = "24";
	/*
	 * Token临时密码启用
	 */
	String TMPPWDENABLE = "31";
	/*
	 * Token临时密码禁用
	 */
	String TMPPWDDISABLE = "32";
	/*
	 * Token复活
	 */
	String TOKENRELIVE = "41";
	/*
	 * Token销毁
	 */
	String TOKENDESTORY = "42";
	/*
	 * Token挂失
	 */
	String TOKENLOST = "51";
	/*
	 * Token解挂
	 */
	String TOKENUNLOST = "52";
	/*
	 * Token启用
	 */
	String TOKENENABLE = "61";
	/*
	 * Token禁用
	 */
	String TOKENDISABLE = "62";
	/*
	 * Token解锁
	 */
	String TOKENUNLOCK = "71";
	/*
	 * 获取Token解锁PIN码
	 */
	String GETTOKENLOCKPIN = "72";
	/*
	 * Token同步
	 */
	String TOKENSYNC = "81";
	/*
	 * Token强制同步
	 */
	String TOKENFORCESYNC = "82";
	/*
	 * 更改服务代码
	 */
	String SETNEWSERVICECODE = "90";
	/*
	 * 短信密码Token绑定
	 */
	String MSGTOKENBIND = "91";
	/*
	 * 短信密码Token解绑
	 */
	String MSGTOKENUNBIND = "92";
	/*
	 * 短信密码更新
	 */
	String GETMSGTOKENPSW = "93";
	/*
	 * 获取短信密码凭证
	 */
	String GETMSGTOKENCHALLENGE = "94";
	/*
	 * 获取证书密码
	 */
	String GETCERTIFICATE = "95";
	/*
	 * 获取卡密码凭证
	 */
	String GETCARDCHALLENGE = "96";
	/**
	 * 97 closes the group that starts at 90, while 100 and 911 stand outside the tens groups.
	 */
	String REPLACECARD = "97";
	String MODIFYMSGBODYCODE = "100";
	/*
	 *  验证服务连通性
	 */
	String DCSRVCHECK = "911";
}
