/*
 * Singleton holding the current login result and social login data, with helpers that read or
 * change fields of that result. The readers guard against a null result. setPhone, setRealName and
 * setUid dereference the stored result directly, so setLoginResult must already have stored one
 * with an account, plus a player for setPhone.
 */
package com.ixlavik.lingdo.unifylogin.tools.helper;

import android.text.TextUtils;

import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.SocialLoginId;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;

public class LoginSession {

	private static LoginSession instance;
	/**
	 * unitfylogin调用后返回的数据
	 */
	private UnifyLoginResult loginResult;

	/**
	 * socail 登录的数据
	 */
	private SocialLoginId socialLoginId;

	private static byte[] lock=new byte[0];
	
	private LoginSession(){

	}
	public static synchronized LoginSession getInstance(){
		
		synchronized (lock) {
			if(instance==null){
				instance=new LoginSession();
			}
		}
		return instance;
	}

	public UnifyLoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(UnifyLoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public SocialLoginId getSocialLoginId() {
		return socialLoginId;
	}

	public void setSocialLoginId(SocialLoginId socialLoginId) {
		this.socialLoginId = socialLoginId;
	}

	/**
	 * Returns true if either the account phone or the player phone is non-empty. Any exception,
	 * such as from a null account or player, yields false.
	 */
	public boolean hasPhone(){
		boolean state=false;
		try {
			state = loginResult!= null && (!TextUtils.isEmpty(loginResult.account.phone)||!TextUtils.isEmpty(loginResult.player
					.phone));
		}catch(Exception e){
			return false;
		}
		return state;
		
	}

	/**
	 * 是否在更换手机号: the account already has a phone, so a code for another phone changes it.
	 */
	public boolean isChangePhone(){
		return hasPhone();
	}

	/**
	 * 判断是否是匿名/黄码玩家
     */
	public boolean isSpecialLoginType(){
		// Matches login_type against three enum names. There is no catch here, so login_type must
		// be non-null whenever player is set.
		return loginResult!=null && loginResult.player!=null &&
		(loginResult.player.login_type.equals(LoginType.Huser.name()) || loginResult.player.login_type
				.equals(LoginType.Hcode.name())|| loginResult.player.login_type
				.equals(LoginType.Hphone.name()));
	}
	/**
	 * Returns null, not an empty string, when no player id is known.
	 */
	public String getPlayerId(){

		String playerid=null;

		if(loginResult!=null&&loginResult.player!=null&&!TextUtils.isEmpty(loginResult.player.player_id)){
			playerid=loginResult.player.player_id;
		}

		return playerid;
	}

	/**
	 * 设置手机号
	 */
	public void setPhone(String phone){
		// Writes through the shared instance rather than this. Both phones are set, so hasPhone
		// sees the new number either way.
		LoginSession.getInstance().getLoginResult().player.phone =phone;
		LoginSession.getInstance().getLoginResult().account.phone =phone;

	}

	/**
	 * 设置真实姓名
     */
	public void setRealName(String real_name){
		LoginSession.getInstance().getLoginResult().account.real_name = real_name;
	}

	/**
	 * 设置账号uid
     */
	public void setUid(String uid){
		LoginSession.getInstance().getLoginResult().account.uid = uid;
	}

}
