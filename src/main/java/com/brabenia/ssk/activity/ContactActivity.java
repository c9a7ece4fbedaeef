/*
 * Shows a contact QR code and chat ID fetched from the server, and lets the user copy the ID or
 * save the QR image to external storage. loadContact parses the response into contactBean, which
 * both click actions need, so taps before a successful response do nothing. Saving downloads the
 * image through Picasso into a held Target and writes it as a JPEG. It then broadcasts a
 * media-scan intent so the gallery sees the file.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.ClipboardUtils;
import com.brabenia.ssk.bean.ContactBean;
import com.brabenia.ssk.common.ResultCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactActivity extends BaseActivity {

    private ImageView mIvBack;
    private ImageView mIvErWeiMa;
    private TextView mTvSaveErWeiMa;
    private TextView mTvWeiXinHao;
    //保存图片的文件夹
    private static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/abcd/";
    /**
     * Built once when the activity is created, so repeated saves within one instance write to the
     * same file name and overwrite it.
     */
    private String imageFileName = System.currentTimeMillis() + ".jpg";
    /**
     * Stays null until the contact request succeeds; onClick checks it before saving or copying.
     */
    private ContactBean.DataBean contactBean;
    private String mUrl;
    //Picasso只弱引用Target, 下载完之前要一直持有
    private Target target;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvBack = findViewById(R.id.activity_contact_finish);
        mIvErWeiMa = findViewById(R.id.activity_contact_iv);
        mTvSaveErWeiMa = findViewById(R.id.activity_contact_save_qr_code);
        mTvWeiXinHao = findViewById(R.id.activity_contact_copy_wx_id);
    }

    @Override
    protected void initData() {
        loadContact();
    }

    private void loadContact() {

        ApiService.fetchContactInfo(new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {

                Gson gson = new Gson();
                ContactBean bean = gson.fromJson(response, ContactBean.class);
                contactBean = bean.getData();
                // The chat ID label keeps its layout text when the server sends an empty or null
                // value.
                if (!TextUtils.isEmpty(contactBean.getWx_chat())) {
                    mTvWeiXinHao.setText("" + contactBean.getWx_chat());
                }
                // The same QR URL is loaded again, not reused, when the user saves it.
                Picasso.get().load(contactBean.getQr_code()).into(mIvErWeiMa);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSaveErWeiMa.setOnClickListener(this);
        mTvWeiXinHao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_contact_finish:
                finish();
                break;
            case R.id.activity_contact_save_qr_code:
                if (contactBean != null) {
                    downloadQrCode(contactBean.getQr_code());
                }
                break;
            case R.id.activity_contact_copy_wx_id:
                if (contactBean != null) {
                    ClipboardUtils.copy(contactBean.getWx_chat(), context, "");
                }
                break;
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    private void downloadQrCode(String url) {
        // Each tap creates a new Target and replaces the field, so only the latest download stays
        // strongly held.
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                try {
                    saveBitmap(bitmap);
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(url).into(target);
    }


    public void saveBitmap(Bitmap bm) throws IOException {
        File tmpDir = new File(SAVE_DIR);
        if (!tmpDir.exists()) {
            // mkdir creates only the last folder level, so this relies on the external storage
            // root already existing.
            tmpDir.mkdir();
        }
        File img = new File(SAVE_DIR + imageFileName);
        FileOutputStream fos = new FileOutputStream(img);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        // JPEG at quality 100, the highest level, written through a buffer that is flushed and
        // closed before the scan broadcast, so the scanner sees a complete file.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        // 其次把文件插入到系统图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(img);
        intent.setData(uri);
        sendBroadcast(intent);
    }
}
