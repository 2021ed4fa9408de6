/*
 * Lets the user publish an item for exchange: a title, description and exchange terms, a category
 * from two radio buttons, and one or more pictures. Pictures come from the gallery or camera
 * through onActivityResult; each path is stored in imgurls and shown in a horizontal strip, where
 * tapping one can remove it. On confirm the fields are validated, packed into request parameters,
 * and an UploadManager starts at index 0. uploadPicsListener then advances currentpic and starts a
 * new manager, with the endpoint written in the listener, for each next picture until all are
 * sent, then closes the screen. The listener reads imgurls.size() at each step, so the list and
 * currentpic are shared state across the whole chain.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.ResponseEntity;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.person.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FaBuZiHuaHuanWuActivity extends BaseActivity implements View.OnClickListener {
    private EditText biaoti_et, miaoshu_et, shuoming_et;
    private String biaoti, leixing, miaoshu, shuoming, uid;
    private ImageView iv1, iv2, iv3;
    private RadioGroup fabu_rg;
    private RadioButton rb_zihua, rb_qita;
    /**
     * Local paths of the chosen pictures in the order added. The strip, the count parameter and
     * the upload chain all read this list.
     */
    private List<String> imgurls;

    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter mAdapter;

    /**
     * Index of the picture being uploaded. It is reset to 0 on confirm and advanced by the
     * listener after each success.
     */
    private int currentpic = 0;
    File[] files;
    ArrayList<File> list = new ArrayList<File>();
    int i = 1;

    Intent data1, data2, data3;
    private Bitmap myBitmap;

    /**
     * Chains uploads one picture at a time. Each success receives the request parameters back,
     * increments currentpic and, while it is below the list size, starts a fresh manager for that
     * index. With three pictures, successes at 0 and 1 start indexes 1 and 2, and the success at 2
     * shows the done toast and finishes.
     */
    private UploadPicsListener uploadPicsListener = new UploadPicsListener() {

        @Override
        public void onSucceed(RequestParams requestParams) {
            currentpic++;
            if (currentpic < imgurls.size()) {
                UploadManager upLoadManager = new UploadManager(
                        FaBuZiHuaHuanWuActivity.this,
                        "http://203.0.113.10/mb/upload_chuangbao.php", requestParams, imgurls,
                        "", uploadPicsListener);
                upLoadManager.upLoadPics(currentpic);
            } else {
                Toast.makeText(FaBuZiHuaHuanWuActivity.this, "上传成功", Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }

        // A failure ends the chain with a toast. currentpic stays at the failed index, and the
        // next confirm restarts from 0.
        @Override
        public void onFailure(String transferProtocol) {
            Toast.makeText(FaBuZiHuaHuanWuActivity.this, "上传失败", Toast.LENGTH_SHORT)
                    .show();
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_fabuzihuahuanwu;
    }

    @Override
    public void initView() {
        // Created here, before the strip and confirm listeners that read it are attached.
        imgurls = new ArrayList<String>();
        findViewById(R.id.fabuzihuahuanwu_back).setOnClickListener(this);
        fabu_rg = (RadioGroup) findViewById(R.id.fabuzihuahuanu_rg);
        rb_zihua = (RadioButton) findViewById(R.id.fabuzihuahuanwu_zihua);
        rb_qita = (RadioButton) findViewById(R.id.fabuzihuahuanwu_qita);
        // et
        biaoti_et = (EditText) findViewById(R.id.fabuzihua_biaoti);
        miaoshu_et = (EditText) findViewById(R.id.fabuzihua_miaoshu);
        shuoming_et = (EditText) findViewById(R.id.fabuzihua_shuoming);
        // img
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        mHorizontalScrollView
                .setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
                    @Override
                    public void onCurrentImgChanged(int position, View viewIndicator) {
                    }
                });
        // 添加点击回调
        mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The dialog is given the tapped path. Confirming removes that entry and rebuilds
                // the strip through setImage with an empty path, so every later entry shifts down
                // one index.
                final ShowImageDialog dialog = new ShowImageDialog(FaBuZiHuaHuanWuActivity.this,
                        imgurls.get(position), 1);
                dialog.show();
                dialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {

                    @Override
                    public void doConfirm() {
                        dialog.dismiss();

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
        // bt
        findViewById(R.id.fabuzihuahuanwu_queren).setOnClickListener(this);
        findViewById(R.id.zihuahuanwu_fabua).setOnClickListener(this);
        // fab1
        iv1 = (ImageView) findViewById(R.id.zihuahuanwu_fabu1);
        iv2 = (ImageView) findViewById(R.id.zihuahuanwu_fabu2);
        iv3 = (ImageView) findViewById(R.id.zihuahuanwu_fabu3);
        // The category defaults to the first option; the confirm handler maps it to "1" and
        // anything else to "2".
        rb_zihua.setChecked(true);
        fabu_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Sets both buttons explicitly for each checked id, keeping exactly one of the
                // pair checked.
                switch (checkedId) {
                    case R.id.fabuzihuahuanwu_zihua:
                        rb_zihua.setChecked(true);
                        rb_qita.setChecked(false);
                        break;
                    case R.id.fabuzihuahuanwu_qita:
                        rb_zihua.setChecked(false);
                        rb_qita.setChecked(true);

                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Request code 1 marks a gallery pick and 2 a camera shot; onActivityResult branches on these
     * codes.
     */
    private void selectGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, 1);
    }

    private void takePicture() {
        Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openAlbumIntent, 2);
    }

    /**
     * Builds the same gallery request as selectGallery with request code 1, so its result takes
     * the gallery branch.
     */
    private void uploadPicture() {
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*"); // 设置文件类型
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(openAlbumIntent, 1);
    }

    /**
     * 把图片路径加入集合并刷新横向图片列表,以便后面上传
     *
     * @param imgurl 图片路径, 为空时只刷新列表
     */
    private void setImage(String imgurl) {
        // With a path, it is appended and the strip rebuilt. With null or empty input, only the
        // strip is rebuilt from the current list, which is how removals refresh it.
        if (!TextUtils.isEmpty(imgurl)) {
            imgurls.add(imgurl);
            Log.e("omgcount:", imgurls.size() + "");
            Log.e("imgurls:", imgurls.toString());
            mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
            mHorizontalScrollView.initDatas(mAdapter);
        } else {
            mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
            mHorizontalScrollView.initDatas(mAdapter);
        }

    }

    // 以RGB_565解码本地图片
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes with RGB_565, two bytes per pixel instead of four, so a 1000x1000 image needs
        // about 2 MB rather than 4 MB. It returns null if the file is missing or cannot be
        // decoded, and the stream is closed in finally either way.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Converts the returned URI with PathHtil.getPath and passes the result to
                    // setImage; an empty result only rebuilds the strip, and a cancelled pick is
                    // just logged.
                    String imgPath = PathHtil.getPath(this, data.getData());
                    setImage(imgPath);
                } else {
                    Log.e("tag", "ActivityResult resultCode error");
                }
                break;
            case 2:// 拍照
                // A cancelled camera shot returns here before the extras are read.
                if (resultCode != RESULT_OK) {
                    return;
                }

                String status = Environment.getExternalStorageState();
                // The photo is saved only when external storage is mounted; otherwise the shot is
                // dropped with a log entry.
                if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                    new DateFormat();
                    // Names the file by capture time down to the second, so two shots within one
                    // second share a name and the later one overwrites the earlier.
                    String date = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
                    String fn = date + ".jpg";
                    Bundle bundle = data.getExtras();
                    // The camera intent was started without an output location, so the result
                    // carries only the small bitmap under "data", and that is what gets saved.
                    Bitmap myBitmap = (Bitmap) bundle.get("data");

                    FileOutputStream b = null;
                    File sdCardDir = Environment.getExternalStorageDirectory();//获取SD卡目录
                    String fileName = sdCardDir.getPath() + "/csxs/"; //保存图片的文件夹
                    File file = new File(fileName);
                    if (!file.exists()) {
                        // mkdir creates only the last folder, so this relies on the storage root
                        // already existing.
                        file.mkdir();
                    }
                    String path = fileName + fn;
                    try {
                        b = new FileOutputStream(path);//新建一个输出流。
                        // Writes at JPEG quality 100. If the file cannot be opened, the method
                        // returns without adding the picture.
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        // Flush and close run whether or not compress succeeded.
                        if (b != null) {
                            try {
                                b.flush();
                                b.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    setImage(path);
                } else {
                    Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                    return;
                }

        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks, then closes both streams. A 2500-byte
     * input takes three reads of 1024, 1024 and 452 bytes.
     */
    private byte[] readStream(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = in.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        in.close();
        return data;
    }

    // 根据图片的byte[]完美获取位图
    private Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // Returns null for null bytes; otherwise it decodes with the given options, or with
        // defaults when opts is null.
        if (bytes != null) {
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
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
            case R.id.fabuzihuahuanwu_back:
                finish();
                break;
            // Dismisses the dialog first in both cases; its confirm opens the camera and its
            // cancel opens the gallery.
            case R.id.zihuahuanwu_fabua:
                final AddPictureDialog dialog1 = new AddPictureDialog(this);
                dialog1.show();
                dialog1.setClicklistener(new AddPictureDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        dialog1.dismiss();
                        // 拍照
                        takePicture();
                    }

                    @Override
                    public void doCancel() {
                        dialog1.dismiss();
                        // 选择照片
                        selectGallery();
                    }
                });
                break;

            case R.id.fabuzihuahuanwu_queren:
                // 1.取获得控件中的数据
                biaoti = biaoti_et.getText().toString();
                miaoshu = miaoshu_et.getText().toString();
                shuoming = shuoming_et.getText().toString();

                // Checks run in the order title, description, terms, pictures, and the first empty
                // one stops with its own toast. getText().toString() yields a string here, so the
                // length test is what decides.
                if (biaoti == null || biaoti.length() < 1) {
                    Toast.makeText(this, "请给作品添加标题", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else if (miaoshu == null || miaoshu.length() < 1) {
                    Toast.makeText(this, "请详细描述作品", Toast.LENGTH_SHORT).show();
                    return;
                } else if (shuoming == null || shuoming.length() < 1) {
                    Toast.makeText(this, "请填写置换说明", Toast.LENGTH_SHORT).show();
                    return;
                } else if (imgurls.size() < 1) {
                    Toast.makeText(this, "未添加图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // radiobutton
                if (rb_zihua.isChecked()) {
                    leixing = "1";
                } else {
                    leixing = "2";
                }
                // 2.联网提交
                // filename
                String filename = UUID.randomUUID().toString();
                RequestParams params = new RequestParams(
                        "http://203.0.113.10/mb/upload_exchang.php");
                SharedPreferences prefrences = getSharedPreferences("user",
                        Context.MODE_PRIVATE);
                // A missing uid is sent as an empty string here, while fabu falls back to "null".
                params.addBodyParameter("userid", prefrences.getString("uid", ""));
                params.addBodyParameter("title", biaoti);
                params.addBodyParameter("ptype", leixing);
                params.addBodyParameter("content", miaoshu);
                params.addBodyParameter("change_claim", shuoming);
                params.addBodyParameter("filename", filename);
                params.addBodyParameter("count", imgurls.size() + "");
                UploadManager upLoadManager = new UploadManager(
                        FaBuZiHuaHuanWuActivity.this,
                        "http://203.0.113.10/mb/upload_exchang.php", params, imgurls,
                        "", uploadPicsListener);
                // Reset to 0 before starting, so a retry after a failed chain begins again with
                // the first picture.
                currentpic = 0;
                upLoadManager.upLoadPics(currentpic);
                break;
            default:
                break;
        }

    }

    /**
     * Posts the whole form in one xUtils request, with each entry of files as a repeated pic part.
     * On success it toasts and finishes; errors and cancellation are only logged.
     */
    private void fabu(String bt, String ms, String sm, String lx) {

        SharedPreferences prefrences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Stores the id in the uid field, with the string "null" when none is saved.
        uid = prefrences.getString("uid", "null");
        // 数据
        RequestParams params = new RequestParams("http://203.0.113.10/mb/upload13.php");
        // 添加普通参数
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("title", bt);
        params.addBodyParameter("ptype", lx);
        params.addBodyParameter("content", ms);
        params.addBodyParameter("change_claim", sm);
        for (int i = 0; i < files.length; i++) {
            params.addBodyParameter("pic", files[i]);
        }

        x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                LogUtil.e("字画发布 onCancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.e("字画发布 onError");
            }

            @Override
            public void onFinished() {
                LogUtil.e("字画发布 onFinished");
            }

            @Override
            public void onSuccess(ResponseEntity arg0) {

                LogUtil.e("字画发布success&arg0=" + arg0.toString());
                LogUtil.i("字画发布success:" + arg0.getResult());
                Toast.makeText(FaBuZiHuaHuanWuActivity.this, "发布成功",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }
}
