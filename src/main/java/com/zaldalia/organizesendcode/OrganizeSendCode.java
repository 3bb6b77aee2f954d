/*
 * Builds request strings for each operation. Every public static method starts from bodyHead(),
 * appends a message-type fragment for one PacketType constant, appends parameter fragments from
 * XMLBean getters in a fixed order, and closes with bodyEnd(). There are no fields, so no state is
 * shared between calls; each call fills its own StringBuffer and returns a new String. Nothing is
 * sent here: the caller takes the returned text onward. The append order sets the element order in
 * the output, and that order differs between methods, so building a new method by copying another
 * needs care.
 */
package com.zaldalia.organizesendcode;

/**
 * Implementing PacketType lets the message-type constants such as CHECKDUALPWD be used unqualified
 * throughout the class.
 */
public class OrganizeSendCode implements PacketType {
	// 报文头
	private static String bodyHead(){
		// The prolog declares gbk, so the bytes later made from this string must be gbk-encoded
		// for a parser that honours the declaration to read non-ASCII values correctly. This opens
		// req and then body; bodyEnd closes them in reverse, so every request must pair the two.
		return "<?xml version=\"1.0\" encoding=\"gbk\"?>"
		+ "<req>" + "<body>";
	}
	// 报文尾
	private static String bodyEnd(){
		// Closes body first, then req, mirroring bodyHead; anything appended after this would fall
		// outside the root element.
		return 	"</body>" + "</req>";
	}

	// 认证双密码
	public static String CheckDualPwd(String langflag, int engineid,
			String tokensn, int appid, String username, String authmode,
			String challenge, String dualpass) {
		// Element order is msgtype, langflag, appid, username, engineid, tokensn, authmode,
		// challenge, dualpass. The application and user come before the engine and token here, as
		// in AppBind and tokenQuery, but not in msgTokenBind or CheckHostPwd.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKDUALPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAuthmode(authmode))
				.append(XMLBean.getChallenge(challenge))
				.append(XMLBean.getDualpass(dualpass))
				.append(bodyEnd())
				.toString();
	}

	// 认证静态密码
	public static String CheckStaticPwd(String langflag, int engineid,
			String tokensn, int appid, String username, String staticpass) {
		// Same layout as CheckDualPwd without authmode and challenge; the password travels in the
		// element built by getStaticpass.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKSTATICPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getStaticpass(staticpass))
				.append(bodyEnd())
				.toString();
	}

	// 认证动态密码
	public static String CheckDynamicPwd(String langflag, int engineid,
			String tokensn, int appid, String username, String authmode,
			String challenge, String dynamicpass) {
		// Matches CheckDualPwd element for element; only the message type and the last element
		// change, getDynamicpass instead of getDualpass.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKDYNAMICPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAuthmode(authmode))
				.append(XMLBean.getChallenge(challenge))
				.append(XMLBean.getDynamicpass(dynamicpass))
				.append(bodyEnd())
				.toString();
	}

	// 令牌同步
	public static String TokenSync(String langflag, int engineid,
			String tokensn, String authmode, String challenge,
			String dynamicpass) {
		// The token is named by engineid and tokensn only; no appid or username is appended,
		// unlike the password checks above.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENSYNC))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAuthmode(authmode))
				.append(XMLBean.getChallenge(challenge))
				.append(XMLBean.getDynamicpass(dynamicpass))
				.append(bodyEnd())
				.toString();
	}
	
	//令牌强制同步
	public static String TokenForceSync(String langflag, int engineid,
			String tokensn){
		// Carries no challenge or password, only message type, language flag, engine id and token
		// serial; TokenLost through TokenReLive below build the same four-element shape with their
		// own constants.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENFORCESYNC))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 应用绑定
	public static String AppBind(String langflag, int engineid,
			String tokensn, int appid, String username) {
		// AppBind and AppUnbind produce identical element lists from identical inputs; only
		// APPBIND versus APPUNBIND tells the two requests apart.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(APPBIND))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 应用解绑
	public static String AppUnbind(String langflag, int engineid,
			String tokensn, int appid, String username) {
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(APPUNBIND))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌挂失
	public static String TokenLost(String langflag, int engineid,
			String tokensn) {
		// Pairs with TokenUnlost below; the requests differ only in the TOKENLOST or TOKENUNLOST
		// message type.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENLOST))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌解挂
	public static String TokenUnlost(String langflag, int engineid,
			String tokensn) {
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENUNLOST))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌启用
	public static String TokeEnable(String langflag, int engineid,
			String tokensn) {
		// Enabling pairs with TokenDisable below; both send just the four token elements under
		// TOKENENABLE or TOKENDISABLE.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENENABLE))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌禁用
	public static String TokenDisable(String langflag, int engineid,
			String tokensn) {
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENDISABLE))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌解锁
	public static String TokenUnlock(String langflag, int engineid,
			String tokensn) {
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENUNLOCK))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 临时密码启用
	public static String TmpPwdEnable(String langflag, int engineid,
			String tokensn) {
		// Temporary-password switching is addressed to a token, not a user: no appid or username
		// is appended here or in TmpPwdDisable.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TMPPWDENABLE))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 临时密码禁用
	public static String TmpPwdDisable(String langflag, int engineid,
			String tokensn) {
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TMPPWDDISABLE))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌注销
	public static String TokenDestroy(String langflag, int engineid,
			String tokensn) {
		// The message type comes from the constant TOKENDESTORY; TokenReLive below is its
		// counterpart, using TOKENRELIVE with the same four elements.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENDESTORY))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 令牌恢复
	public static String TokenReLive(String langflag, int engineid,
			String tokensn) {
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENRELIVE))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}

	// 静态密码修改
	public static String UpdateStaticPwd(String langflag, int engineid,
			String tokensn, String staticpass) {
		// The new static password follows the token elements; with no appid or username, the token
		// alone names what is changed.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(UPDATESTATICPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getStaticpass(staticpass))
				.append(bodyEnd())
				.toString();
	}

	// 临时密码修改
	public static String UpdateTmpPwd(String langflag, int engineid,
			String tokensn, String newTempass) {
		// newTempass is carried in the element built by XMLBean.getDynamicpass, so this request
		// has no element of its own for the temporary password.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(UPDATETMPPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getDynamicpass(newTempass))
				.append(bodyEnd())
				.toString();
	}

	// 校验服务码
	public static String checkServiceCode(String langflag, int engineid,
			String tokensn, String servicecode) {
		// The code to check is appended last through getServicecode, after the engine id and token
		// serial that identify the token.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKSERVICECODE))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getServicecode(servicecode))
				.append(bodyEnd())
				.toString();
	}

	// 短信令牌绑定
	public static String msgTokenBind(String langflag, int engineid,
			String tokensn, int appid, String username) {
		// Unlike AppBind, engineid and tokensn are appended before appid and username, so the same
		// inputs give a different element order here.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(MSGTOKENBIND))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(bodyEnd())
				.toString();
	}

	// 短信令牌解绑
	public static String msgTokenUnBind(String langflag, int appid,
			String username) {
		// No engine id or token serial is sent; the SMS token is named by appid and username
		// alone.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(MSGTOKENUNBIND))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(bodyEnd())
				.toString();
	}

	// 获取短信密码
	public static String getMsgTokenPsw(String langflag, int appid,
			String username, String phonenumber) {
		// No token elements; the phone number is appended last, after the application and user.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(GETMSGTOKENPSW))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getPhonenumber(phonenumber))
				.append(bodyEnd())
				.toString();
	}

	// 获取短信口令挑战值
	public static String getMsgTokenChallenge(String langflag) {
		// Only the message type and language flag are sent, the same shape dcsrvCheck builds, so
		// the output depends on langflag alone.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(GETMSGTOKENCHALLENGE))
				.append(XMLBean.getLangflag(langflag))
				.append(bodyEnd())
				.toString();
	}

	// 令牌查询
	public static String tokenQuery(String langflag, int engineid,
			String tokensn, int appid, String username) {
		// Uses the same order as AppBind: application and user before engine and token.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(TOKENQUERY))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(bodyEnd())
				.toString();
	}
//	 认证主机密码
	public static String CheckHostPwd(String langflag, int engineid,
			String tokensn, int appid,String username, String authmode,String challenge, String dynamicpass){
		// Order is engineid, tokensn, appid, username, challenge, authmode, dynamicpass; challenge
		// comes before authmode here, the reverse of CheckDynamicPwd.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKHOSTPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getChallenge(challenge))
				.append(XMLBean.getAuthmode(authmode))
				.append(XMLBean.getDynamicpass(dynamicpass))
				.append(bodyEnd())
				.toString();
	}
	//  主机密码双因子认证
	public static String CheckMsChap2(String langflag, int engineid,String tokensn,int appid, String username,String challenge,
			String dynamicpass,String authchallenge,String peerchallenge,String mschap2username,String responserecv){
		// No authmode is sent. After the token, application, user, challenge and dynamic password
		// come four more values in fixed order: authchallenge, peerchallenge, mschap2username,
		// responserecv.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKMSCHAP2))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getChallenge(challenge))
				.append(XMLBean.getDynamicpass(dynamicpass))
				.append(XMLBean.getAuthchallenge(authchallenge))
				.append(XMLBean.getPeerchallenge(peerchallenge))
				.append(XMLBean.getMschap2username(mschap2username))
				.append(XMLBean.getResponserecv(responserecv))
				.append(bodyEnd())
				.toString();
	}
	// 主机密码双因子修改
	public static String EditMsChap2(String langflag, int engineid,
			String tokensn, String authchallenge,String peerchallenge,String mschap2username,
			String responserecv, String newmschap2pass,String oldmschap2hashpwd){
		// Drops appid, username, challenge and dynamicpass from CheckMsChap2's list, keeps its
		// four trailing values, then appends newmschap2pass and oldmschap2hashpwd last.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(EDITMSCHAP2))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getEngineid(engineid))
				.append(XMLBean.getTokensn(tokensn))
				.append(XMLBean.getAuthchallenge(authchallenge))
				.append(XMLBean.getPeerchallenge(peerchallenge))
				.append(XMLBean.getMschap2username(mschap2username))
				.append(XMLBean.getResponserecv(responserecv))
				.append(XMLBean.getNewmschap2pass(newmschap2pass))
				.append(XMLBean.getOldmschap2hashpwd(oldmschap2hashpwd))
				.append(bodyEnd())
				.toString();
	}
	// 验证用户静态密码
	public static String CheckUserStaticPWD(String langflag, int appid,String username,
			String staticpass) throws Exception{
		// Every getter called here also appears in CheckStaticPwd, which declares no exceptions,
		// so the throws clause mainly obliges callers to catch or declare Exception.
		return new StringBuffer(bodyHead())
				.append(XMLBean.getMsgtype(CHECKUSERSTATICPWD))
				.append(XMLBean.getLangflag(langflag))
				.append(XMLBean.getAppid(appid))
				.append(XMLBean.getUsername(username))
				.append(XMLBean.getStaticpass(staticpass))
				.append(bodyEnd())
				.toString();
	}
	
	//验证用户双密码
	public static String CheckUserDualPWD(String langflag, int appid,String username,
			String authmode,String challenge,String dualpass)  throws Exception{
		// The user-level form of CheckDualPwd: same elements and order with engineid and tokensn
		// left out.
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(CHECKUSERDUALPWD))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getAuthmode(authmode))
			.append(XMLBean.getChallenge(challenge))
			.append(XMLBean.getDualpass(dualpass))
			.append(bodyEnd())
			.toString();
	}
	//修改用户静态密码
	public static String EditUserStaticPWD(String langflag, int appid,String username,
			String staticpass)throws Exception{
		// Builds the same element list as CheckUserStaticPWD; only EDITUSERSTATICPWD marks it as a
		// change rather than a check.
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(EDITUSERSTATICPWD))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getStaticpass(staticpass))
			.append(bodyEnd())
			.toString();		
	}
	/**
	 * Sends only the language flag and a static-password element under MODIFYMSGBODYCODE; no
	 * token, application or user is named.
	 */
	public static String ModifyMsgBodyCode(String langflag,String staticpass)throws Exception{
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(MODIFYMSGBODYCODE))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getStaticpass(staticpass))
			.append(bodyEnd())
			.toString();
	}
	/**
	 * Sent under GETCERTIFICATE. After the token, application and user come phonenumber and
	 * authmode, then keyvalue1, keyvalue2 and keyvalue3 in that order, each through its own
	 * getter.
	 */
	public static String GetSignCode(String langflag, int engineid,String tokensn,int appid, 
			String username,String phonenumber,String authmode,String keyvalue1,String keyvalue2, String keyvalue3)
					throws Exception{
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(GETCERTIFICATE))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getPhonenumber(phonenumber))
			.append(XMLBean.getAuthmode(authmode))
			.append(XMLBean.getKeyvalue1(keyvalue1))
			.append(XMLBean.getKeyvalue2(keyvalue2))
			.append(XMLBean.getKeyvalue3(keyvalue3))
			.append(bodyEnd())
			.toString();		
	}
	
	/**
	 * Counterpart of GetSignCode under CHECKCERTIFICATE: phonenumber is replaced by dynamicpass
	 * after authmode, and the three keyvalue elements keep the same order at the end.
	 */
	public static String CheckSignPass(String langflag, int engineid,String tokensn,int appid,
			String username,String authmode,String dynamicpass,String keyvalue1,String keyvalue2,String keyvalue3)throws Exception {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(CHECKCERTIFICATE))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getAuthmode(authmode))
			.append(XMLBean.getDynamicpass(dynamicpass))
			.append(XMLBean.getKeyvalue1(keyvalue1))
			.append(XMLBean.getKeyvalue2(keyvalue2))
			.append(XMLBean.getKeyvalue3(keyvalue3))
			.append(bodyEnd())
			.toString();		
	}
	
	/**
	 * Sends the four token elements plus a challenge under GETTOKENLOCKPIN; no application or user
	 * is named.
	 */
	public static String getTokenLockPin(String langflag, int engineid,String tokensn, String challenge)
			throws Exception {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(GETTOKENLOCKPIN))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getChallenge(challenge))
			.append(bodyEnd())
			.toString();
	}
	/**
	 * Only the language flag can vary, so two calls with the same langflag return equal strings.
	 */
	public static String dcsrvCheck(String langflag) {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(DCSRVCHECK))
			.append(XMLBean.getLangflag(langflag))
			.append(bodyEnd())
			.toString();		
	}
	
	/**
	 * Token elements come before appid and username, and no challenge element is sent in this
	 * request.
	 */
	public static String getCardChallenge(String langflag, int engineid,
			String tokensn,int appid,String username) throws Exception {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(GETCARDCHALLENGE))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(bodyEnd())
			.toString();	
	}
	
	
	/**
	 * Same first five elements as getCardChallenge, followed by challenge and dynamicpass for the
	 * card being checked.
	 */
	public static String checkCardPwd(String langflag, int engineid,String tokensn, int appid,
							String username, String challenge, String dynamicpass) throws Exception {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(CHECKCARDPWD))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getChallenge(challenge))
			.append(XMLBean.getDynamicpass(dynamicpass))
			.append(bodyEnd())
			.toString();
	}
	
	/**
	 * The first seven elements match checkCardPwd for the current card; the replacement card
	 * follows as newtokensn, newchallenge and newdynamicpass, in that order.
	 */
	public static String replaceCard(String langflag, int engineid,String tokensn, int appid,
								String username, String challenge, String dynamicpass, 
								String newtokensn,String newchallenge, String newdynamicpass)
								throws Exception {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(REPLACECARD))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getChallenge(challenge))
			.append(XMLBean.getDynamicpass(dynamicpass))
			.append(XMLBean.getNewtokensn(newtokensn))
			.append(XMLBean.getNewchallenge(newchallenge))
			.append(XMLBean.getNewdynamicpass(newdynamicpass))
			.append(bodyEnd())
			.toString();
	}
	/**
	 * Unlike checkServiceCode, no code value is appended: only the message type, language flag,
	 * engine id and token serial.
	 */
	public static String setNewServiceCode(String langflag, int engineid,String tokensn)
			throws Exception {
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(SETNEWSERVICECODE))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(bodyEnd())
			.toString();	
	}
	
	/**
	 * The signature takes appid before engineid, the reverse of most methods here; both are int,
	 * so swapped arguments still compile and put the numbers in the wrong elements.
	 */
	public static String checkATMPwd(String langflag, int appid,String username, int engineid,
			String tokensn, String passwdalg,String challenge, String dynamicpass) throws Exception {
		// Append order follows the parameter order: application, user, engine, token, then
		// passwdalg ahead of challenge and dynamicpass.
		return new StringBuffer(bodyHead())
			.append(XMLBean.getMsgtype(CHECKATMPWD))
			.append(XMLBean.getLangflag(langflag))
			.append(XMLBean.getAppid(appid))
			.append(XMLBean.getUsername(username))
			.append(XMLBean.getEngineid(engineid))
			.append(XMLBean.getTokensn(tokensn))
			.append(XMLBean.getPasswdalg(passwdalg))
			.append(XMLBean.getChallenge(challenge))
			.append(XMLBean.getDynamicpass(dynamicpass))
			.append(bodyEnd())
			.toString();
	}
}
