// Stand-in for the NetEase IM SDK's ChatRoomServiceObserver: (un)registers the observer that receives
// chat-room messages, a list at a time.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {

	void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
