package com.ixlavik.lingdo.plugin.weixin.model;

/**
 * One WeChat share as WeixinPlugin.sendWeixinMessage reads it from the caller's map: msgType is
 * a WeixinMessage.TYPE_* value, shareType SHARE_TYPE_TIMELINE or SHARE_TYPE_FRIENDS.
 */
public class ShareMessage {

	public int msgType = -1;

	public int shareType = -1;

	public String title;

	public String description;

	public String text;

	public byte[] imageBytes;

	public String webUrl;

	/** A local image file, the thumbnail of an app-data share. */
	public String thumb;

	/** An image address, fetched as the thumbnail of a web-page share. */
	public String imageUrl;

	@Override
	public String toString() {
		return "ShareMessage{msgType=" + msgType + ", shareType=" + shareType + ", title=" + title
				+ ", description=" + description + ", text=" + text + ", image="
				+ (imageBytes == null ? "null" : imageBytes.length + " bytes") + ", webUrl=" + webUrl
				+ ", thumb=" + thumb + ", imageUrl=" + imageUrl + "}";
	}
}
