/*
 * Registration screen that collects a phone number, nickname, password twice and an SMS code, and
 * posts them to register.php. The code link sends the phone to the SMS endpoint and starts a
 * countdown driven by the handler and the shared counter i, one message per second, during which
 * the link cannot be clicked. Request callbacks report mostly by posting numbered messages to the
 * handler, which shows the matching toast, ends the countdown, or closes the screen after a
 * successful registration.
 */
package com.example.zrtapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {

    private EditText registered_name;//手机号
    private EditText registered_nikename;//昵称
    private EditText registered_pwd;//密码
    private EditText registered_repwd;//确认密码
    private String url;
    private HashMap<String, String> params;
    private HashMap<String, String> params2;
    private TextView huoqu;
    private Button registered_login_bt;
    private EditText shuruyanzhengma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        // Created before initView so it exists before any click can post to it; the case numbers
        // below are posted by onClick and by the request callbacks.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // Countdown tick: starting from 60, the first tick shows 59, the next 58 a
                        // second later, down to 1; when a tick finds i at 0 the link text and
                        // clickability come back and i is reset to 60 for the next round.
                        if (i > 0) {
                            huoqu.setText(i + "");
                            huoqu.setClickable(false);
                            showTime();
                        } else {
                            huoqu.setText("获取验证码");
                            huoqu.setClickable(true);
                            i = 60;
                        }

                    }
                    break;
                    case 2: {
                        Toast.makeText(RegisteredActivity.this, "请输入正确的手机号码", 0).show();
                    }
                    break;
                    case 3: {
                        Toast.makeText(RegisteredActivity.this, "发送短信成功", 0).show();
                    }
                    break;
                    case 4: {
                        Toast.makeText(RegisteredActivity.this, "发送短信失败，请稍后再试", 0).show();
                    }
                    break;
                    // After a successful code check, re-checks the phone pattern and the two
                    // passwords; a mismatch only shows a toast, and nothing is sent from this
                    // case.
                    case 5: {
                    	//验证码正确后校验输入
                        String name = registered_name.getText().toString();
                        String nikename1 = registered_nikename.getText().toString();
                        Pattern p = Pattern
                                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
                        Matcher m = p.matcher(name);
                        if (!m.matches()) {//如果不是手机号码
                            Toast.makeText(RegisteredActivity.this, "请输入正确的手机号码。", 0).show();
                            return;
                        }
                        String pwd = registered_pwd.getText().toString();
                        String repwd = registered_repwd.getText().toString();
                        if (!pwd.equals(repwd)) {
                            Toast.makeText(RegisteredActivity.this, "两次输入的密码不一样，请重新输入。", 0).show();
                        }
                    }
                    break;
                    case 6: {
                        Toast.makeText(RegisteredActivity.this, "验证码错误，请重新输入", 0).show();
                    }
                    break;
                    case 7: {
                        Toast.makeText(RegisteredActivity.this, "请输入验证码", 0).show();

                    }
                    break;
                    case 99: {
                        Toast.makeText(RegisteredActivity.this, "注册成功！", 0).show();
                        RegisteredActivity.this.finish();

                    }
                    break;
                    case 90: {
                        Toast.makeText(RegisteredActivity.this, "注册失败，昵称已存在，或该手机已被注册！", 0).show();
                    }
                    break;
                }
            }
        };
        initView();
    }

    private Handler handler;
    /**
     * Seconds left in the SMS countdown, shared by showTime, the handler and the SMS error
     * callback; 60 means no countdown is running.
     */
    private int i = 60;

    private void initView() {
        huoqu = (TextView) findViewById(R.id.forget_huoquyanzhengma);
        huoqu.setOnClickListener(this);
        shuruyanzhengma = (EditText) findViewById(R.id.forget_password);
        findViewById(R.id.registered_back).setOnClickListener(this);
        findViewById(R.id.registered_login_tv).setOnClickListener(this);

        registered_name = (EditText) findViewById(R.id.registered_name);
        registered_nikename = (EditText) findViewById(R.id.registered_nikename);
        registered_pwd = (EditText) findViewById(R.id.registered_pwd);
        registered_repwd = (EditText) findViewById(R.id.registered_repwd);
        registered_login_bt = (Button) findViewById(R.id.registered_login_bt);
        registered_login_bt.setOnClickListener(this);
    }

    /**
     * Posts the phone number to the SMS endpoint; code 1 in the reply posts message 3 (sent) and
     * any other code posts 4 (failed).
     */
    private void huoquyanzhengma(String text) {
        params = new HashMap<String, String>();
        params.put("phone", text);
        //创建异步请求任务的Task
        MyTask.IRequest request;
        request = new MyTask.IRequest() {

            @Override
            public Object doRequest() {
                return Httputil.doPost("http://www.app-backend.example/mobile_api/vippwdapi.php", params);
            }
        };

        //创建异步请求回调对象
        MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

            @Override
            public void seccess(Object obj) {
                try {
                    JSONObject jobj = new JSONObject(obj.toString());
                    int code = jobj.getInt("code");
                    if (code == 1) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no code is only logged, so no toast appears
                    // and the countdown keeps running.
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String msg) {
                // Dropping the queued tick and forcing i to 0 makes message 1 end the countdown at
                // once and re-enable the link, then message 4 shows the failure toast.
                handler.removeMessages(1);
                i = 0;
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(4);
            }
        };
        MyTask myTask = new MyTask(request, callBack);
        myTask.execute();
    }

    private void showTime() {
        // Decrements first, then schedules the next tick one second later; each handled tick calls
        // back here while i is still above 0.
        i--;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_huoquyanzhengma:
                String str = registered_name.getText().toString();
                // Only the length is checked here, so any 11 characters start an SMS request; the
                // full phone pattern is checked only when registering.
                if (str.length() != 11) {
                    handler.sendEmptyMessage(2);
                } else {
                    huoquyanzhengma(str);// 短信接口
                    LogUtil.e("phoneName=" + registered_name.getText().toString());
                    // The countdown starts straight away rather than after the reply, and the link
                    // stays clickable until the first tick is handled a second later.
                    showTime();
                }
                break;
            case R.id.registered_back://返回按钮
                finish();
                break;
            case R.id.registered_login_tv://登录按钮
                finish();
                break;
            // Checks run in order: phone pattern, non-empty code, matching passwords, non-empty
            // nickname; the first failure shows a toast and returns without sending anything.
            case R.id.registered_login_bt://注册按钮.
                //获取当前界面的手机号和验证码
                String name = registered_name.getText().toString();
                String nikename=registered_nikename.getText().toString();
                Pattern p = Pattern
                        .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
                Matcher m = p.matcher(name);
                if (!m.matches()) {
                    Toast.makeText(RegisteredActivity.this, "请输入正确的手机号码。", 0).show();
                    return;
                }
                String pwd = registered_pwd.getText().toString();
                String repwd = registered_repwd.getText().toString();
                String yanzhengma=shuruyanzhengma.getText().toString();
                if(TextUtils.isEmpty(yanzhengma)){
                	Toast.makeText(RegisteredActivity.this, "验证码不能为空", 0).show();
                	return;
                }
                // Compared exactly, so "abc" and "abc " differ and stop registration here.
                if (!pwd.equals(repwd)) {
                    Toast.makeText(RegisteredActivity.this, "两次输入的密码不一样，请重新输入", 0).show();
                    return;
                }
                if(TextUtils.isEmpty(nikename)){
                	Toast.makeText(RegisteredActivity.this, "昵称不能为空", 0).show();
                	return;
                }
                //调用注册接口
                register(name, pwd,nikename, yanzhengma);
                break;
        }
    }

    private void yanzheng(String yanzhengma2) {
        url = "http://www.app-backend.example/mb/vcode.php";
        params2 = new HashMap<String, String>();
        if (yanzhengma2.length() >= 2) {
            params2.put("vcod", yanzhengma2);
            //创建异步请求任务的Task
            MyTask.IRequest request;
            request = new MyTask.IRequest() {

                @Override
                public Object doRequest() {
                    return Httputil.doPost(url, params2);
                }
            };

            //创建异步请求回调对象
            MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

                @Override
                public void seccess(Object obj) {
                    try {
                        JSONObject jobj = new JSONObject(obj.toString());
                        int code = jobj.getInt("code");
                        if (code == 1) {
                            handler.sendEmptyMessage(5);
                        } else {
                            handler.sendEmptyMessage(6);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void error(String msg) {

                }
            };
            MyTask myTask = new MyTask(request, callBack);
            myTask.execute();
        }
    }

    // mobile_api/register.php 参数：
    // nickname：昵称
    // pwd：密码
    // uname：手机号
    // vcode：验证码

    private void register(String name, String pwd,String nickname, String yanzhengma) {

        // The typed code goes out as vcode together with the other fields; on this path no earlier
        // request checks it.
        String str = "http://www.app-backend.example/mobile_api/register.php";
        LogUtil.e("str=" + str);
        params = new HashMap<String, String>();
        params.put("nickname", nickname);
        params.put("pwd", pwd);
        params.put("uname", name);
        params.put("vcode", yanzhengma);
        //创建异步请求任务的Task
        MyTask.IRequest request;
        request = new MyTask.IRequest() {

            @Override
            public Object doRequest() {
                return Httputil.doPost("http://www.app-backend.example/mobile_api/register.php", params);
            }
        };

        //创建异步请求回调对象
        MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

            @Override
            public void seccess(Object obj) {
                LogUtil.e("请求成功");
                try {
                    JSONObject jobj = new JSONObject(obj.toString());
                    int code = jobj.getInt("code");
                    LogUtil.e("code=" + jobj);
                    // code 0 means failure: an empty data string gives the generic message 90,
                    // otherwise the server's own text in data is shown; any other code counts as
                    // success, posts 99 and closes the screen.
                    if (code == 0) {
                        //注册失败
                        String string = jobj.getString("data");
                        if(string.equals("")){
                        	handler.sendEmptyMessage(90);
                        }else{
                        	Toast.makeText(RegisteredActivity.this, jobj.getString("data"), 0).show();
                        }
                    } else {
                    	//注册成功
                        handler.sendEmptyMessage(99);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is logged and also shown to the user as a data error
                    // toast.
                    Toast.makeText(RegisteredActivity.this, "返回数据异常", 0).show();
                }

            }

            @Override
            public void error(String msg) {
                // A network failure is only logged, and the form keeps its contents so the user
                // can try again.
                LogUtil.e("请求网络失败，请稍后重试。");
            }
        };
        MyTask myTask = new MyTask(request, callBack);
        myTask.execute();
    }

}
