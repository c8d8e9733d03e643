package com.ixlavik.lingdo.plugin.weixin.model;

/**
 * One share template of the list the SDK's server gives (Weixin/wechat_share_config_multi),
 * found by its code. Each detail holds a title (nickName), a text that may carry #playerId#
 * (unionId) and the link the extra parameters are added to (headImgUrl): authDetail for the
 * timeline, userDetail for friends.
 */
public class WeixinLoginInfo {

	public String code;

	public WeixinUserDetail authDetail;

	public WeixinUserDetail userDetail;

	public static class WeixinUserDetail {

		public String nickName;

		public String unionId;

		public String headImgUrl;
	}
}
