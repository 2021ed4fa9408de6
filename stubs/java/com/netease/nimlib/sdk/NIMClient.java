// Stand-in for the NetEase IM SDK's NIMClient (com.netease.nimlib.sdk), written from the app's callers.
// getService(Class) hands out the one in-process IM service (LocalNim), which answers login,
// chat-room enter/exit/send and the receive observers without any server.
package com.netease.nimlib.sdk;

public class NIMClient {

	public static <T> T getService(Class<T> service) {
		return service.cast(LocalNim.INSTANCE);
	}
}
