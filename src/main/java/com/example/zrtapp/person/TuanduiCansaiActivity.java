/*
 * Lets the user enter a team number and ask to join that team. The join button checks the text and
 * calls shengqingrutuan, which posts uid, type "2" and the entered number through MyTask. Its
 * callback turns the JSON "code" into message 1, 2 or 3 for the handler built in initView, and
 * only the handler touches the UI. On message 1, the value the server returned in "data", not the
 * typed text, is saved as the "channel" preference and shown on the success screen.
 */
package com.example.zrtapp.person;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TuanduiCansaiActivity extends BaseActivity implements View.OnClickListener {

	String url;
	HashMap<String, String> params;
	String uid;
	EditText editText;
	String tuanhao;
	/**
	 * Created in initView on the UI thread, so it binds to that thread's Looper. The request
	 * callbacks post what codes here instead of changing views themselves.
	 */
	Handler handler;

	@Override
	public int getLayout() {
		return R.layout.activity_tuanduicansai;
	}

	@Override
	public void initView() {
		findViewById(R.id.tuanduicansai_back).setOnClickListener(this);
		findViewById(R.id.tuanduicansai_jiaru_bt).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.tuanduicansai_et);

		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String hes = "恭喜您成为"+tuanhao+"团团成员";
					Intent intent = new Intent(TuanduiCansaiActivity.this,RutuanChenggongActivity.class);
					intent.putExtra("tuanhao", hes);
					intent.putExtra("uid", uid);
					// tuanhao was overwritten with the server's "data" just before message 1 was
					// sent, so the stored channel is the server's value. commit writes
					// synchronously, so the preference exists before the next screen starts.
					getSharedPreferences("user", MODE_PRIVATE).edit().putString("channel", tuanhao).commit();
					startActivity(intent);
					finish();
					break;
				case 2:
					Toast.makeText(TuanduiCansaiActivity.this, "请输入正确的团号", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(TuanduiCansaiActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
		// 返回
		case R.id.tuanduicansai_back:
			this.finish();
			break;
		// 申请入团按钮
		case R.id.tuanduicansai_jiaru_bt:
			tuanhao = editText.getText().toString();
			// This passes only if "null" does not end with the input: empty text, "l", "ll", "ull"
			// and "null" are rejected, while "123" goes on to the request.
			if(!"null".endsWith(tuanhao)&&tuanhao!=null){
				shengqingrutuan();
			}else{
				Toast.makeText(this, "请输入正确的团号", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	// 申请入团
	private void shengqingrutuan() {
		url = "http://www.app-server.example/mobile_api/xx_tuantuan.php";
		params = new HashMap<String, String>();
		params.put("uid",uid);
		params.put("type","2");
		// Reads the field again instead of using tuanhao, so the server sees the text as typed.
		params.put("tuan",editText.getText().toString());
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object result) {
				LogUtil.e("团队参赛确定=请求成功");
				LogUtil.e("团队参赛确定=请求结果"+result);
				try {
					JSONObject obj = new JSONObject(result.toString());
					int code = obj.getInt("code");
					LogUtil.e("TuanduiCansaiActivity code="+code);
					if(code==1){
						String data = obj.getString("data");
						tuanhao =data;
						handler.sendEmptyMessage(1);
						
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that isn't JSON or lacks "code" gets the same message as a network
					// failure.
					handler.sendEmptyMessage(3);
				}

			}

			@Override
			public void error(String error) {
				LogUtil.e("团队参赛确定=请求失败"+error);
				handler.sendEmptyMessage(3);

			}
		};
		MyTask task = new MyTask(request, callBack);
		task.execute();
	}

}
