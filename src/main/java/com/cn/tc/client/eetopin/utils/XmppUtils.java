package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.tencent.qcloud.chat.utils.FileUtil;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helpers of the XMPP chat: JIDs ("user@domain", rooms "gid@conference.domain/nickname"), chat
 * messages with their properties (type, send_time, name, avatar_path, ent_id, grouptype,
 * atlist_globalid, groupname), voice bodies ("url,localpath,seconds") and the user's group list.
 */
public class XmppUtils {

	/** The user (or room) part of a JID. */
	public static String getUsername(String jid) {
		if (jid == null) {
			return "";
		}
		int at = jid.indexOf('@');
		return at < 0 ? jid : jid.substring(0, at);
	}

	/** True for a room JID. */
	public static boolean isMultiGroup(String jid) {
		return jid != null && jid.contains("@conference.");
	}

	/** The room JID without the member nickname. */
	public static String getRoomJid(String from) {
		int slash = from.indexOf('/');
		return slash < 0 ? from : from.substring(0, slash);
	}

	/** The member nickname of a room JID ("" when none). */
	public static String getGroupTo(String from) {
		int slash = from.indexOf('/');
		return slash < 0 ? "" : from.substring(slash + 1);
	}

	/** True when the group is one of the user's service groups (is_ent "2"). */
	public static boolean isServiceGroup(String gid) {
		JYGroupInfo group = EETOPINApplication.getInstance().getGroupByGid(gid);
		return group != null && "2".equals(group.getis_ent());
	}

	/** A topic group is named after the topic's title, else its id. */
	public static String getGroupName(String title, String gid) {
		return TextUtils.isEmpty(title) ? gid : title;
	}

	/** A chat message to send, with its properties. */
	public static Message packageMessage(String from, String to, String pkgId, int type, String body, String name,
			String avatarPath, long sendTime, String entId, int grouptype, String atlist, String groupname) {
		Message message = new Message(to, isMultiGroup(to) ? Message.Type.groupchat : Message.Type.chat);
		if (!TextUtils.isEmpty(pkgId)) {
			message.setPacketID(pkgId);
		}
		message.setFrom(from);
		message.setBody(body);
		JivePropertiesManager.addProperty(message, "type", type);
		JivePropertiesManager.addProperty(message, "send_time", sendTime);
		JivePropertiesManager.addProperty(message, "name", name == null ? "" : name);
		JivePropertiesManager.addProperty(message, "avatar_path", avatarPath == null ? "" : avatarPath);
		JivePropertiesManager.addProperty(message, "ent_id", entId == null ? "" : entId);
		JivePropertiesManager.addProperty(message, "grouptype", grouptype);
		JivePropertiesManager.addProperty(message, "atlist_globalid", atlist == null ? "" : atlist);
		JivePropertiesManager.addProperty(message, "groupname", groupname == null ? "" : groupname);
		return message;
	}

	/** The message to send for a stored chat message (same packet id). */
	public static Message packageMessage(ChatMessageText text) {
		return packageMessage(text.getFrom(), text.getTo(), text.getPkgID(), text.getChatType(), text.getMessage(),
				text.getNickName(), text.getHead_image_url(), text.getSendTime(), text.getEntid(), text.getGrouptype(),
				text.getAtlist_globalid(), text.getGroupname());
	}

	/** The stored row of an own message being sent (state 2, sending). */
	public static ChatMessageText packageChatMessage(Message message) {
		ChatMessageText text = new ChatMessageText();
		text.setPkgID(message.getPacketID());
		text.setFrom(message.getFrom());
		text.setTo(message.getTo());
		text.setGroupFrom(message.getFrom());
		text.setMessage(message.getBody());
		text.setLayoutID(1);
		text.setState(2);
		text.setSaveTime(System.currentTimeMillis());
		Object value = JivePropertiesManager.getProperty(message, "type");
		text.setChatType(value instanceof Integer ? (Integer) value : 0);
		value = JivePropertiesManager.getProperty(message, "send_time");
		text.setSendTime(value instanceof Long ? (Long) value : System.currentTimeMillis());
		text.setNickName((String) JivePropertiesManager.getProperty(message, "name"));
		text.setHead_image_url((String) JivePropertiesManager.getProperty(message, "avatar_path"));
		text.setEntid((String) JivePropertiesManager.getProperty(message, "ent_id"));
		value = JivePropertiesManager.getProperty(message, "grouptype");
		text.setGrouptype(value instanceof Integer ? (Integer) value : -1);
		text.setAtlist_globalid((String) JivePropertiesManager.getProperty(message, "atlist_globalid"));
		text.setGroupname((String) JivePropertiesManager.getProperty(message, "groupname"));
		return text;
	}

	/** Sends a system message (type 11 rename, 12 leave, 13 join, 14 kick) into a room. */
	public static void sendSysMessage(Context context, String from, String roomJid, int type, String body,
			String name, String avatarPath, String entId) {
		Message message = packageMessage(from, roomJid, null, type, body, name, avatarPath,
				System.currentTimeMillis(), entId, -1, "", "");
		XmppManager.getInstance().sendChatMessage(message, new XmppManager.SendMessageListener() {
			@Override
			public void disconnected(Message sendmsg) {
			}

			@Override
			public void sendSuccessful(Message sendmsg) {
			}

			@Override
			public void sendFailed(Message sendmsg) {
			}
		});
	}

	/**
	 * After first joining or creating a group: adds it to the user's group list (kept on disk), and
	 * puts it in the chat list with a first system line.
	 */
	public static void doFirstJoinCreate(String myJid, String isEnt, String entId, String userId, String gid,
			String nickname, String avatarPath, String hint, int grouptype, Context context) {
		ArrayList<JYGroupInfo> groups = EETOPINApplication.getInstance().getMyGroupList();
		if (EETOPINApplication.getInstance().getGroupByGid(gid) == null) {
			groups.add(new JYGroupInfo(gid, isEnt, entId, userId, nickname, "", avatarPath));
			saveGroupInfoLocal(context);
		}
		String roomJid = gid + XmppManager.getInstance().getMultiChatServer();
		SQLChatMessageDao.getInstance(context).saveGChatList(myJid, roomJid, nickname, avatarPath, isEnt, grouptype, entId);
		if (!TextUtils.isEmpty(hint)) {
			SQLChatMessageDao.getInstance(context).insertSysMessageHistory(myJid, roomJid, hint);
		}
	}

	/** Drops a group from the user's group list (kept on disk). */
	public static void removeGroupInfo(String roomJid, Context context) {
		String gid = Utils.getRoomJidInt(roomJid);
		Iterator<JYGroupInfo> it = EETOPINApplication.getInstance().getMyGroupList().iterator();
		while (it.hasNext()) {
			if (gid.equals(it.next().getGroup_id())) {
				it.remove();
			}
		}
		saveGroupInfoLocal(context);
	}

	private static File groupFile(Context context) {
		String userId = SharedPref.getInstance("sharedpref", context).getSharePrefString("userId", "");
		return new File(context.getFilesDir(), "jy_groups_" + userId);
	}

	/** Writes the user's group list to disk. */
	public static void saveGroupInfoLocal(Context context) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(groupFile(context)))) {
			out.writeObject(new ArrayList<JYGroupInfo>(EETOPINApplication.getInstance().getMyGroupList()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the user's group list from disk (kept as it is when there is none). */
	@SuppressWarnings("unchecked")
	public static void loadGroupInfoLocal(Context context) {
		File file = groupFile(context);
		if (!file.exists()) {
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			ArrayList<JYGroupInfo> groups = (ArrayList<JYGroupInfo>) in.readObject();
			ArrayList<JYGroupInfo> mine = EETOPINApplication.getInstance().getMyGroupList();
			mine.clear();
			mine.addAll(groups);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Clears the unread count of a chat in MSG_NEW_CHAT_COUNT ("jid,count,jid,count..."). */
	public static void clearNewsCount(String to, Context context) {
		SharedPref prefs = SharedPref.getInstance("sharedpref", context);
		String[] parts = prefs.getSharePrefString("MSG_NEW_CHAT_COUNT", "").split(",");
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i + 1 < parts.length; i += 2) {
			if (!parts[i].equals(to)) {
				kept.append(kept.length() > 0 ? "," : "").append(parts[i]).append(',').append(parts[i + 1]);
			}
		}
		prefs.putSharePrefString("MSG_NEW_CHAT_COUNT", kept.toString());
		if (kept.length() == 0) {
			prefs.putSharePrefBoolean("JY_HAS_NEW_MSG", false);
		}
	}

	/** The body of a voice message: "url,localpath,seconds". */
	public static String packageLocalAudioBody(String url, String path, long seconds) {
		return (url == null ? "" : url) + "," + (path == null ? "" : path) + "," + seconds;
	}

	/** Replaces part index (0 url, 1 local path) of a voice body. */
	public static String replaceAudioBody(String value, String body, int index) {
		String[] parts = (body + ",,").split(",", -1);
		parts[index] = value == null ? "" : value;
		return parts[0] + "," + parts[1] + "," + parts[2];
	}

	/** The voice body to send: the local path is of no use to the receiver. */
	public static String packageSendAudioBody(String body) {
		return replaceAudioBody("", body, 1);
	}

	/** The local file and length of a voice body (the flag the callers pass is not needed here). */
	public static VoiceEntity analyseMsgBody(String body, boolean send) {
		String[] parts = ((body == null ? "" : body) + ",,").split(",", -1);
		VoiceEntity voice = new VoiceEntity();
		voice.setFileName(parts[1]);
		try {
			voice.setVoiceTime(Long.parseLong(parts[2].trim()));
		} catch (NumberFormatException e) {
			voice.setVoiceTime(0);
		}
		return voice;
	}

	/** The cache file of a voice address. */
	private static String cachePath(String url) {
		return FileUtil.getCacheFilePath(Integer.toHexString(url.hashCode()) + ".amr");
	}

	/** The cached file of a voice body whose local path is missing, when it has been fetched; else null. */
	public static String checkAudioLocalFile(String body) {
		String[] parts = (body + ",,").split(",", -1);
		if (!TextUtils.isEmpty(parts[1]) && new File(parts[1]).exists()) {
			return null;
		}
		if (TextUtils.isEmpty(parts[0])) {
			return null;
		}
		String path = cachePath(parts[0]);
		return new File(path).exists() ? path : null;
	}

	/** What to play for a voice body: its local file when present, else its address. */
	public static String getAudioPlayPath(String body) {
		String[] parts = (body + ",,").split(",", -1);
		if (!TextUtils.isEmpty(parts[1]) && new File(parts[1]).exists()) {
			return parts[1];
		}
		return parts[0];
	}

	private XmppUtils() {
	}
}
