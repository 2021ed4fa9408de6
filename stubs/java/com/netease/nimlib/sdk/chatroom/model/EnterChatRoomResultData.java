// Stand-in for the NetEase IM SDK's EnterChatRoomResultData: the answer to entering a chat room.
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {

	private final String roomId;

	public EnterChatRoomResultData(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}
}
