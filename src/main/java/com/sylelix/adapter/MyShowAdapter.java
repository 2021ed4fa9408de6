/*
 * Shows the user's own works in a grid with a delete button on each cell. Deleting asks for
 * confirmation, posts the work's id to the delete endpoint through MyTask, and reports the outcome
 * to the caller's Handler. It sends message 1000 on success and 1001 on any failure. The adapter
 * never removes the item itself, so the grid changes only when the caller reloads after 1000.
 */
package com.sylelix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.Info;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.example.zrtapp.person.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的秀场作品宫格，每格可删除：删除成功发 1000 让页面重新加载，失败发 1001
 */
public class MyShowAdapter extends BaseAdapter {

	private ArrayList<Info> list;
	private Context context;
	/**
	 * Receives only the 1000 and 1001 result codes, and the caller decides what each one does.
	 */
	private Handler handler;

	public MyShowAdapter(ArrayList<Info> list, Context context, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myshow_griditem, null);
			holder = new ViewHolder();
			holder.img_yy = (ImageView) convertView.findViewById(R.id.img_yy);
			holder.tv_fabuname = (TextView) convertView.findViewById(R.id.tv_fabuname);
			holder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
			holder.tv_zaixian = (TextView) convertView.findViewById(R.id.tv_zaixian);
			holder.deletevideo_ib = (ImageView) convertView.findViewById(R.id.deletevideo_ib);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Info info = list.get(position);
		// urlPath 已是完整地址
		ImageLoader.getInstance().displayImage(info.getUrlPath(), holder.img_yy);
		holder.tv_fabuname.setText(info.getTv_title());
		holder.tv_miaoshu.setText(info.getTv_info());
		holder.tv_zaixian.setText("点击量:" + info.getBrowse());
		// The listener is reattached on every bind so that a recycled cell deletes the info of its
		// current position.
		holder.deletevideo_ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("您确定删除该作品吗？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Runs only after the user confirms, and the negative button just closes
						// the dialog.
						delete(info.getId());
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
		});
		return convertView;
	}

	/**
	 * Builds a one-entry parameter map and runs the request through MyTask. Whatever MyTask passes
	 * back as the response is parsed as JSON in the callback.
	 */
	private void delete(String id) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(Const.DELETEPRODUCT, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				try {
					JSONObject json = new JSONObject(obj.toString());
					// Only code 1 counts as success. Any other code, a missing code or an
					// unparsable body ends in 1001.
					if (json.getInt("code") == 1) {
						handler.sendEmptyMessage(1000);
					} else {
						handler.sendEmptyMessage(1001);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1001);
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				handler.sendEmptyMessage(1001);
			}
		};
		new MyTask(request, callBack).execute();
	}

	class ViewHolder {
		ImageView img_yy, deletevideo_ib;
		TextView tv_fabuname, tv_miaoshu, tv_zaixian;
	}
}
