// Stand-in for the NetEase IM SDK's ChatRoomService: enter, leave and send text into a chat room.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public interface ChatRoomService {

	InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data);

	void exitChatRoom(String roomId);

	InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);
}
