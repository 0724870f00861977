/*
 * Entry point for files shared or opened from other apps. It collects the incoming Uris, passes
 * them on as the uriList extra, then closes. With saved cookies and MainActivity already added, it
 * goes straight to OutLinkFileUploadActivity. With cookies but no MainActivity it goes to
 * MainActivity, and without cookies it goes to LoginActivity. With no Uri it shows a toast and
 * just closes.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.login.view.LoginActivity;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.CookieUtil;

import java.util.ArrayList;

public class OutLinkFileActivity extends RTActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_outlinkfile;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // A single file arrives as the intent data or as one EXTRA_STREAM Uri; several files
        // arrive as a list under EXTRA_STREAM. The list branch copies the list whenever it holds
        // an item, so a list of one file is taken too.
        Intent intent =getIntent();
        ArrayList<Uri> uriList = new ArrayList<>();
        Uri uri = intent.getData();
        if (uri!=null){
            uriList.add(uri);
        }else if (intent.getExtras()!=null){
            Uri streamUri = (Uri) intent.getExtras().getParcelable(Intent.EXTRA_STREAM);
            if (streamUri!=null) {
                uriList.add(streamUri);
            }else {
                // The null check and size check keep a missing or empty stream list from adding
                // anything, which leads to the toast below.
                if (intent.getExtras().get(Intent.EXTRA_STREAM)!=null && ((ArrayList)intent.getExtras().get(Intent.EXTRA_STREAM)).size()>0){
                    uriList.addAll((ArrayList)intent.getExtras().get(Intent.EXTRA_STREAM));
                }
            }
        }
        if (uriList.size()==0){
            ToastUtils.showShortToast("请选择文件");
            finish();
        }else {
            Intent uploadintent =null;
            // The cookie test is repeated in both conditions, so the three branches cover every
            // mix of cookies present or absent and MainActivity added or not.
            if (CookieUtil.getCookies()!=null && MainActivity.isIsActivityAdded()){
                uploadintent = new Intent(OutLinkFileActivity.this,OutLinkFileUploadActivity.class);
                uploadintent.putExtra("uriList",uriList);
                startActivity(uploadintent);
            }else if (CookieUtil.getCookies()!=null && !MainActivity.isIsActivityAdded()){
                uploadintent = new Intent(OutLinkFileActivity.this, MainActivity.class);
                uploadintent.putExtra("uriList",uriList);
                startActivity(uploadintent);
            }else {
                uploadintent = new Intent(OutLinkFileActivity.this, LoginActivity.class);
                uploadintent.putExtra("uriList",uriList);
                startActivity(uploadintent);
            }
            // Runs in every branch after the next screen starts, so this activity never stays on
            // the back stack.
            finish();
        }
    }
}
