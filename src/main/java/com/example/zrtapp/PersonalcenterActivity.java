/*
 * Logs a user in and stores the profile before opening MainActivity. A tap on the login button
 * with both fields filled calls login, which posts the name and password through MyTask. On code 1
 * the response is parsed into UserInfoBean and Const.info, and nickname, uid, accid and yuntoken
 * are copied into fields. The handler then continues on one of three paths. Message 3, sent when
 * no token exists, runs createRoom first. Message 1 writes everything to the "user" preferences
 * and opens MainActivity in a new task. Message 2 shows the wrong-credentials toast. doLogin signs
 * in to the NIM SDK with accid and yuntoken.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.activity.MainActivity;
import com.sylelix.bean.UserInfoBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.person.Const;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import dialog.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class PersonalcenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView forget;
    private TextView regist;
    private Button back;
    private Button button;
    private CheckBox person_agree_cb;
    private EditText person_name;
    private EditText person_password;
    /**
     * Created in onCreate before initView wires the clicks, so every click path finds it.
     */
    private Handler handler;
    /**
     * Request body for createRoom, kept as a field because the anonymous request reads it only
     * when doRequest runs.
     */
    private HashMap<String, String> params;
    /**
     * accid and yuntoken are filled from the login response and may be overwritten by createRoom;
     * message 1 saves whatever they hold at that moment.
     */
    private String accid;
    private String yuntoken;
    private String nickname;
    private String uid;
    /**
     * The whole parsed login response; message 1 dereferences its data, and login assigns it only
     * when code is 1, before any message 1 or 3 can be sent.
     */
    private UserInfoBean userInfoBean;
    /**
     * Created only in login and null before then, which is why message 2 checks it.
     */
    private LoadingDialog loadingDialog;
    HashMap<String, String> paramsdenglu;//登陆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 completes the login by persisting the profile and leaving this screen.
                if (msg.what == 1) {
                    loadingDialog.dismiss();
                    SharedPreferences prefrences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefrences.edit();
                    editor.putString("uid", uid);
                    editor.putString("name", nickname);
                    editor.putString("accid", accid);
                    editor.putString("token", yuntoken);
                    // The stored head image is the server host prefixed to the relative imgurl,
                    // e.g. imgurl /u/a.png becomes the host followed by /u/a.png.
                    editor.putString("headimg", "http://203.0.113.10" + userInfoBean.getData().getImgurl());
                    editor.putString("sex", userInfoBean.getData().getSex());
                    editor.putString("room_num", userInfoBean.getData().getRoom_num());
                    editor.putString("flag", userInfoBean.getData().getFlag());
                    editor.putString("xx_count", userInfoBean.getData().getXx_count());
                    editor.putString("channel", userInfoBean.getData().getChannel());
                    editor.putString("game", userInfoBean.getData().getGame());
                    editor.putString("VipNo", userInfoBean.getData().getVipNo());
                    editor.putString("is_open", userInfoBean.getData().getIs_open());
                    editor.putString("member", userInfoBean.getData().getMember());
                    // commit writes synchronously, so MainActivity reads the new values when it
                    // starts.
                    editor.commit();
                    Toast.makeText(PersonalcenterActivity.this, "登陆成功！", Toast.LENGTH_SHORT).show();
                    // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so
                    // Back does not return to login.
                    Intent intent = new Intent(PersonalcenterActivity.this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (msg.what == 2) {
                    // no dialog exists yet when the fields were left empty
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(PersonalcenterActivity.this, "账号或密码错误，请重新输入", Toast.LENGTH_SHORT).show();

                } else if (msg.what == 3) {
                    // Sent by login when no chat token was returned; uid is passed as the accid
                    // argument.
                    createRoom(uid, nickname);
                }
            }
        };
        initView();
    }

    /**
     * Asks the server for an accid and token for this user. Every outcome sends message 1: code 0,
     * any other code, a JSON error or a network error. So login always completes, and only a
     * nonzero code with a data object replaces accid and yuntoken.
     */
    private void createRoom(final String userAccid, final String userName) {
        params = new HashMap<>();
        params.put("name", userName);
        params.put("accid", userAccid);
        MyTask.IRequest request = new MyTask.IRequest() {
            @Override
            public Object doRequest() {
                return Httputil.doPost("http://www.appserver.example/phone/web/index.php/Live/Live/createUserId", params);
            }
        };

        MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

            @Override
            public void seccess(Object t) {
                LogUtil.e("请求成功");

                try {
                    JSONObject obj = new JSONObject(t.toString());
                    int code = obj.getInt("code");
                    LogUtil.e("请求成功");
                    LogUtil.e("code=" + code);
                    // Code 0 keeps the accid and token from the login response, possibly empty.
                    if (code == 0) {
                        handler.sendEmptyMessage(1);
                    } else {

                        JSONObject data = obj.getJSONObject("data");

                        accid = data.getString("accid");
                        yuntoken = data.getString("token");
                        handler.sendEmptyMessage(1);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }

            }

            @Override
            public void error(String msg) {
                Toast.makeText(PersonalcenterActivity.this, "请求网络失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                LogUtil.e("请求网络失败，请稍后重试。");
                handler.sendEmptyMessage(1);
            }
        };

        MyTask task = new MyTask(request, callBack);
        task.execute();
    }

    //登录网易云信
    public void doLogin() {
        // 创建登录对象
        LoginInfo info = new LoginInfo(accid, yuntoken);
        // On success it shows the same toast and opens MainActivity as message 1 does, but saves
        // no preferences, then finishes this screen; failure or an exception sends message 2.
        // loadingDialog must already exist, since every branch dismisses it.
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        loadingDialog.dismiss();
                        LogUtil.e(loginInfo.toString());

                        Toast.makeText(PersonalcenterActivity.this, "登陆成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PersonalcenterActivity.this, MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onFailed(int code) {
                        loadingDialog.dismiss();
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        loadingDialog.dismiss();
                        handler.sendEmptyMessage(2);
                    }
                };

        // login returns at once; the callback receives the outcome later.
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    private void initView()

    {

        person_agree_cb = (CheckBox) findViewById(R.id.person_agree_cb);

        regist = (TextView) findViewById(R.id.person_registered);
        findViewById(R.id.person_back).setOnClickListener(this);
        forget = (TextView) findViewById(R.id.person_forget);
        button = (Button) findViewById(R.id.person_login_bt);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);
        button.setOnClickListener(this);
        person_name = (EditText) findViewById(R.id.person_name);
        person_password = (EditText) findViewById(R.id.person_password);

    }


    /**
     * Dispatches on the clicked view's id: back, login, register or forgot password.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.person_back:
                finish();
                break;

            case R.id.person_login_bt:

                String name = person_name.getText().toString();
                String pwd = person_password.getText().toString();

                // An empty name or password sends message 2 without creating a dialog;
                // whitespace-only input passes this check and is sent to the server.
                if (name.length() == 0 || pwd.length() == 0)

                {

                    handler.sendEmptyMessage(2);

                }

                else

                {
                    login(name, pwd);

                }

                break;

            case R.id.person_registered:
                startActivity(new Intent(PersonalcenterActivity.this, RegisteredActivity.class));

                break;

            case R.id.person_forget:
                startActivity(new Intent(PersonalcenterActivity.this, ForgetActivity.class));

                break;

        }
    }

    /**
     * Shows the loading dialog, then posts pwd and uname through MyTask; the dialog stays open
     * until a handler message or the error callback closes it.
     */
    private void login(String name, String pwd) {
        loadingDialog = new LoadingDialog(this, "登录中");
        loadingDialog.show();
        paramsdenglu = new HashMap<>();
        paramsdenglu.put("pwd", pwd);
        paramsdenglu.put("uname", name);
        LogUtil.e("str=http://www.appserver.example/mobile_api/login.php");
        MyTask.IRequest request = new MyTask.IRequest() {
            @Override
            public Object doRequest() {
                return Httputil.doPost("http://www.appserver.example/mobile_api/login.php", paramsdenglu);
            }
        };

        MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
            @Override
            public void seccess(Object t) {
                LogUtil.e("PersonalcenterActivity请求成功");

                // A null response is ignored.
                if (t != null) {
                    try {
                        JSONObject obj = new JSONObject(t.toString());
                        int code = obj.getInt("code");
                        LogUtil.e("code=" + code);
                        // Only code 1 is parsed into UserInfoBean; any other code counts as a
                        // rejected login and sends message 2.
                        if (code == 1) {
                            Gson gson = new Gson();
                            userInfoBean = gson.fromJson(t.toString(), UserInfoBean.class);
                        } else {
                            handler.sendEmptyMessage(2);
                            return;
                        }

                        JSONObject data = obj.getJSONObject("data");
                        // Const.info is set before the string fields are read, so it already holds
                        // the profile even if a later getString throws and message 2 follows.
                        Const.info=userInfoBean.getData();
                        nickname = data.getString("nickname");
                        uid = data.getString("uid");
                        accid = data.getString("accid");
                        yuntoken = data.getString("yuntoken");
                        LogUtil.e("nikeName=" + nickname + "uid=" + uid);

                        // A missing token, or the literal text null, routes through createRoom via
                        // message 3.
                        if (TextUtils.isEmpty(yuntoken) || yuntoken.equals("null")) {
                            Log.e("login", "没有注册云信，重新注册");
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(1);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void error(String msg) {
                Toast.makeText(PersonalcenterActivity.this, "请求网络失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                LogUtil.e("请求网络失败，请稍后重试。");
                // A network failure closes the dialog here; no handler message is sent.
                loadingDialog.dismiss();
            }
        };

        MyTask task = new MyTask(request, callBack);
        task.execute();
    }

}
