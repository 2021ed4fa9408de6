/*
 * Feedback form. An empty text shows a toast. Otherwise the stored uid and the text are POSTed
 * through MyTask. Reply code 1 shows a success toast and closes the screen; a reply that is not
 * valid JSON or a network error shows a failure toast.
 */
package com.sylelix.app.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能： 意见反馈
 */
public class FeedBack extends BaseActivity implements View.OnClickListener {
	private EditText feedback_content_et;
	private HashMap<String, String> params;
	@Override
	public int getLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initView() {
		findViewById(R.id.feedback_submit).setOnClickListener(this);
		findViewById(R.id.feedback_back).setOnClickListener(this);
		feedback_content_et = (EditText) findViewById(R.id.feedback_content_et);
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
		case R.id.feedback_submit:
			// 判断反馈内容是否为空
			if (TextUtils.isEmpty(feedback_content_et.getText().toString())) {
				Toast.makeText(FeedBack.this, "请输入您的建议再提交", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 联网提交反馈
						params = new HashMap<String, String>();
						// If no uid is stored, the empty string is sent as the userid.
						params.put("userid", getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
						params.put("content", feedback_content_et.getText().toString());
						MyTask.IRequest request = new MyTask.IRequest() {

							@Override
							public Object doRequest() {

								return Httputil.doPost("http://www.app.example/phone/web/index.php/Api/Recover/feedBack",
										params);
							}
						};
						MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

							@Override
							public void seccess(Object obj) {
							
									LogUtil.e("请求成功");
									try {
										JSONObject root = new JSONObject(obj.toString());
										int code = root.getInt("code");
										LogUtil.e("code=" + root);
										// Any other code leaves the form open and shows no
										// message.
										if (code == 1) {
											Toast.makeText(FeedBack.this, "提交成功", Toast.LENGTH_SHORT).show();
											finish();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(FeedBack.this, "提交失败", Toast.LENGTH_SHORT).show();
									}
								
							

							}

							@Override
							public void error(String msg) {

								LogUtil.e("请求网络失败，请稍后重试。");
									Toast.makeText(FeedBack.this, "请求网络失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						};

						MyTask myTask = new MyTask(request, callBack);
						myTask.execute();
						
					}

			break;

		case R.id.feedback_back:
			finish();
			break;

		default:
			break;
		}

	}

}
