/*
 * Shows and posts comments for one work. onCreate reads the player id and work id from the
 * launching intent and registers with the shared UpdateManager. It then posts both ids to the
 * comment-list endpoint. The JSON reply is parsed with Gson into CommentResult records, copied
 * into Commend display items and handed to a pull-to-refresh list. Sending posts the typed text
 * with the stored user id, then reloads the list, clears the input and broadcasts an update. The
 * registration made in onCreate is removed in onDestroy, so the two calls stay paired.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sylelix.adapter.CommentAdapter;
import com.sylelix.bean.Commend;
import com.sylelix.bean.CommentInfo1;
import com.sylelix.bean.CommentResult;
import com.sylelix.broadcast.UpdateListener;
import com.sylelix.broadcast.UpdateManager;
import com.sylelix.contans.UrlConstant;
import com.sylelix.utils.LogUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CommentActivity extends Activity implements View.OnClickListener,UpdateListener {

	
	private PullToRefreshListView lv;
	private EditText etContent;
	private CommentAdapter adapter;
	/**
	 * Read from the intent extra "id". It is sent as userid when loading the list and as join_id
	 * when posting a comment.
	 */
	private String playerId;
	private String works_id;
	/**
	 * Latest comment records from the server, replaced on every successful list load and read by
	 * setData.
	 */
	private List<CommentInfo1> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		UpdateManager.getInstance().registerListtener(this);
		Intent intent = getIntent();
		playerId = intent.getStringExtra("id");
		works_id = intent.getStringExtra("works_id");
		//初始化控件
		initView();
		//获得评论数据
		initData();
	}
	/**
	 * 发请求， 获得评论数据， 显示出来
	 */
	private void initData() {
		//1.获得评论集合数据信息, 并显示出来
		initCommentData();
	}

	/**
	 * 获得评论集合数据
	 */
	private void initCommentData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.put("userid", playerId);
		params.put("works_id", works_id);
		Log.e("评论", "playerId"+playerId+"++作品id"+works_id);
		
		String url = UrlConstant.URL_COMMENT_LIST;
		// Only a success handler is given, so a failed request leaves the current rows in place
		// and shows no message.
		client.post(url, params , new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject json) {
				LogUtil.e("评论" + json.toString());
				
				//2.把服务器返回的json字符串数据解析GSON ,并显示到listView中
				Gson gson = new Gson();
				CommentResult commentResult = gson.fromJson(json.toString(), CommentResult.class);
				//2.1 获得评论的集合
				list = commentResult.getData();
				setData();
			}
		});
	}
	
	/**
	 * Builds a new adapter from list on every call rather than appending. Each reload after a post
	 * therefore replaces all rows with the freshly fetched set.
	 */
	private void setData() {
		//组装listView显示数据
		List<Commend> datas = new ArrayList<Commend>();
		
		for (CommentInfo1 commentInfo: list){
			//拼装数据
			Commend comment = new Commend();
			comment.setContent(commentInfo.getContent());
			comment.setUsername(commentInfo.getUsername());
			comment.setImgurl(commentInfo.getImgurl());
			comment.setTime(commentInfo.getDateandtime());
			
			datas.add(comment);
		}
		
		//2.2 将LIST集合显示到listview上
		adapter = new CommentAdapter( CommentActivity.this,datas);
		lv.setAdapter(adapter);
		//让listView滚动到最后一个对象
		lv.getRefreshableView().setSelection(adapter.getCount()-1);
		
		//为lv设置下拉刷新监听
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			/**
			 * 下拉刷新接口回调
			 */
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Toast.makeText(CommentActivity.this, "下拉刷新了", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		Toast.makeText(this, "加载更多（未实现）", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
	
		//为按钮添加监听
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		
		//listView
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		
		//编辑框
		etContent = (EditText) findViewById(R.id.et_content);
		
		//让列表获得焦点
		lv.setFocusable(true);  
		lv.requestFocus();
	}

	/**
	 * 监听器监听到用户事件触发
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回按钮被点击
			finish();
			break;
		case R.id.btn_send://发评论按钮被点击
			sendComment();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 评论按钮被点击 - 提交评论到服务器
	 */
	private void sendComment() {
		String content = etContent.getText().toString();
		
		//如果输入框为空, 提示用户
		if(TextUtils.isEmpty(content)){
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		//发请求
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		SharedPreferences prefrences = getSharedPreferences("user", Context.MODE_PRIVATE);
		// When no uid is stored, the literal string "null" is sent as the user id.
		String uid = prefrences.getString("uid", "null");
		String username = prefrences.getString("name", "null");
		LogUtil.e("Comment_uid="+uid);
		params.put("userid", uid);
		params.put("join_id", playerId);
		params.put("content", content);
		params.put("works_id", works_id);
		Log.e("提交评论", "playerId"+playerId+"++作品id"+works_id);
		String url = UrlConstant.URL_COMMENT;
		client.post(url, params , new JsonHttpResponseHandler(){

			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject json) {
				LogUtil.e("评论成功：\n" + json.toString());
				
				// On success the list is reloaded by a new request, so the new comment appears
				// only once that second reply arrives; the input is then cleared and an update is
				// broadcast.
				Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				
				//2.3 重新更新评论集合数据
				initData();
				
				//评论后，清空编辑框
				etContent.setText("");

				//3、发送广播
				UpdateManager.getInstance().sendBroadCast();
			}
		});
	}
	
	@Override
	public void notifyUpdate() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the manager no longer holds this activity
		// after it is destroyed.
		UpdateManager.getInstance().unRegisterListener(this);
	}
}
