// Stand-in for the NetEase IM SDK's AuthService: login with an account and token.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {

	InvocationFuture<LoginInfo> login(LoginInfo info);
}
