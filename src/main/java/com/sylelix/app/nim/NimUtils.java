/*
 * Wraps the NIM messaging SDK for a chat room flow: log in with the accid and token kept in the
 * user preferences, enter a room under the stored nickname, send text messages, and leave. Results
 * are not returned. They are posted as empty messages to the Handler given at construction, so the
 * caller drives the next step from its handleMessage. Login posts 888 or 800, entering a room
 * posts 777 or 700, and a sent message posts 555. A caller can therefore call enterRoom only after
 * receiving 888.
 */
package com.sylelix.app.nim;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.sylelix.utils.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.HashMap;
import java.util.Map;

public class NimUtils {
    private Context context;
    private String token;
    private String accid;
    /**
     * Receives every result code from the SDK callbacks. A failed sendMessage posts nothing to it
     * and only shows a toast.
     */
    private Handler handler;
    private String nickname;

    public NimUtils(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 登陆云信
     */
    public void doLogin() {
        // Both credentials fall back to empty strings when they are not stored, and the login
        // request is still sent with them.
        accid = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("accid", "");
        token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");
        LoginInfo loginInfo = new LoginInfo(accid, token);


        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtil.e("\u767b\u9646\u4e91\u4fe1" + loginInfo.getAccount());
                handler.sendEmptyMessage(888);
            }

            @Override
            public void onFailed(int i) {
                LogUtil.e("\u767b\u9646\u4e91\u4fe1" + i);
                handler.sendEmptyMessage(800);
            }

            @Override
            public void onException(Throwable throwable) {
                // An exception is reported exactly like a failure, with the same 800 code, so the
                // caller cannot tell the two apart.
                handler.sendEmptyMessage(800);
            }
        };
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }

    public void enterRoom(String roomId) {
        // The nickname falls back to empty when no name is stored. It is used both as the room
        // nick and inside the notify extension.
        nickname = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("name", "");
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        Log.e("jinru", nickname);
        Map<String, Object> notify = new HashMap<>();
        // The extension maps a fixed key to the nickname with the same marker appended, so a
        // nickname Lee gives the value Lee^O^. It is attached to the entry through
        // setNotifyExtension.
        notify.put("^O^", nickname + "^O^");

        data.setNick(nickname);
        data.setNotifyExtension(notify);

        RequestCallback<EnterChatRoomResultData> callback = new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                LogUtil.e("\u767b\u9646\u4e91\u4fe1\u804a\u5929\u5ba4" + enterChatRoomResultData.getRoomId());
                handler.sendEmptyMessage(777);
            }

            @Override
            public void onFailed(int i) {
                LogUtil.e("\u767b\u9646\u4e91\u4fe1\u804a\u5929\u5ba4" + i);
                handler.sendEmptyMessage(700);
            }

            @Override
            public void onException(Throwable throwable) {
                handler.sendEmptyMessage(700);
            }
        };
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data)
                .setCallback(callback);
    }

    public void sendMessage(String roomId, String content) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);
        // The false argument is the SDK's resend flag, so each call here is a first send of a
        // newly built message.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(context, "\u6d88\u606f\u53d1\u9001\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                        // Only success reaches the handler. Failure and exception show a toast and
                        // post no code.
                        handler.sendEmptyMessage(555);
                    }

                    @Override
                    public void onFailed(int i) {
                        Toast.makeText(context, "\u6d88\u606f\u53d1\u9001\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Toast.makeText(context, "\u6d88\u606f\u53d1\u9001\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void exitRoom(String roomId) {
        // Leaves without any callback, so the caller gets no confirmation or error for the exit.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

}
