// Stand-in for the NetEase IM SDK's NotificationType: the kinds of chat-room notification the app reads.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
	ChatRoomMemberIn,
	ChatRoomMemberExit
}
