/*
 * Resets a forgotten password. The user types a mobile number, requests an SMS code for it, then
 * submits the code with a new password entered twice. The send-code path shares canSendCode with a
 * one-second Timer countdown that blocks resends for about 60 seconds after a successful send. The
 * submit path checks the fields in order, RSA-encrypts the password with ConstUtil.publickey,
 * Base64-encodes it and posts it to the forget endpoint.
 */
package com.ky.yunpanproject.module.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.util.Base64Util;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.RSAEncryptUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * @description 忘记密码界面
 */

public class ForgetPswActivity extends RTActivity {

    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.repassword)
    EditText repassword;
    @BindView(R.id.showpsw)
    ImageView showpsw;
    /**
     * Cleared when a send is requested, and set again if the send fails or when the countdown ends.
     * Until then, taps on the button do nothing.
     */
    boolean canSendCode = true;
    boolean isPasswordShow;//是否显示密码

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpsw;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.getcode)
    void getCode(){
        // Taps are ignored while a send is pending or the countdown is running.
        if (canSendCode){
            // Only emptiness is checked here; the number's format is not validated before sending.
            if (TextUtils.isEmpty(mobile.getText().toString())){
                ToastUtils.showShortToast("手机号不能为空");
            }else {
                // Cleared before the request goes out, so a second tap during the round trip
                // cannot trigger another send.
                canSendCode = false;
                // Uses the same endpoint and type value as the send in ActivateActivity.
                RequestBuilder builder = new RequestBuilder("cloudbox/user/send").addParam("mobile",mobile.getText().toString()).addParam("type",2).setConvertClass(BaseEntity.class);
                Api.postMap(builder, new ApiCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                        if (response.isSuccess()){
                            ToastUtils.showShortToast("验证码发送成功");
                            // The countdown sets canSendCode back to true when it reaches zero.
                            timeCuntDown();
                            canSendCode = false;
                        } else {
                            // A rejected send re-enables the button immediately, without a
                            // message.
                            canSendCode = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showShortToast(t.getMessage());
                        canSendCode = true;
                    }
                });
            }
        }
    }

    @OnClick(R.id.showpsw)
    void showPsw() {
        // One toggle drives both password fields, so they are always masked or shown together.
        isPasswordShow = !isPasswordShow;
        if (isPasswordShow) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            repassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showpsw.setImageResource(R.drawable.icon_psw_show);
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            repassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showpsw.setImageResource(R.drawable.icon_psw_hide);
        }
    }

    @OnClick(R.id.confirm)
    void confirm(){
        // Checks run in order: mobile, code, password, pattern, then equality with repassword. The
        // first failure shows its toast and nothing is sent. repassword is never checked for
        // emptiness on its own, because an empty value cannot equal a password that has passed the
        // earlier checks.
        if (TextUtils.isEmpty(mobile.getText().toString())){
            ToastUtils.showShortToast("手机号不能为空");
        }else if (TextUtils.isEmpty(code.getText().toString())){
            ToastUtils.showShortToast("验证码不能为空");
        }else if (TextUtils.isEmpty(password.getText().toString())){
            ToastUtils.showShortToast("密码不能为空");
        }else{
            // matches() requires the whole password to fit ConstUtil.passwordMatch.
            Pattern p = Pattern.compile(ConstUtil.passwordMatch);

            Matcher m = p.matcher(password.getText().toString());

            boolean isMatch = m.matches();
            if (!isMatch){
                ToastUtils.showShortToast("密码必须为8-16位数字与字母组合");
            }else{
                // The two entries are compared as plain strings before encryption. Only password
                // is tested against the pattern, which is enough because the two must be equal.
                if (!password.getText().toString().equals(repassword.getText().toString())){
                    ToastUtils.showShortToast("两次输入密码不一致");
                }else{
                    String psw = "";
                    try {
                        // Encrypts the password's default-charset bytes with the public key, then
                        // Base64-encodes them for the password parameter.
                        RSAPublicKey key = RSAEncryptUtil.loadPublicKeyByStr(ConstUtil.publickey);
                        psw = Base64Util.encode(RSAEncryptUtil.encrypt(key,password.getText().toString().getBytes()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This request uses the parameter name password, whereas ActivateActivity's
                    // setPass request uses passwd.
                    RequestBuilder builder = new RequestBuilder("cloudbox/user/forget").addParam("mobile",mobile.getText().toString()).addParam("password",psw).addParam("code",code.getText().toString()).setConvertClass(BaseEntity.class);
                    Api.postMap(builder, new ApiCallback<BaseEntity>() {
                        @Override
                        public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                            // Only success shows a toast and closes the screen; an unsuccessful
                            // response leaves the screen open with no message.
                            if (response.isSuccess()){
                                ToastUtils.showShortToast("密码修改成功");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtils.showShortToast(t.getMessage());
                        }
                    });
                }
            }
        }
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null before any send and after the countdown finishes. Otherwise, cancelling
        // it stops background ticks that would keep updating getcode after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    private String mTimeFormat;
    /**
     * Seconds left. It is decremented once per tick and reset to 60 when the countdown ends.
     */
    private int mCuntDownTime = 60;
    private void timeCuntDown() {

        mTimer = new Timer();
        // Timer runs this task on its own thread, so the getcode change is posted through
        // runOnUiThread. The counter and canSendCode are updated on the timer thread.
        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                // Post-decrement means the first tick sees 60 and shows 60秒, the 60th tick shows
                // 1秒, and the 61st sees 0 and stops.
                int index = mCuntDownTime--;
                mTimeFormat = null;
                if (index > 0) {
                    // Above 60, the label is minutes plus zero-padded seconds, e.g. 125 gives
                    // 2分05秒.
                    if (index <= 60) {
                        mTimeFormat = index + "秒";
                    } else {
                        int min = index / 60;
                        int sec = index % 60;
                        if (sec < 10) {
                            mTimeFormat = min + "分" + 0 + sec + "秒";
                        } else {
                            mTimeFormat = min + "分" + sec + "秒";
                        }
                    }
                } else if (index == 0) { // 终止计时器，TimerTask和Timer都要终止
                    // Cancelling and nulling both lets the next successful send create a new
                    // Timer, and lets onDestroy skip the cancel.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    mCuntDownTime = 60;

                    // The button now reads 再次发送 and accepts taps again.
                    mTimeFormat = "再次发送";
                    canSendCode = true;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getcode.setText(mTimeFormat);
                    }
                });
            }
        };

        Date date = new Date();
        // The first run happens now, then runs repeat every 1000 ms at a fixed rate.
        mTimer.scheduleAtFixedRate(mTimerTask, date, 1000);
    }
}
