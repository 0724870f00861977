/*
 * Shows a server-side preview of a file in a WebView. initView reads the file name, extension and
 * id from the intent and sets the title. It then gives the WebView the app's session cookie
 * through setupWebView and loads the server's file view page for that id. A loading dialog is
 * shown right after the load starts and closes when the page finishes loading. The back button
 * closes the activity.
 */
package com.ky.yunpanproject.module.file.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTDialogUtil;
import com.google.gson.Gson;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.util.Base64Util;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;

public class FilePreviewActivity extends RTActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.filename)
    TextView tv_filename;
    private Dialog mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        String filename = getIntent().getStringExtra("filename");
        String fileext = getIntent().getStringExtra("fileext");
        String fileid = getIntent().getStringExtra("fileid");
        tv_filename.setText(filename);
        String extUrl = "";
        String officeType = "0";
        Map<String, String> map = new HashMap<>();
        map.put("u", UserUtil.getId() == null ? "" : UserUtil.getId());
        map.put("v", "0");
        map.put("id", fileid);

        if (CommonUtil.getExtType(fileext).equals("Word")) {
            extUrl = "/wv/wordviewerframe.aspx?";
            officeType = "2";
        } else if (CommonUtil.getExtType(fileext).equals("Excel")) {
            extUrl = "/x/_layouts/xlviewerinternal.aspx?";
            officeType = "1";
        } else if (CommonUtil.getExtType(fileext).equals("PowerPoint")) {
            extUrl = "/p/PowerPointFrame.aspx?";
            officeType = "3";
        }

        String fileonline = UserUtil.getReadOnlineOwa()
                + extUrl + "WOPISrc="
                + URLEncoder.encode(UserUtil.getReadOnlinePreview() + "/" + Base64Util.encode(new Gson().toJson(map).getBytes())) + "&access_token=0";
        String previewUrl = Api.serverUrl("http://box.example/cloudbox/view/preview.html?t=1") + officeType + "1&f=" + URLEncoder.encode(fileonline) + "&n=" + URLDecoder.decode(filename);
        setupWebView();
        // The page is the server's file view path followed by the file id, both passed through
        // Api.serverUrl.
        webView.loadUrl(Api.serverUrl("http://box.example/cloudbox/fileView/") + fileid);
        // The dialog is created after loadUrl, but loading is asynchronous, so it still appears
        // before onPageFinished dismisses it.
        mDialog = RTDialogUtil.showLoadDialog(this);
        // Back can cancel the dialog, but a tap outside cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        // Copies the session cookie held by CookieUtil into the WebView's cookie store for the
        // server URL, so the page request is sent with the same login. CookieUtil.getCookies()
        // must return a non-null cookie, or the name() call throws.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        Cookie cookies = CookieUtil.getCookies();
        cookieManager.setAcceptCookie(true);
        // Old session cookies are removed first so that only the current login is sent.
        cookieManager.removeSessionCookie();
        String cookievalue = cookies.name() + "=" + cookies.value();
        cookieManager.setCookie(Api.serverUrl("http://box.example/"), cookievalue);
        CookieSyncManager.getInstance().sync();
        webView.setWebViewClient(new WebViewClient());
        // Cache and history are cleared on every open, so a file's earlier preview is not shown
        // again.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // This client replaces the one set above; its onPageFinished callback closes the loading
        // dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingOver();
            }
        });
    }

    /**
     * onPageFinished can fire more than once, for example on redirects, and the dialog may already
     * be dismissed or cancelled. The guard makes repeat calls harmless.
     */
    private void loadingOver() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
