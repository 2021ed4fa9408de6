/*
 * Menu of talent-show actions for one user: opening their works, entering solo, viewing their
 * votes, and reaching the team they created or joined. onCreateView wires five views to onClick,
 * reads uid from the fragment arguments and the verification flag from the "user" preferences, and
 * creates a Handler that turns result codes into screen changes. The two team buttons call
 * wojiarude or wozudetuan, which POST the uid to the same team-state endpoint; their callbacks
 * store the reply in shared fields and post a numbered message, and handleMessage opens the
 * matching activity or shows a toast. Solo entry and both team actions first require flag "1".
 */
package com.sylelix.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylelix.app.activity.MyShowActivity;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.example.zrtapp.person.GerenCansaiActivity;
import com.example.zrtapp.person.JiantuanActivity;
import com.example.zrtapp.person.MashangZutuanActivity;
import com.example.zrtapp.person.MyShimingRenzhengActivity;
import com.example.zrtapp.person.MyxuanPiaoActivity;
import com.example.zrtapp.person.TuanduiCansaiActivity;
import com.example.zrtapp.person.WoZuDeTuanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyXuanXiuFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Endpoint and the last team-state reply; both request methods overwrite these fields, so they
	 * hold whichever reply arrived last.
	 */
	String httpUrl,zutuan,cantuan,flag_cansai;//参数
	/**
	 * Separate POST bodies for the created-team request and the joined-team request.
	 */
	HashMap<String, String> params,params1;
	String uid;
	Bundle bundle;
	List<Map<String, String>>  childs_1;
	Handler handler;
	String flag;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_myxuanxiu, container,false);
		v.findViewById(R.id.fragment_myxuanxiu_zuopin).setOnClickListener(this);
		v.findViewById(R.id.fragment_myxuanxiu_gerencansai).setOnClickListener(this);
		v.findViewById(R.id.fragment_myxuanxiu_wodexuanpiao).setOnClickListener(this);
		v.findViewById(R.id.fragment_myxuanxiu_wozudetuan).setOnClickListener(this);
		v.findViewById(R.id.fragment_myxuanxiu_wojiarudetuan).setOnClickListener(this);
		bundle = getArguments();
		// The fragment must be created with an arguments Bundle; without one this call fails, and
		// a missing uid key leaves uid null in every request and intent.
		uid = bundle.getString("uid");
		SharedPreferences prefrences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		// Read once here with default "0"; verification finished elsewhere is not seen until the
		// view is created again.
		flag = prefrences.getString("flag","0");
		LogUtil.e("prefrences.getname="+prefrences.getString("name","null"));
		LogUtil.e("prefrences.getuid="+prefrences.getString("uid","0"));
		LogUtil.e("选秀界面flag="+flag);
		
		// Created on the thread running onCreateView, so handleMessage runs there and may start
		// activities and show toasts. Codes: 1 and 2 open team entry, 3 opens the joined team, 5
		// opens the created team, 6 prompts to create a team, 7 and 9 only explain why joining is
		// refused.
		handler = new Handler(){

			public void handleMessage(android.os.Message msg) {
				// A reply can land after the fragment is detached; with no Activity nothing can be
				// started, so the message is ignored.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case 1://组团参赛
					Intent intent = new Intent(getActivity(), TuanduiCansaiActivity.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
					break;
				case 2:
					Intent intent3 = new Intent(getActivity(), TuanduiCansaiActivity.class);
					intent3.putExtra("uid", uid);
					startActivity(intent3);
					break;
				case 3://已加入团
					Intent intent2 = new Intent(getActivity(), JiantuanActivity.class);
					// Team number that wojiarude puts in the message Bundle under this key.
					String tuanhao = msg.getData().getString("cantuanhao");
					intent2.putExtra("uid", uid);
					intent2.putExtra("tuanhao", tuanhao);
					startActivity(intent2);
					break;
				case 5://我组的团
					// Put in the Bundle by wozudetuan; this local shadows the field of the same
					// name.
					String zutuan = msg.getData().getString("zutuan");
					Intent intenst = new Intent(getActivity(),WoZuDeTuanActivity.class);
					intenst.putExtra("uid", uid);
					intenst.putExtra("tuanhao", zutuan);
					startActivity(intenst);
					break;
				case 6://还没有建团
					Toast.makeText(getActivity(), "您还没有建团哦。", Toast.LENGTH_SHORT).show();
					Intent intents = new Intent(getActivity(), MashangZutuanActivity.class);
					intents.putExtra("uid", uid);
					startActivity(intents);
					break;
				case 7://建团了
					Toast.makeText(getActivity(), "您已建团，无法加入别人的团。", Toast.LENGTH_SHORT).show();
					break;
				case 9://个人参赛了
					Toast.makeText(getActivity(), "您已参加个人参赛，无法入团。", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			};
		};
		return v;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.fragment_myxuanxiu_zuopin:
			Intent intent11 = new Intent(getActivity(), MyShowActivity.class);

			// The works screen takes the user id under the key userid, not uid.
			intent11.putExtra("userid", uid);
			startActivity(intent11);
			break;
		case R.id.fragment_myxuanxiu_gerencansai:
			// Only the exact value "1" counts as verified; any other value, including the default
			// "0", shows the verification dialog.
			if (flag.equals("1")) {
				Intent intent4 = new Intent(getActivity(), GerenCansaiActivity.class);
				intent4.putExtra("uid", uid);
				startActivity(intent4);
			} else {
				// Confirm opens real-name verification with this uid; cancel only closes the
				// dialog. Both team buttons repeat this dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), MyShimingRenzhengActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();
					   }
					});
				builder.create().show();
			}
			break;
		case R.id.fragment_myxuanxiu_wodexuanpiao:
			Intent intent2 = new Intent(getActivity(),MyxuanPiaoActivity.class);
			intent2.putExtra("uid", uid);
			startActivity(intent2);
			break;
		case R.id.fragment_myxuanxiu_wozudetuan:
			if (flag.equals("1")) {
				wozudetuan();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), MyShimingRenzhengActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();
					   }
					});
				builder.create().show();
			}
			
			break;
		case R.id.fragment_myxuanxiu_wojiarudetuan:
			if (flag.equals("1")) {
				wojiarude();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), MyShimingRenzhengActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();
					   }
					});
				builder.create().show();
			}
			
			break;
		default:
			break;
		}
	}
	
	//加入的团
	private void wojiarude() {
		// Reply fields used: zutuan for the team the user created, cantuan for the team they
		// joined, and flag for solo entry.
		httpUrl = "http://www.appserver.example/mobile_api/xx_tuanstate.php";
		params1 = new HashMap<String, String>();
		params1.put("uid", uid);
		MyTask.IRequest iRequest = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl,params1);
			}
		};
		MyTask.IRequestCallBack iRequestCallBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("XuanzeJueseActivity=请求成功");
				try {
					JSONObject root= new JSONObject(obj.toString());
					int code = root.getInt("code");
					// A code other than 1 posts no message, so the tap has no visible result.
					if (code == 1) {
						JSONObject data = root.getJSONObject("data");
						zutuan = data.getString("zutuan");//判断是否组团,组了团就不能进团
						cantuan = data.getString("cantuan");
						flag_cansai = data.getString("flag");
						
						LogUtil.e("zutuan="+zutuan+"cantuan="+cantuan);
						// First match wins: a flag of text "null" sends 1; flag "1" sends 9;
						// otherwise a value of five or more characters counts as a team number.
						// E.g. a 6-character zutuan with an empty cantuan sends 7, and any cantuan
						// of 5 or more characters sends 3 with that number. If neither value is
						// that long, no message is sent.
						if (flag_cansai != null && !"null".equals(flag_cansai)) {
							if ("1".equals(flag_cansai)) {//个人参赛了
								handler.sendEmptyMessage(9);
							} else if (zutuan.length() > 4 && cantuan.length() < 5) {//建了团，没有入团
								handler.sendEmptyMessage(7);
								LogUtil.e("message7");
							} else if (cantuan.length() > 4) {//已入团
								Message message = Message.obtain();
								message.what = 3;
								Bundle bundle = new Bundle();
								bundle.putString("cantuanhao", cantuan);
								message.setData(bundle);
								handler.sendMessage(message);
								LogUtil.e("message3");
							}
						} else {
							handler.sendEmptyMessage(1);
						}
									
					} 
				} catch (JSONException e) {
					e.printStackTrace();
					// JSON errors show a toast only while the fragment is attached.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据返回错误", Toast.LENGTH_LONG).show();
					}
				}
			}
			// Network failure only logs and toasts; no message reaches the handler.
			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		};
		MyTask myTask = new MyTask(iRequest, iRequestCallBack);
		myTask.execute();
	}

//我组的团，判断
	private void wozudetuan() {
		// Same endpoint as wojiarude; here only zutuan decides the outcome.
		httpUrl = "http://www.appserver.example/mobile_api/xx_tuanstate.php";
		params = new HashMap<String, String>();
		params.put("uid", uid);
		
		MyTask.IRequest iRequest = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl,params);
			}
			};
		MyTask.IRequestCallBack iRequestCallBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("我组的团请求成功");
				
				try {
					JSONObject root= new JSONObject(obj.toString());
					int code = root.getInt("code");
					if (code == 1) {
						JSONObject data = root.getJSONObject("data");
						zutuan = data.getString("zutuan");//判断是否组团,组了团就不能进团
						cantuan = data.getString("cantuan");
						// A created-team value longer than four characters opens that team through
						// message 5; anything shorter, such as an empty string, sends 6, which
						// shows a toast and opens team creation.
						if (zutuan.length()>4) {
						Message message = Message.obtain();
						message.what = 5;
						Bundle bundle = new Bundle();
						bundle.putString("zutuan", zutuan);
						message.setData(bundle);
						handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(6);
						}
						
					} 
				} catch (JSONException e) {
					e.printStackTrace();
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "数据返回错误", Toast.LENGTH_LONG).show();
					}
				}
			}
			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
				}
			}
		};
		MyTask myTask = new MyTask(iRequest, iRequestCallBack);
		myTask.execute();
	}
	
}
