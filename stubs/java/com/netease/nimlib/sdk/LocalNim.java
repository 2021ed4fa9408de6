// Stand-in for the NetEase IM service (not the vendor's code): a plain in-process IM service.
// Login always succeeds with the LoginInfo given. Entering a chat room remembers the nick used there and
// tells the receive observers with a ChatRoomMemberIn notification; leaving tells them with
// ChatRoomMemberExit. A message sent to a room goes to the room's other members only; the one member of
// this process is its sender, whose screens show it themselves, so it comes back to no one. Every answer
// arrives on the main thread, after the request's callback, as a server's push would.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LocalNim implements AuthService, ChatRoomService, ChatRoomServiceObserver {

	static final LocalNim INSTANCE = new LocalNim();

	private final Handler main = new Handler(Looper.getMainLooper());
	// 已进入的聊天室 -> 在该聊天室的昵称
	private final Map<String, String> rooms = new HashMap<String, String>();
	private final List<Observer<List<ChatRoomMessage>>> observers = new ArrayList<Observer<List<ChatRoomMessage>>>();

	@Override
	public InvocationFuture<LoginInfo> login(LoginInfo info) {
		return new Answer<LoginInfo>(info, null);
	}

	@Override
	public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
		final String roomId = data.getRoomId();
		final String nick = data.getNick();
		rooms.put(roomId, nick);
		return new Answer<EnterChatRoomResultData>(new EnterChatRoomResultData(roomId), new Runnable() {
			@Override
			public void run() {
				deliver(new ChatRoomMessage(roomId, null,
						new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberIn, nick), nick));
			}
		});
	}

	@Override
	public void exitChatRoom(String roomId) {
		String nick = rooms.remove(roomId);
		deliver(new ChatRoomMessage(roomId, null,
				new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberExit, nick), nick));
	}

	@Override
	public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
		// 推给聊天室的其他成员；本进程只有发送者一人，发送者自己收不到
		return new Answer<Void>(null, null);
	}

	@Override
	public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
		if (register) {
			observers.add(observer);
		} else {
			observers.remove(observer);
		}
	}

	/** 把一条聊天室消息推给接收观察者（主线程） */
	private void deliver(final ChatRoomMessage message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				for (Observer<List<ChatRoomMessage>> o : new ArrayList<Observer<List<ChatRoomMessage>>>(observers)) {
					o.onEvent(Collections.singletonList(message));
				}
			}
		});
	}

	/** 请求的应答：回调在主线程收到结果，之后再执行 then（如推送通知） */
	private class Answer<T> implements InvocationFuture<T> {
		private final T result;
		private final Runnable then;

		Answer(T result, Runnable then) {
			this.result = result;
			this.then = then;
		}

		@Override
		public void setCallback(final RequestCallback<T> callback) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(result);
					if (then != null) {
						main.post(then);
					}
				}
			});
		}
	}
}
