/*
 * Shows a join-success screen with the team number passed in the intent, a back button, and a
 * button that checks whether the user may form a team. That button runs panduan, which posts the
 * intent's uid to a team-state endpoint through a MyTask. The callback parses the JSON reply and
 * sends a message to the handler built in initView. The handler then either opens
 * MashangZutuanActivity with the same uid or shows a toast saying the user has already formed a
 * team.
 */
package com.example.zrtapp.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入团成功界面
 */

public class RutuanChenggongActivity extends BaseActivity implements View.OnClickListener {
    TextView tishi;
    /**
     * Built in the same initView call that registers the click listeners, so it already exists
     * before any click can reach panduan.
     */
    Handler handler;
    /**
     * Set by panduan just before the task starts and read back inside doRequest.
     */
    String httpUrl;
    HashMap<String, String> params;

    @Override
    public int getLayout() {
        return R.layout.activity_rutuanchenggong;
    }

    @Override
    public void initView() {
        String tuanhao = getIntent().getStringExtra("tuanhao");
        tishi = (TextView) findViewById(R.id.tuanduicansai_gongxi_tv);
        tishi.setText(tuanhao);
        findViewById(R.id.rutuanchenggong_back).setOnClickListener(this);
        findViewById(R.id.tuanduicansai_mashangzutuan_bt).setOnClickListener(this);
        // The no-argument Handler binds to the looper of the thread running initView, so messages
        // sent from the callback are handled there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Intent intent = new Intent(RutuanChenggongActivity.this, MashangZutuanActivity.class);
                        // Forwards this screen's uid extra unchanged.
                        intent.putExtra("uid", getIntent().getStringExtra("uid"));
                        RutuanChenggongActivity.this.startActivity(intent);
                        break;
                    case 2:
                        // The bundle attached to message 2 is not read in this branch.
                        Toast.makeText(RutuanChenggongActivity.this, "您已组团，无法再次组团!", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rutuanchenggong_back:
                finish();
                break;
            case R.id.tuanduicansai_mashangzutuan_bt:

                panduan();

                break;
        }
    }

    private void panduan() {
        httpUrl = "http://www.app.example/mobile_api/xx_tuanstate.php";
        params = new HashMap<String, String>();
        params.put("uid", getIntent().getStringExtra("uid"));

        final MyTask.IRequest request = new MyTask.IRequest() {

            @Override
            public Object doRequest() {
                return Httputil.doPost(httpUrl, params);
            }
        };
        MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

            @Override
            public void seccess(Object obj) {
                LogUtil.e("我组的团请求成功");
                try {
                    JSONObject root = new JSONObject(obj.toString());
                    int code = root.getInt("code");
                    // Any code other than 1 sends no message, so the click then shows nothing.
                    if (code == 1) {

                        JSONObject data = root.getJSONObject("data");

                        String zutuan = data.getString("zutuan");
                        LogUtil.e("我组的团号为" + zutuan);
                        final String cantuan = data.getString("cantuan");
                        // A team id longer than four characters counts as already formed: "12345"
                        // sends what 2, while "" or "123" sends what 1.
                        if (zutuan.length() > 4) {

                            Message msg = Message.obtain();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            // The cantuan value is stored under the key "zutuan".
                            bundle.putString("zutuan", cantuan);
                            msg.setData(bundle);
                            handler.sendMessage(msg);

                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed and sends no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void error(String msg) {
                // A network failure is only logged, with no toast.
                LogUtil.e("请求网络失败，请稍后重试。");
            }
        };
        MyTask myTask = new MyTask(request, callBack);
        myTask.execute();
    }
}
