/*
 * Registration screen that shows a remote web page in a WebView and lets that page close the
 * screen through a JavaScript bridge. initView configures the WebView, starts the load and then
 * shows a cancelable loading dialog, which the page-finished callback dismisses. Page script calls
 * goLogin to end the activity, with a toast first when it reports a successful registration.
 */
package com.ky.yunpanproject.module.login.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTDialogUtil;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;

public class RegisterActivity extends RTActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Created in initView right after loadUrl; loadingOver copes with it being null or already
     * dismissed.
     */
    private MaterialDialog mDialog;

    @Override
    public void initView() {

        String url = Api.serverUrl("http://box.example/cloudbox/view/common.html");

        setupWebView();
        webView.loadUrl(url);

        mDialog = RTDialogUtil.showLoadingWithMessage(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient());
        // 清除缓存
        webView.clearCache(true);
        webView.clearHistory();
        // 设置需要监听的方法
        webView.addJavascriptInterface(this, "appClickListener");
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);    //远程页面，不允许访问本地文件
        webSettings.setDomStorageEnabled(true);    //支持HTML5
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // This client replaces the one set above; its onPageFinished hides the loading dialog once
        // the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingOver();
            }
        });
    }

    private void loadingOver() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @JavascriptInterface
    public void goLogin( final boolean isregister) {
        // JavaScript bridge calls do not arrive on the UI thread, so the toast and finish are
        // posted to it; true shows the success toast before closing, false just closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isregister) {
                    ToastUtils.showShortToast("注册成功，请等待管理员审核。");

                }
                finish();
            }
        });

    }


    /**
     * The header back image closes the screen without telling the page.
     */
    @OnClick(R.id.left_img)
    void back() {
        finish();
    }
}
