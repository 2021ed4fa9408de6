/*
 * Collects an exchange request: an item name, a description, an exchange explanation, a ticked
 * agreement box, and at least one photo from the gallery or camera. Photo file paths are kept in
 * imgurls and shown in a horizontal strip. The strip is rebuilt with a new adapter after each
 * addition or removal, and tapping a thumbnail offers to delete it. On confirm, the form fields
 * and the product and owner ids from the launching intent go into RequestParams, and an
 * UploadManager sends picture 0. uploadPicsListener then advances currentpic and sends each
 * following picture to a second endpoint until all are sent, then finishes.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xutils.http.RequestParams;

/**
 * @类	功能描述：申请置换
 */
public class ApplyExchanggeActivity extends BaseActivity implements View.OnClickListener{

	private TextView agreement_tv;
	private CheckBox agreement_cb;
	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView;
	
	
	private EditText applyexchange_name_et;
	private EditText applyexchange_desc_et;
	private EditText applyexchange_explain_et;
	
	private String id;
	private String puser_id;
	
	/**
	 * Shared by the strip, the delete dialog and the upload chain; list order is the upload order.
	 */
	private List<String> imgurls=new ArrayList<String>();
	
	@Override
	public int getLayout() {
		return R.layout.activity_applyexchange;
	}

	@Override
	public void initView() {
		agreement_tv=(TextView)findViewById(R.id.agreement_tv);
		agreement_cb=(CheckBox)findViewById(R.id.agreement_cb);
		
		applyexchange_name_et=(EditText)findViewById(R.id.applyexchange_name_et);
		applyexchange_desc_et=(EditText)findViewById(R.id.applyexchange_desc_et);
		applyexchange_explain_et=(EditText)findViewById(R.id.applyexchange_explain_et);
		
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		mHorizontalScrollView
					.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener()
					{
						@Override
						public void onCurrentImgChanged(int position,
								View viewIndicator)
						{
						}
					});

			mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
			{
				@Override
				public void onClick(View view, final int position)
				{
					final ShowImageDialog showImageDialog = new ShowImageDialog(ApplyExchanggeActivity.this, imgurls.get(position), 1);
					showImageDialog.show();
					showImageDialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {
						@Override
						public void doConfirm() {
							showImageDialog.dismiss();
							// Removing the path and then rebuilding the strip through setImage("")
							// keeps thumbnail positions aligned with list indexes, which the next
							// tap relies on.
							imgurls.remove(position);
							setImage("");
						}
						
						@Override
						public void doCancel() {
							showImageDialog.dismiss();
						}
					});
				}
			});
	}

	@Override
	public void initData() {
		// Sent later as the "product" and "puser_id" body parameters of the first upload.
		id=getIntent().getStringExtra("id");
		puser_id=getIntent().getStringExtra("puser_id");
	}

	@Override
	public void initEvents() {
		findViewById(R.id.applyexchange_back).setOnClickListener(this);
		findViewById(R.id.applyexchange_tianjiatupian).setOnClickListener(this);
		findViewById(R.id.applyexchange_queren).setOnClickListener(this);
		findViewById(R.id.agreement_tv).setOnClickListener(this);
	}

	/**
	 * Request code 1 is handled by the gallery branch of onActivityResult.
	 */
	private void selectGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 1);
	}

	/**
	 * No output file is given, so the camera returns only a small bitmap in the "data" extra,
	 * which request code 2 saves to a file.
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * A non-empty path is appended before the refresh; an empty one only refreshes the strip, as
	 * used after a deletion.
	 */
	private void setImage(String path) {
		if (!TextUtils.isEmpty(path)) {
			imgurls.add(path);
			Log.e("omgcount:", imgurls.size()+"");
			Log.e("imgurls:", imgurls.toString());
			mAdapter = new HorizontalScrollViewAdapter(ApplyExchanggeActivity.this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}else {
			mAdapter = new HorizontalScrollViewAdapter(ApplyExchanggeActivity.this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode != RESULT_OK) {
				Log.e("tag", "ActivityResult resultCode error");
				return;
			}
			// The content Uri is turned into a file path by PathHtil; if that yields an empty
			// path, setImage only redraws the strip.
			Uri originalUri = data.getData();
			
			 String path =PathHtil.getPath(this, originalUri);
			 setImage(path);
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// Without mounted external storage the photo is dropped and nothing is added.
				String state = Environment.getExternalStorageState();
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}
				DateFormat df = new DateFormat();

				// The file name comes from the "yyyyMMdd_HHmmss" pattern plus ".jpg", so it is a
				// timestamp down to the second.
				String name = df.format("yyyyMMdd_HHmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				FileOutputStream b = null;
				File file = Environment.getExternalStorageDirectory();
				String path = file.getPath() + "/" + "csxs" + "/";
				File destDir = new File(path);
				if (!destDir.exists()) {
					// mkdir creates only the last level, the "csxs" folder directly under the
					// storage root.
					destDir.mkdir();
				}
				String fileName = path+name;
				try {
					b = new FileOutputStream(fileName);
					// Saved as a JPEG at quality 100. If the file can't be opened, the method
					// returns before setImage; the finally block still flushes and closes any
					// opened stream.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				setImage(fileName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyexchange_back:
			finish();
			break;
		case R.id.applyexchange_tianjiatupian:
			final AddPictureDialog addPictureDialog=new AddPictureDialog(this);
			addPictureDialog.show();
			addPictureDialog.setClicklistener(new AddPictureDialog.ClickListenerInterface() {
				
				@Override
				public void doConfirm() {
					addPictureDialog.dismiss();
					takePicture();
				}
				
				@Override
				public void doCancel() {
					addPictureDialog.dismiss();
					selectGallery();
				}
			});
			break;
		case R.id.agreement_tv:
			Intent intent=new Intent(this,AgreementActivity.class);
			intent.putExtra("title", getResources().getString(R.string.agreement_title_zihuahuanwu));
			intent.putExtra("agreement", getResources().getString(R.string.agreement_zihuahuanwu));
			startActivity(intent);
			break;
		case R.id.applyexchange_queren:
			// Checks run in order: name, description, agreement box, explanation, then at least
			// one image. The first failure shows a toast and breaks without uploading.
			if (TextUtils.isEmpty(applyexchange_name_et.getText())) {
				Toast.makeText(this, "物品名称不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if (TextUtils.isEmpty(applyexchange_desc_et.getText())) {
				Toast.makeText(this, "物品描述不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if (!agreement_cb.isChecked()) {
				Toast.makeText(this, "字画换物协议未勾选", Toast.LENGTH_SHORT).show();
				break;
			}else if(TextUtils.isEmpty(applyexchange_explain_et.getText())){
				Toast.makeText(this, "置换说明不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else if(imgurls.size() < 1){
				Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			
			RequestParams params2 = new RequestParams("http://203.0.113.10/mb/upload22.php");
			SharedPreferences sp2 = getSharedPreferences("user", MODE_PRIVATE);
			// The user id is read from the "user" preferences under "uid"; it is empty if never
			// stored.
			String userid = sp2.getString("uid", "");
			params2.addBodyParameter("userid", userid);
			params2.addBodyParameter("title", applyexchange_name_et.getText().toString());
			params2.addBodyParameter("desc", applyexchange_desc_et.getText().toString());
			params2.addBodyParameter("change_desc", applyexchange_explain_et.getText().toString());
			params2.addBodyParameter("puser_id", puser_id);
			params2.addBodyParameter("product", id);
			// The random name and the picture count go only into this first request; later
			// requests pass an empty filename to UploadManager.
			String filename = UUID.randomUUID().toString();
			params2.addBodyParameter("count", imgurls.size() + "");
			params2.addBodyParameter("filename", filename);
			UploadManager up = new UploadManager(ApplyExchanggeActivity.this, "http://203.0.113.10/mb/upload22.php", params2, imgurls, filename, uploadPicsListener);
			// Reset before starting, so pressing confirm again restarts the chain from the first
			// picture.
			currentpic = 0;
			up.upLoadPics(currentpic);
			break;
		}
	}
	
	/**
	 * Index of the picture being uploaded; shared between onClick and the listener, which must run
	 * in this order.
	 */
	private int currentpic = 0;
	private UploadPicsListener uploadPicsListener = new UploadPicsListener() {

		@Override
		public void onSucceed(RequestParams param) {
			// 逐张上传：上一张成功后继续上传下一张
			currentpic ++;
			// With three pictures: index 0 goes out from onClick, then success moves to 1 and 2,
			// each sent to the second endpoint. After the third success currentpic is 3, which
			// equals the size, so a toast shows and the activity finishes.
			if (currentpic < imgurls.size()) {
				// Reuses the RequestParams object that is handed back to onSucceed.
				UploadManager up1 = new UploadManager(ApplyExchanggeActivity.this, "http://203.0.113.10/mb/upload_chuangbao.php", param, imgurls, "", uploadPicsListener);
				up1.upLoadPics(currentpic);
			}else{
				Toast.makeText(ApplyExchanggeActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				finish();
			}

		}

		@Override
		public void onFailure(String code) {
			// A failure shows a toast and stops the chain; currentpic stays at the failed index
			// until confirm resets it.
			Toast.makeText(ApplyExchanggeActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
		}
	};

}
