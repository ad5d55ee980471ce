/*
 * Holds one comment or reply on a trend entry, built from individual values by the seven-argument
 * constructor or parsed from a JSON object by the JSONObject constructor. Reply fields (is_reply,
 * reply_user, reply_uid, replyAvatarPic) sit beside the commenter's own fields in one flat object.
 * The core text and user fields are public and also exposed through getters and setters, so either
 * access path reads the same state.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TrendComment implements Serializable {
	/**
	 * Public, so callers can read or change these six fields directly without the accessors;
	 * create_time and both avatar fields are reachable only through them.
	 */
	public String content;
	public String comment_user;
	public String comment_uid;
	public String is_reply;
	public String reply_user;
	public String reply_uid;
	private String create_time;
	private String commentAvatarPic;//评论人头像
	private String replyAvatarPic;//被回复人头像
	public TrendComment() {
	}

	public String getCommentAvatarPic() {
		return commentAvatarPic;
	}

	public String getComment_uid() {
		return comment_uid;
	}

	public String getComment_user() {
		return comment_user;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public String getReplyAvatarPic() {
		return replyAvatarPic;
	}

	public String getReply_uid() {
		return reply_uid;
	}

	public String getReply_user() {
		return reply_user;
	}

	public void setCommentAvatarPic(String commentAvatarPic) {
		this.commentAvatarPic = commentAvatarPic;
	}

	public void setComment_uid(String comment_uid) {
		this.comment_uid = comment_uid;
	}

	
	public void setComment_user(String comment_user) {
		this.comment_user = comment_user;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	public void setReplyAvatarPic(String replyAvatarPic) {
		this.replyAvatarPic = replyAvatarPic;
	}

	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}

	public void setReply_user(String reply_user) {
		this.reply_user = reply_user;
	}

	/**
	 * Does not take the two avatar values, so commentAvatarPic and replyAvatarPic stay null until
	 * their setters are called.
	 */
	public TrendComment(String content, String comment_user,
			String comment_uid, String is_reply, String reply_user,
			String reply_uid, String create_time) {
		super();
		this.content = content;
		this.comment_user = comment_user;
		this.comment_uid = comment_uid;
		this.is_reply = is_reply;
		this.reply_user = reply_user;
		this.reply_uid = reply_uid;
		this.create_time = create_time;
	}

	/**
	 * Goes through the setters; optString turns each missing key into "", so a non-null obj leaves
	 * no field null, while a null obj leaves all nine null.
	 */
	public TrendComment(JSONObject obj) {
		if (obj != null) {
			this.setContent(obj.optString("content"));
			this.setComment_user(obj.optString("comment_user"));
			this.setComment_uid(obj.optString("comment_uid"));
			this.setIs_reply(obj.optString("is_reply"));
			this.setReply_user(obj.optString("reply_user"));
			this.setReply_uid(obj.optString("reply_uid"));
			this.setCreate_time(obj.optString("create_time"));
			// These two keys are camelCase, matching the field names, unlike the snake_case keys
			// above.
			this.setCommentAvatarPic(obj.optString("commentAvatarPic"));
			this.setReplyAvatarPic(obj.optString("replyAvatarPic"));
		}
	}
}
