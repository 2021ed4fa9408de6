// Stand-in for the NetEase IM SDK's Observer: receives the events an observer is registered for.
package com.netease.nimlib.sdk;

public interface Observer<T> {

	void onEvent(T event);
}
