package com.ky.yunpanproject.module.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.LoginInfoEntity;
import com.ky.yunpanproject.module.main.view.MainActivity;
import com.ky.yunpanproject.util.Base64Util;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.RSAEncryptUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * @description 登录界面
 */

public class LoginActivity extends RTActivity {
    @BindView(R.id.loginname)
    EditText loginname;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.showpsw)
    ImageView showpsw;
    boolean isPasswordShow;//是否显示密码

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.showpsw)
    void showPsw() {
        isPasswordShow = !isPasswordShow;
        if (isPasswordShow) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showpsw.setImageResource(R.drawable.icon_psw_show);
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showpsw.setImageResource(R.drawable.icon_psw_hide);
        }
    }

    @OnClick(R.id.login)
    void login() {
        final String name = loginname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("用户名不能为空");
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            ToastUtils.showShortToast("密码不能为空");
        } else {
            String psw = "";
            try {
                psw = Base64Util.encode(RSAEncryptUtil.encrypt(RSAEncryptUtil.loadPublicKeyByStr(ConstUtil.publickey), password.getText().toString().getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The session cookie of the reply is kept by Api's cookie jar (CookieUtil).
            RequestBuilder builder = new RequestBuilder("cloudbox/user/login").addParam("loginName", name).addParam("password", psw).setConvertClass(LoginInfoEntity.class);
            Api.postMap(builder, new ApiCallback<LoginInfoEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, LoginInfoEntity response) {
                    if (response.isSuccess()) {
                        LoginInfoEntity.UserInfoBean userInfo = response.getData().getUserInfo();
                        LoginInfoEntity.Userconfig userconfig = response.getData().getUserconfig();
                        UserUtil.setId(userInfo.getUserId());
                        UserUtil.setLoginName(name);
                        UserUtil.setUserName(userInfo.getUserName());
                        if (userconfig != null) {
                            UserUtil.setReadOnlinePreview(userconfig.getReadOnlinePreview());
                            UserUtil.setReadOnlineOwa(userconfig.getReadOnlineOwa());
                            UserUtil.setReadOnlineServer(userconfig.getReadOnlineServer());
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("isfromlogin", true);
                        Serializable uriList = getIntent().getSerializableExtra("uriList");
                        if (uriList != null) {
                            intent.putExtra("uriList", uriList);
                        }
                        startActivity(intent);
                        finish();
                    } else if (response.getErrorCode() == -101) {
                        // 账号未激活
                        Intent intent = new Intent(LoginActivity.this, ActivateActivity.class);
                        intent.putExtra("userId", response.getData().getUserInfo().getUserId());
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        }
    }

    @OnClick(R.id.register)
    void register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.forgetpsw)
    void forgetPsw() {
        startActivity(new Intent(this, ForgetPswActivity.class));
    }
}
