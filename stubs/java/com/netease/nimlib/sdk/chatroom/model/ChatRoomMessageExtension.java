// Stand-in for the NetEase IM SDK's ChatRoomMessageExtension: the sender's details of a chat-room message.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMessageExtension {

	private final String senderNick;

	public ChatRoomMessageExtension(String senderNick) {
		this.senderNick = senderNick;
	}

	public String getSenderNick() {
		return senderNick;
	}
}
