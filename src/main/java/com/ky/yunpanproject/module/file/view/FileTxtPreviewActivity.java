/*
 * Previews a text file. The file name from the launching Intent goes in the header, and the
 * response the server returns for the file id is loaded into a WebView as HTML. A failed request
 * shows its message in a short toast.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.util.MD5;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileTxtPreviewActivity extends RTActivity {

    @BindView(R.id.txt_content)
    WebView txt_content;

    @BindView(R.id.filename)
    TextView tvfilename;
    @Override
    public int getLayoutId() {
        return R.layout.activity_file_txt;
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public void initView() {
        String fileid = getIntent().getStringExtra("fileid");
        String filename = getIntent().getStringExtra("filename");
        tvfilename.setText(filename);
        // With no fileid, no request is made and the WebView stays empty, though the name is still
        // shown.
        if (fileid != null) {
            // The path carries an MD5 of the id wrapped in "system" on both sides, then the raw id
            // as fId and vType=0. For fileid "42" the hashed input is "system42system".
            String url = "/common/txt/"+ MD5.getMD5("system" + fileid + "system")+"?fId="+fileid+"&vType=0";
            // "cloudbox" is joined to the path with no separator, and the body is requested as a
            // String.
            RequestBuilder builder = new RequestBuilder("cloudbox"+url)
                    .setConvertClass(String.class);
            Api.postMapToString(builder, new ApiCallback<String>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, String response) {
                        // With a null base URL, relative links and resources in the returned HTML
                        // have nothing to resolve against.
                        txt_content.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }
}
