/*
 * Uploads a local file as a multipart POST with three text fields and reports the outcome only
 * through long toasts on the stored context. The constructor just stores the target URL, the field
 * values and the path. postFile checks the file, builds the request and returns at once. The
 * client later delivers the result to the anonymous handler, which shows a success or failure
 * toast.
 */
package com.sylelix.app.util;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;

public class UploadFileUtil {

	private String uid;
	private String title;
	private String jsid;
	private String filepath;
	private Context context;
	private String url;

	public UploadFileUtil(Context context, String url, String uid,
			String title, String jsid, String filepath) {
		this.context = context;
		this.uid = uid;
		this.filepath = filepath;
		this.jsid = jsid;
		this.title = title;
		this.url = url;
	}

	public void postFile() throws Exception {
		File file = new File(filepath);
		// A zero-length file takes the same branch as a missing one: no request is sent and only
		// the "file does not exist" toast appears.
		if (file.exists() && file.length() > 0) {
			AsyncHttpClient client = new AsyncHttpClient();
			// AsyncHttpClient takes this timeout in milliseconds, so 60000 allows 60 seconds.
			client.setTimeout(60000);
			RequestParams p = new RequestParams();

			p.add("uid", uid);
			p.add("title", title);
			p.add("jsid", jsid);
			// Attaching a File with put makes the request multipart, with the file content sent
			// under the "img" part name.
			p.put("img", file);
			// The status code and response body are never read; each outcome only shows a toast.
			client.post(url, p, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
		}

	}

}
