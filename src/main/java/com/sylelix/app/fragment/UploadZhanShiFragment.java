/*
 * Collects a name, job, phone and QQ number for a showcase script upload and checks that each one
 * is non-empty. It then posts them, with the stored user id, to the server through MyTask.
 * onCreateView inflates the layout, initView binds the four inputs and makes this fragment the
 * submit button's click listener, and initData reads the stored uid. onClick validates the fields,
 * builds the parameter map and hands a request and a callback to MyTask. When the reply carries
 * code 1, the hosting activity is closed.
 */
package com.sylelix.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传展示剧本的输入页面
 *
 */
public class UploadZhanShiFragment extends Fragment implements View.OnClickListener{
    private String type="2";
    /**
     * Rebuilt on every valid submit in onClick and read later inside doRequest, so it must be
     * assigned before the task executes.
     */
    private HashMap<String, String> params;
    private View v;
    private EditText name_et,job_et,phone_et,qq_et;
    private String name,job,phone,qq;
    private String uid;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    		// initView looks the inputs up through v, so the layout has to be inflated before it
    		// runs.
    		v=inflater.inflate(R.layout.fragment_uploadzhanshijuben, null);
	        initView();
	        initData();
        return v;
    }
    
    private void initData() {
    		SharedPreferences sp=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    		uid=sp.getString("uid", "");
	}

	private void initView() {
    		name_et=(EditText) v.findViewById(R.id.name_et);
    		job_et=(EditText) v.findViewById(R.id.job_et);
    		phone_et=(EditText) v.findViewById(R.id.phone_et);
    		qq_et=(EditText) v.findViewById(R.id.qq_et);
    		v.findViewById(R.id.uploadsubmit_bt).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.uploadsubmit_bt:
    			// Fields are read at click time. The checks below stop at the first empty field:
    			// an empty job with a filled name shows only the job message and sends nothing.
    			name=name_et.getText().toString();
    			job=job_et.getText().toString();
    			phone=phone_et.getText().toString();
    			qq=qq_et.getText().toString();
    			// Each break leaves the switch, so a failed check skips building and sending the
    			// request.
    			if(TextUtils.isEmpty(name)){
    				Toast.makeText(getActivity(), "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
    				break;
    			}
    			if(TextUtils.isEmpty(job)){
    				Toast.makeText(getActivity(), "\u804c\u4e1a\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
    				break;
    			}
    			if(TextUtils.isEmpty(phone)){
    				Toast.makeText(getActivity(), "\u7535\u8bdd\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
    				break;
    			}
    			if(TextUtils.isEmpty(qq)){
    				Toast.makeText(getActivity(), "QQ\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
    				break;
    			}
    			// A fresh map is made for each submit, and the uid is read again from preferences
    			// here rather than taken from the uid field.
    			params=new HashMap<String, String>();
    			SharedPreferences sp=getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
    			params.put("user_id", sp.getString("uid", ""));
    			params.put("name", name);
    			params.put("job", job);
    			params.put("tel", phone);
    			params.put("tencent", qq);
    			MyTask.IRequest iRequest = new MyTask.IRequest() {
    				@Override
    				public Object doRequest() {
    					String url ="http://www.app-server.example/phone/web/index.php/Api/Script/gameScript";
    					// Whatever doPost returns is handed to the callback, which parses it
    					// through toString, so it is expected to be JSON text.
    					return Httputil.doPost(url, params);
    				}
    			};
    			MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
    				@Override
    				public void seccess(Object data) {
    					LogUtil.e("\u63d0\u4ea4\u5c55\u793a\u8bf7\u6c42\u6210\u529f"+data.toString());
						try {
							JSONObject jsonObject=new JSONObject(data.toString());
							// getInt throws JSONException when code is absent or not numeric, and
							// the catch only prints it, so the user sees no message in that case.
							int code = jsonObject.getInt("code");
							LogUtil.e("code="+ jsonObject);
							// getActivity is null once the fragment is detached, and the check
							// prevents the toast and finish in that case. Any code other than 1
							// produces no toast.
							if(code==1 && getActivity()!=null){//1为提交成功
								Toast.makeText(getActivity(), "\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_SHORT).show();
								getActivity().finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				}
    				@Override
    				public void error(String error) {
    					LogUtil.e("\u8bf7\u6c42\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
    					if(getActivity()!=null){
    						Toast.makeText(getActivity(), "\u8bf7\u6c42\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002", Toast.LENGTH_SHORT).show();
    					}
    				}
    			};
    			MyTask myTask = new MyTask(iRequest, callBack);
    			myTask.execute();
    			break;
        default:
            break;
        }
    }
}
