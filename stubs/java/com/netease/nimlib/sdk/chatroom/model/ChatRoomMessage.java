// Stand-in for the NetEase IM SDK's ChatRoomMessage: one chat-room message (text, or a notification
// carried in its attachment) with the sender's nick.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class ChatRoomMessage {

	private final String sessionId;
	private final String content;
	private final MsgAttachment attachment;
	private final String fromNick;
	private final ChatRoomMessageExtension extension;

	public ChatRoomMessage(String sessionId, String content, MsgAttachment attachment, String fromNick) {
		this.sessionId = sessionId;
		this.content = content;
		this.attachment = attachment;
		this.fromNick = fromNick;
		this.extension = new ChatRoomMessageExtension(fromNick);
	}

	/** 聊天室 id */
	public String getSessionId() {
		return sessionId;
	}

	public String getContent() {
		return content;
	}

	public MsgAttachment getAttachment() {
		return attachment;
	}

	public String getFromNick() {
		return fromNick;
	}

	public ChatRoomMessageExtension getChatRoomMessageExtension() {
		return extension;
	}
}
