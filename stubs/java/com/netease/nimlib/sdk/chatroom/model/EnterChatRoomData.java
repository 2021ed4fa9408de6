// Stand-in for the NetEase IM SDK's EnterChatRoomData: which room to enter and the nick to use there.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class EnterChatRoomData {

	private final String roomId;
	private String nick;
	private Map<String, Object> notifyExtension;

	public EnterChatRoomData(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setNotifyExtension(Map<String, Object> notifyExtension) {
		this.notifyExtension = notifyExtension;
	}
}
