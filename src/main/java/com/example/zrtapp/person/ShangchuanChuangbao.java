/*
 * Form for submitting a startup product: name, price, description and photos picked from the
 * gallery or taken with the camera. Chosen image paths collect in imgurls, and setImage mirrors
 * that list into the horizontal scroll view. Tapping a thumbnail opens a preview whose confirm
 * removes that image. On submit, the text fields, the image count and a random UUID filename go
 * into one RequestParams. UploadManager then sends the images one at a time, and
 * uploadPicsListener advances currentpic after each success and closes the screen after the last
 * one.
 */
package com.example.zrtapp.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.R;

import dialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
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
 * 提交创业商品的界面
 */
public class ShangchuanChuangbao extends BaseActivity implements View.OnClickListener {
    EditText name_et;//输入创业商品的名字
    EditText money_et;//输入创业商品的价格
    EditText about_et;//输入创业商品的评述
    ImageView xuanzetupian_iv;
    ImageView xianshitupian_iv;
    ImageView xianshitupian_iv1;
    ImageView xianshitupian_iv2;
    Button queren_bt;
    /**
     * Fixed at three slots, which savePhoto fills in rotation.
     */
    private String[] uri = new String[3];
    private List<String> uris = new ArrayList<String>();
    /**
     * Running count of images passed to savePhoto; its remainder mod 3 picks the slot.
     */
    private int imgcount = 0;
    /**
     * Index into imgurls of the image being uploaded; reset to 0 on each submit and advanced only
     * by uploadPicsListener.
     */
    private int currentpic = 0;
    private UploadManager uploadManager;
    private LoadingDialog loadingDialog;
    /**
     * One UUID per submit, handed to every UploadManager created for that submit.
     */
    private String filename;
    /**
     * Local paths of the chosen images, in the same order as the scroll view items; each
     * UploadManager receives this list.
     */
    private List<String> imgurls;
    /**
     * Taken from the intent; an empty or missing value becomes "2" at submit time.
     */
    private String ptype;
    private MyHandler handler;
    /**
     * 横向滚动条
     */
    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter mAdapter;


    @Override
    public int getLayout() {
        return R.layout.activity_shangchuanchuangbao;
    }

    @Override
    public void initView() {
        // Created before any listener is registered, so setImage and the thumbnail click never see
        // a null list.
        imgurls = new ArrayList<String>();
        ptype = getIntent().getStringExtra("ptype");
        name_et = (EditText) findViewById(R.id.shangchuanchuangbao_name);
        money_et = (EditText) findViewById(R.id.shangchuanchuangbao_money);
        about_et = (EditText) findViewById(R.id.shangchuanchuangbao_shangpingjieshao);
        xuanzetupian_iv = (ImageView) findViewById(R.id.shangchuanchuangbao_xuanzetupian);
        xianshitupian_iv = (ImageView) findViewById(R.id.xianshitupian);
        xianshitupian_iv1 = (ImageView) findViewById(R.id.xianshitupian1);
        xianshitupian_iv2 = (ImageView) findViewById(R.id.xianshitupian2);
        queren_bt = (Button) findViewById(R.id.shangchuanchuangbao_queren);
        queren_bt.setOnClickListener(this);
        xuanzetupian_iv.setOnClickListener(this);
        findViewById(R.id.shangchuanbaobei_back).setOnClickListener(this);
        /**
         * 封装一个横向滚动条定制的ScrollView,并且设置常规事件监听回调
         */
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        mHorizontalScrollView
                .setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {

                    @Override
                    public void onCurrentImgChanged(int position,
                                                    View viewIndicator) {
                    }
                });

        mHorizontalScrollView
                .setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // The position indexes imgurls because the adapter is always rebuilt from
                        // that same list.
                        final ShowImageDialog dialog = new ShowImageDialog(ShangchuanChuangbao.this, imgurls.get(position), 1);
                        dialog.show();
                        dialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                                // Removing the item and then calling setImage with an empty path
                                // rebuilds the adapter from the shorter list, so positions stay
                                // aligned with imgurls.
                                imgurls.remove(position);
                                setImage("");

                            }

                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }
                        });
                    }
                });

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

            case R.id.shangchuanbaobei_back:
                finish();
                break;
            /**
             * 添加图片
             */
            case R.id.shangchuanchuangbao_xuanzetupian:
                // In this dialog, confirm opens the camera and cancel opens the gallery.
                final AddPictureDialog addPictureDialog = new AddPictureDialog(this);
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
            /**
             * 上传创业商品
             */
            case R.id.shangchuanchuangbao_queren:
                String name = name_et.getText().toString();
                String money = money_et.getText().toString();
                String about = about_et.getText().toString();
                // The uri.length term is always 3, so only the three text fields decide this
                // check; photos are checked on imgurls below.
                if (name.length() < 1 || money.length() < 1 || about.length() < 1 || uri.length < 1) {
                    Toast.makeText(ShangchuanChuangbao.this, "请输入全部的数据", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (imgurls.size() < 1) {
                    Toast.makeText(this, "请至少上传一张照片", Toast.LENGTH_SHORT).show();
                    break;
                }

                loadingDialog = new LoadingDialog(this, "上传中");
                RequestParams params = new RequestParams("http://203.0.113.10/mb/upload_chuangbao.php");
                // Uses the uid from the "user" preferences, or an empty string if none is stored.
                params.addBodyParameter("userid", getSharedPreferences("user", 0).getString("uid", ""));
                params.addBodyParameter("title", name);
                params.addBodyParameter("price", money);
                params.addBodyParameter("desc", about);
                // The image count as text, for example three photos give "3".
                params.addBodyParameter("count", imgurls.size() + "");
                params.addBodyParameter("ptype", TextUtils.isEmpty(ptype) ? "2" : ptype);
                // A fresh UUID for each submit, so repeated submits do not share a filename.
                filename = UUID.randomUUID().toString();
                params.addBodyParameter("filename", filename);
                uploadManager = new UploadManager(this, "http://203.0.113.10/mb/upload_chuangbao.php", params, imgurls, filename, uploadPicsListener);
                // Resetting here makes a submit after a failed chain start again from the first
                // image.
                currentpic = 0;
                // Only the first image starts here; each later one is started from onSucceed.
                uploadManager.upLoadPics(currentpic);


                break;
        }

    }

    private UploadPicsListener uploadPicsListener = new UploadPicsListener() {
        @Override
        public void onSucceed(RequestParams params) {
            // With three images, successes move currentpic from 0 to 1 and then 2, starting
            // uploads 1 and 2. The third success makes it 3, which is not below 3, so the success
            // branch ends the screen.
            currentpic++;
            if (currentpic < imgurls.size()) {
                // Each follow-up upload reuses the params handed back by the previous success,
                // together with the same list and filename.
                uploadManager = new UploadManager(ShangchuanChuangbao.this, "http://203.0.113.10/mb/upload_chuangbao.php", params, imgurls, filename, uploadPicsListener);
                uploadManager.upLoadPics(currentpic);
            } else {
                Toast.makeText(ShangchuanChuangbao.this, "上传成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onFailure(String error) {
            // There is no retry: currentpic stays at the failed index until the next submit resets
            // it.
            Toast.makeText(ShangchuanChuangbao.this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    };

    private void selectGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        // Request code 1 is the gallery branch in onActivityResult.
        startActivityForResult(openAlbumIntent, 1);
    }

    private void takePicture() {
        Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output location is supplied, so the camera returns only a small bitmap in the "data"
        // extra, which request code 2 saves to a file.
        startActivityForResult(openAlbumIntent, 2);
    }

    /**
     * 往横向滚动条添加一张新图
     */
    private void setImage(String imgUrl) {
        // A non-empty path is appended to the list; an empty one only refreshes the view. Both
        // branches rebuild the adapter from the whole list.
        if (!TextUtils.isEmpty(imgUrl)) {
            imgurls.add(imgUrl);
            Log.e("omgcount:", imgurls.size() + "");
            Log.e("imgurls:", imgurls.toString());
            mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
            mHorizontalScrollView.initDatas(mAdapter);
        } else {
            mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
            mHorizontalScrollView.initDatas(mAdapter);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String uid = getIntent().getStringExtra("uid");
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                // The content Uri is turned into a file path; a null or empty result adds nothing,
                // because setImage skips empty paths.
                String imgUrl = PathHtil.getPath(this, data.getData());
                setImage(imgUrl);

            } else
                Log.e("tag", "ActivityResult resultCode error");
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                String sdStatus = Environment.getExternalStorageState();
                // If external storage is not mounted, the photo is dropped and only a log line is
                // written.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("TestFile",
                            "SD card is not avaiable/writeable right now.");
                } else {
                    DateFormat df = new DateFormat();
                    // The file is named from the capture time down to the second, with a .jpg
                    // suffix.
                    String name = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";


                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                    FileOutputStream b = null;
                    File file1 = Environment.getExternalStorageDirectory();
                    String fileName = file1.getPath() + "/csxs/";
                    File file = new File(fileName);
                    if (!file.exists()) {
                        // mkdir creates only the last folder, directly under the external storage
                        // root.
                        file.mkdir();
                    }
                    fileName = fileName + name;
                    try {
                        b = new FileOutputStream(fileName);
                        // Quality 100 is the highest JPEG setting for compress.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                        // 把数据以JPEG格式写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Returning here skips setImage, so a file that cannot be opened leaves
                        // the list unchanged; the finally block still runs with b null.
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
                    // Reached only after the stream has been flushed and closed.
                    setImage(fileName);
                }
            }
        }
    }

    private void savePhoto(String imguri) {

        imgcount++;
        Log.e("omgcount:", imgcount + "");
        // The remainder rotates the preview slots: counts 1 and 4 use slot 0, 2 and 5 use slot 1,
        // 3 and 6 use slot 2, so a fourth image replaces the first.
        if (imgcount % 3 == 1) {
            uri[0] = imguri;
            xianshitupian_iv.setImageBitmap(getLoacalBitmap(imguri));
        } else if (imgcount % 3 == 2) {
            uri[1] = imguri;
            xianshitupian_iv1.setImageBitmap(getLoacalBitmap(imguri));
        } else if (imgcount % 3 == 0) {
            uri[2] = imguri;
            xianshitupian_iv2.setImageBitmap(getLoacalBitmap(imguri));
        }
    }

    //加载本地图片
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            } finally {
                fis.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Its handleMessage only defers to the base class; the Looper constructor binds it to a chosen
     * thread's queue.
     */
    public class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

        }

    }
}
