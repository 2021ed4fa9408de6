// Stand-in for the NetEase IM SDK's ChatRoomMessageBuilder: builds a text message for a chat room.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class ChatRoomMessageBuilder {

	public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
		return new ChatRoomMessage(roomId, text, null, null);
	}
}
