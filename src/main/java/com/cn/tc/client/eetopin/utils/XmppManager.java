package com.cn.tc.client.eetopin.utils;

import android.net.Uri;
import android.util.Log;

import com.cn.tc.client.eetopin.service.IMservice;
import com.mellanix.base.utils.Configuration;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.xdata.Form;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The XMPP session of the older chat screens (smack): connection and login, chat messages, group
 * rooms (multi-user chat) and the keep-alive ping. The XMPP service runs on the host of
 * Configuration.HTTP_HOST, port 5222; group rooms are under its "conference." sub-domain.
 */
public class XmppManager {

	private static final String TAG = "XmppManager";
	private static final int PORT = 5222;
	private static final String RESOURCE = "android";
	private static final long JOIN_TIMEOUT_MS = 10000;

	/** Told how sending one chat message ended. */
	public interface SendMessageListener {
		void disconnected(Message sendmsg);

		void sendSuccessful(Message sendmsg);

		void sendFailed(Message sendmsg);
	}

	private static XmppManager instance;

	private XMPPTCPConnection connection;
	private IMservice.IMListener imListener;
	private PacketListener packetListener;
	private String userName;
	private String password;
	private String chatServer;
	private final Map<String, MultiUserChat> rooms = new HashMap<String, MultiUserChat>();
	private Thread pingThread;

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/** The XMPP domain: the host of the app's server. */
	private String serviceName() {
		String host = Uri.parse(Configuration.HTTP_HOST).getHost();
		return host == null ? "" : host;
	}

	/** Keeps the receiver of room and connection events. */
	public void init(IMservice.IMListener listener) {
		this.imListener = listener;
	}

	/** Keeps the receiver of every incoming packet (added on each connection). */
	public void setPacketListener(PacketListener listener) {
		this.packetListener = listener;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The "@domain..." part of this user's JID, as read after login. */
	public void setChatServer(String chatServer) {
		this.chatServer = chatServer;
	}

	/** "@" and the chat domain, appended to a user id to make its JID. */
	public String getChatServer() {
		return chatServer != null ? chatServer : "@" + serviceName();
	}

	/** "@conference." and the chat domain, appended to a room id to make its JID. */
	public String getMultiChatServer() {
		return "@conference." + serviceName();
	}

	public XMPPConnection getXmppConnection() {
		return connection;
	}

	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/** Connects to the XMPP service and registers the packet, invitation and connection listeners. */
	public synchronized void connectXMPP() throws XMPPException, SmackException, IOException {
		ConnectionConfiguration config = new ConnectionConfiguration(serviceName(), PORT, serviceName());
		config.setReconnectionAllowed(false);
		config.setSendPresence(false);
		connection = new XMPPTCPConnection(config);
		connection.connect();
		if (packetListener != null) {
			connection.addPacketListener(packetListener, new PacketFilter() {
				@Override
				public boolean accept(Packet packet) {
					return true;
				}
			});
		}
		MultiUserChat.addInvitationListener(connection, new InvitationListener() {
			@Override
			public void invitationReceived(XMPPConnection conn, String room, String inviter, String reason,
					String password, Message message) {
				if (imListener != null) {
					imListener.beinvited(room, inviter);
				}
			}
		});
		connection.addConnectionListener(new AbstractConnectionListener() {
			@Override
			public void connectionClosedOnError(Exception e) {
				// another login with the same account closes this stream with a conflict
				if (imListener != null && e instanceof XMPPException.StreamErrorException
						&& "conflict".equals(((XMPPException.StreamErrorException) e).getStreamError().getCode())) {
					imListener.loginConflict();
				}
			}
		});
	}

	/** Logs in with the user name and password set before. */
	public synchronized void login() throws XMPPException, SmackException, IOException {
		connection.login(userName, password, RESOURCE);
	}

	/** Sends presence available (online) or unavailable. */
	public void setOnlineStatus(boolean online) {
		if (!isConnected()) {
			return;
		}
		try {
			connection.sendPacket(new Presence(online ? Presence.Type.available : Presence.Type.unavailable));
		} catch (SmackException.NotConnectedException e) {
			Log.d(TAG, "setOnlineStatus: not connected");
		}
	}

	/** Sends a chat message; the listener learns whether it went out. */
	public void sendChatMessage(Message msg, SendMessageListener listener) {
		if (!isConnected() || !connection.isAuthenticated()) {
			listener.disconnected(msg);
			return;
		}
		try {
			connection.sendPacket(msg);
			listener.sendSuccessful(msg);
		} catch (SmackException.NotConnectedException e) {
			listener.disconnected(msg);
		} catch (Exception e) {
			e.printStackTrace();
			listener.sendFailed(msg);
		}
	}

	/**
	 * Pings the server every interval seconds, waiting timeout seconds for the answer; after
	 * maxFail failures in a row the listener's pingFailed is called.
	 */
	public synchronized void startPingThread(final int interval, final int timeout, final int maxFail) {
		if (pingThread != null) {
			pingThread.interrupt();
		}
		final XMPPTCPConnection conn = connection;
		pingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				int failed = 0;
				while (!Thread.currentThread().isInterrupted() && conn.isConnected()) {
					try {
						Thread.sleep(interval * 1000L);
						boolean ok = PingManager.getInstanceFor(conn).ping(serviceName(), timeout * 1000L);
						failed = ok ? 0 : failed + 1;
					} catch (InterruptedException e) {
						return;
					} catch (Exception e) {
						failed++;
					}
					if (failed >= maxFail) {
						failed = 0;
						if (imListener != null) {
							imListener.pingFailed();
						}
					}
				}
			}
		}, "xmpp-ping");
		pingThread.setDaemon(true);
		pingThread.start();
	}

	public synchronized void disconnectXMPP() {
		if (pingThread != null) {
			pingThread.interrupt();
			pingThread = null;
		}
		rooms.clear();
		if (connection != null && connection.isConnected()) {
			try {
				connection.disconnect();
			} catch (SmackException.NotConnectedException e) {
				Log.d(TAG, "disconnect: not connected");
			}
		}
	}

	/** Disconnects and drops the listeners (the service is ending). */
	public synchronized void uninitXMPP() {
		disconnectXMPP();
		connection = null;
		imListener = null;
		packetListener = null;
	}

	private String roomJid(String room) {
		return room.contains("@") ? room : room + getMultiChatServer();
	}

	private synchronized MultiUserChat room(String room) {
		String jid = roomJid(room);
		MultiUserChat muc = rooms.get(jid);
		if (muc == null) {
			muc = new MultiUserChat(connection, jid);
			rooms.put(jid, muc);
		}
		return muc;
	}

	/** Joins a room as nickname, asking for the last history messages; false when it fails. */
	public boolean joinRoom(String nickname, String room, int history) {
		if (!isConnected()) {
			return false;
		}
		try {
			DiscussionHistory discussionHistory = new DiscussionHistory();
			discussionHistory.setMaxStanzas(history);
			room(room).join(nickname, "", discussionHistory, JOIN_TIMEOUT_MS);
			return true;
		} catch (Exception e) {
			Log.d(TAG, "joinRoom " + room + " failed: " + e);
			return false;
		}
	}

	public void leaveRoom(String room) {
		if (!isConnected()) {
			return;
		}
		try {
			room(room).leave();
		} catch (SmackException.NotConnectedException e) {
			Log.d(TAG, "leaveRoom: not connected");
		}
		rooms.remove(roomJid(room));
	}

	/** Creates a lasting room named name, owned by nickname (password protected when one is given). */
	public void createRoom(String room, String name, String nickname, String roomPassword) throws Exception {
		MultiUserChat muc = room(room);
		muc.create(nickname);
		Form form = muc.getConfigurationForm().createAnswerForm();
		form.setAnswer("muc#roomconfig_roomname", name);
		form.setAnswer("muc#roomconfig_persistentroom", true);
		if (roomPassword != null && roomPassword.length() > 0) {
			form.setAnswer("muc#roomconfig_passwordprotectedroom", true);
			form.setAnswer("muc#roomconfig_roomsecret", roomPassword);
		}
		muc.sendConfigurationForm(form);
	}

	public void destroyRoom(String room) {
		try {
			room(room).destroy("", null);
		} catch (Exception e) {
			Log.d(TAG, "destroyRoom " + room + " failed: " + e);
		}
		rooms.remove(roomJid(room));
	}

	/** Invites the user with JID userJid into room. */
	public void inviteMultiUser(String userJid, String room, String reason) {
		try {
			room(room).invite(userJid, reason);
		} catch (Exception e) {
			Log.d(TAG, "invite " + userJid + " failed: " + e);
		}
	}

	/** Removes the member with this nickname from room. */
	public void kickUser(String room, String nickname, String reason) {
		try {
			room(room).kickParticipant(nickname, reason);
		} catch (Exception e) {
			Log.d(TAG, "kick " + nickname + " failed: " + e);
		}
	}

	/** The room extension of a packet, or null. */
	public MUCUser getMUCUserExtension(Packet packet) {
		return (MUCUser) packet.getExtension("x", "http://jabber.org/protocol/muc#user");
	}

	/** When a delayed (offline or room history) packet was first sent, or null for a live one. */
	public Date getDateOfflineMessage(Packet packet) {
		DelayInformation delay = (DelayInformation) packet.getExtension("delay", "urn:xmpp:delay");
		if (delay == null) {
			delay = (DelayInformation) packet.getExtension("x", "jabber:x:delay");
		}
		return delay == null ? null : delay.getStamp();
	}

	private XmppManager() {
	}
}
