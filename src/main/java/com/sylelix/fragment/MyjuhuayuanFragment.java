/*
 * Shows either a member panel or a not-joined panel, depending on membership status. When "member"
 * in the "user" preferences is already "1", the member panel is shown at once through the handler.
 * Otherwise the stored uid is posted to a status endpoint, the returned "data" is cached as
 * "member", and the result picks the panel or a pending toast. The handler's messages 1 and 2 are
 * the only code that switches the two panels. Clicks open the content, flow and publish screens,
 * and the join button is gated by "flag" being "1".
 */
package com.sylelix.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.activity.SymeVanMyProductActivity;
import com.sylelix.app.activity.UploadSymevanActivity;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.ChakanLiushuiActivity;
import com.example.zrtapp.JiaRuSymeVanActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyjuhuayuanFragment extends Fragment implements View.OnClickListener {

	private Bundle bundle;
	private LinearLayout linearLayout;
	private TextView caiwu_tv;
	private Button jiaru_bt;
	private Handler handler;
	private String httpUrl;
	private HashMap<String, String> params;
	private LinearLayout symevan_weijiaru_ll;
	private LinearLayout symevan_myproduct;
	private LinearLayout symevan_liushui;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_symevan, container, false);
		linearLayout = (LinearLayout) v.findViewById(R.id.symevan_ll);
		bundle = this.getArguments();
		caiwu_tv = (TextView) v.findViewById(R.id.symevan_caiwuliushui);
		jiaru_bt = (Button) v.findViewById(R.id.symevan_jiaru);
		v.findViewById(R.id.symevan_liushui).setOnClickListener(this);
		v.findViewById(R.id.symevan_myproduct).setOnClickListener(this);
		jiaru_bt.setOnClickListener(this);
		v.findViewById(R.id.symevan_fabu).setOnClickListener(this);
		httpUrl = "http://www.server.example/phone/web/index.php/Api/Gether/getherStatus";
		symevan_weijiaru_ll = (LinearLayout) v
				.findViewById(R.id.symevan_weijiaru_ll);
		params = new HashMap<String, String>();
		// The request uses the uid from preferences, not the arguments; it is an empty string when
		// logged out.
		params.put("userid", getActivity().getSharedPreferences("user", 0)
				.getString("uid", ""));
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 1 shows the member panel and hides the not-joined one, and 2 does the
				// reverse; if neither arrives, both keep their layout visibility.
				switch (msg.what) {
				case 1:
					linearLayout.setVisibility(View.VISIBLE);
					symevan_weijiaru_ll.setVisibility(View.GONE);
					break;
				case 2:
					linearLayout.setVisibility(View.GONE);
					symevan_weijiaru_ll.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		};
		// Only "1" is trusted from the cache, so a stored "0" or other value is queried again each
		// time the view is created.
		if (getActivity().getSharedPreferences("user", 0).getString("member",
				"").equals("1")) {
			handler.sendEmptyMessage(1);
		} else {
			MyTask.IRequest prequest = new MyTask.IRequest() {

				@Override
				public Object doRequest() {
					return Httputil.doPost(httpUrl, params);
				}
			};
			MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

				@Override
				public void seccess(Object obj) {
					LogUtil.e("MyjuhuayuanFragment=请求成功");
					if (getActivity() == null) {
						return;
					}
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(obj.toString());
						int code = jsonObject.getInt("code");
						if (code == 1) {
							SharedPreferences.Editor editor = getActivity()
									.getSharedPreferences("user", 0).edit();
							// Whatever "data" holds is cached, including "0", so a pending review
							// is rechecked next time while "1" skips the request.
							editor.putString("member",
									jsonObject.getString("data"));
							editor.commit();
							if (jsonObject.getString("data").equals("1")) {
								handler.sendEmptyMessage(1);
							} else if (jsonObject.getString("data").equals("0")) {
								// Status "0" shows only a toast and leaves both panels at their
								// layout default.
								Toast.makeText(getActivity(), "审核中...", 0).show();
							} else {
								handler.sendEmptyMessage(2);
							}
						}
					} catch (JSONException e) {
						// A parse failure shows a toast, whereas the error callback below only
						// logs.
						e.printStackTrace();
						Toast.makeText(getActivity(), "请求网络失败，请稍后重试。", 0).show();
					}
				}

				@Override
				public void error(String error) {
					LogUtil.e("请求网络失败，请稍后重试。");

				}
			};
			MyTask myTask = new MyTask(prequest, callBack);
			myTask.execute();
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.symevan_myproduct:
			// 点击我的内容
			Intent mIntent = new Intent(getActivity(),
					SymeVanMyProductActivity.class);
			startActivity(mIntent);
			break;

		case R.id.symevan_liushui:
			// 点击查看流水
			Intent mIntent2 = new Intent(getActivity(),
					ChakanLiushuiActivity.class);
			startActivity(mIntent2);
			break;
		case R.id.symevan_fabu:
			// 点击发布
			Intent mIntent3 = new Intent(getActivity(),
					UploadSymevanActivity.class);
			startActivity(mIntent3);
			break;
		case R.id.symevan_jiaru:
			// Without "flag" equal to "1", a dialog offers the verification screen and passes it
			// the uid from preferences.
			if (!getActivity().getSharedPreferences("user", 0).getString(
					"flag", "").equals("1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Intent intent = new Intent(getActivity(),
										MyShimingRenzhengActivity.class);
								intent.putExtra(
										"uid",
										getActivity()
												.getSharedPreferences("user",
														0)
												.getString("uid", ""));
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();
			} else {
				Intent intent = new Intent(getActivity(),
						JiaRuSymeVanActivity.class);
				// The uid is sent under the key "userid" here, not the "uid" key used by the other
				// screens in these fragments.
				intent.putExtra("userid", getActivity().getSharedPreferences(
						"user", 0).getString("uid", ""));
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}
}
