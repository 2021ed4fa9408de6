/*
 * Shows a grid of entries fetched from the shared listing endpoint with type 5. onCreateView
 * inflates the layout, creates an empty list, builds the adapter and then starts an asynchronous
 * post. The success callback parses each item of the response's data array into a DirectorBean and
 * adds it to the list. It then posts messages to the handler, which gives the whole list to the
 * adapter through appendToList.
 */
package com.sylelix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sylelix.adapter.DirectorAdapter;
import com.sylelix.base.BaseFragment;
import com.sylelix.bean.DirectorBean;
import com.sylelix.contans.NetUrl;
import com.sylelix.utils.AsyncHttpUtil;
import com.example.zrtapp.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DramaFragment extends BaseFragment {


    private View view;
    private List<DirectorBean> mList;
    private GridView gv;
    private DirectorAdapter adapter;


    /**
     * Fragment的页面填充
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.director_layout, null);
        // The list is created before initData because the request callback appends to it.
        mList = new ArrayList<DirectorBean>();
        // initView has to run before initData so that adapter exists when the callback or the
        // handler uses it.
        initView();
        initData();
        initEvent();
        return view;
    }

    private void initView() {
        gv = (GridView) view.findViewById(R.id.gv);
        adapter = new DirectorAdapter(getActivity());
        gv.setAdapter(adapter);
    }

    /**
     * 请求数据
     */
    private void initData() {

        RequestParams params = new RequestParams();
        params.put("type", 5);
        AsyncHttpUtil.post(NetUrl.DirectorUrl, params, new AsyncHttpResponseHandler() {

            @Override
            @SuppressLint("NewApi")
            public void onSuccess(int code, Header[] headers, byte[] response) {
                // If the body is null, or the request fails (onFailure is empty), the grid keeps
                // its current content.
                if (response != null) {

                    // Bytes become a string using the platform default charset.
                    String newData = new String(response);

                    try {
                        JSONObject obj = new JSONObject(newData);
                        // Each getString, like getJSONArray, throws JSONException for a missing
                        // key; the catch ends parsing, and beans added before that point stay in
                        // mList.
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject newsInfoLeftObject = jsonArray.getJSONObject(i);
                            DirectorBean bean = new DirectorBean();
                            bean.art_num = newsInfoLeftObject.getString("art_num");
                            bean.commend_num = newsInfoLeftObject.getString("commend_num");
                            bean.face_num = newsInfoLeftObject.getString("face_num");
                            bean.figure_num = newsInfoLeftObject.getString("figure_num");
                            bean.flower_sum = newsInfoLeftObject.getString("flower_sum");
                            bean.id = newsInfoLeftObject.getString("id");
                            bean.indeximg = newsInfoLeftObject.getString("indeximg");
                            bean.picct = newsInfoLeftObject.getString("picct");
                            bean.price_num = newsInfoLeftObject.getString("price_num");
                            bean.u_name = newsInfoLeftObject.getString("u_name");
                            bean.user_id = newsInfoLeftObject.getString("user_id");
                            bean.vote_id = newsInfoLeftObject.getString("vote_id");
                            mList.add(bean);
                            // The handler receives one message per item and one more after the
                            // loop, so a single-item response sends two messages, each passing the
                            // full list to appendToList.
                            handler.sendEmptyMessage(0);



                        }
                        handler.sendEmptyMessage(0);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("data" + newData);

                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }
        });


    }


    private void initEvent() {

    }

    /**
     * With no Looper argument, this Handler attaches to the Looper of the thread that constructs
     * the fragment, so handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.appendToList(mList);
                    break;

                default:
                    break;
            }
        }
    };




    /**
     * 加载Fragment
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && !isVisible) {


        }
    }
}
