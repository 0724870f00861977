/*
 * Shows one server-side image full screen in a zoomable view. initView takes the file id from the
 * intent, builds the image path and asks the API layer to fetch it and convert it to a Bitmap. On
 * success the bitmap goes into the view; on failure the error message is shown as a toast.
 */
package com.ky.yunpanproject.module.file.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.ui.ZoomImageView;
import com.ky.yunpanproject.util.MD5;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileImageActivity extends RTActivity {

    @BindView(R.id.imageview)
    ZoomImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_image;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        String fileid = getIntent().getStringExtra("fileid");
        if (fileid != null){
            // The path embeds MD5.getMD5 of the id wrapped in "system" on both sides, then repeats
            // the raw id as the fId query value. For id "42" the hashed input is "system42system".
            // With no "fileid" extra, nothing is requested and the view stays empty.
            String imgUrl = "/common/pic/" + MD5.getMD5("system" + fileid + "system") + "?fId=" + fileid + "&vType=0";
            RequestBuilder builder = new RequestBuilder("cloudbox" + imgUrl).setConvertClass(Bitmap.class);
            Api.postMapToImage(builder, new ApiCallback<Bitmap>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, Bitmap response) {
                    imageView.setImageBitmap(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }


    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
