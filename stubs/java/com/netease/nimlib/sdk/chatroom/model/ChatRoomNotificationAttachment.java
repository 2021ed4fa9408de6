// Stand-in for the NetEase IM SDK's ChatRoomNotificationAttachment: a chat-room notification (member in,
// member out) and the nick of the member who caused it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class ChatRoomNotificationAttachment implements MsgAttachment {

	private final NotificationType type;
	private final String operatorNick;

	public ChatRoomNotificationAttachment(NotificationType type, String operatorNick) {
		this.type = type;
		this.operatorNick = operatorNick;
	}

	public NotificationType getType() {
		return type;
	}

	public String getOperatorNick() {
		return operatorNick;
	}
}
