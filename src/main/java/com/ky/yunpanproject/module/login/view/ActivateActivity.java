/*
 * Activates an account. It loads a name and a mobile number for the userId passed in the intent,
 * lets the user request an SMS code for that number, then posts the code and an RSA-encrypted,
 * Base64-encoded password to the server. The send-code and activate handlers both read the mobile
 * field that the first request fills in, so both depend on that request having succeeded. After a
 * successful send, a one-second Timer counts down on the send-code button and re-enables sending
 * through canSendCode when it reaches zero.
 */
package com.ky.yunpanproject.module.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.ky.yunpanproject.module.entity.ActivateEntity;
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
 * @description 账号激活界面
 */

public class ActivateActivity extends RTActivity {
    @BindView(R.id.companyname)
    TextView companyname;
    @BindView(R.id.phonenum)
    TextView phonenum;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.getcode)
    TextView getcode;
    @BindView(R.id.password)
    TextView password;
    @BindView(R.id.showpsw)
    ImageView showpsw;
    /**
     * Gate for the send-code button. It is cleared when a send is requested, and set again if the
     * send fails or when the countdown reaches zero.
     */
    boolean canSendCode = true;
    boolean isPasswordShow;//是否显示密码
    /**
     * Holds the mobile number returned by the cmUser lookup. It stays null until that request
     * succeeds, and while it is null getCode shows the empty-number toast instead of sending.
     */
    String mobile;
    @Override
    public int getLayoutId() {
        return R.layout.activity_activate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String userId = getIntent().getStringExtra("userId");
        RequestBuilder builder = new RequestBuilder("cloudbox/user/cmUser").addParam("userId",userId).setConvertClass(ActivateEntity.class);
        Api.postMap(builder, new ApiCallback<ActivateEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ActivateEntity response) {
                // Only a successful response fills the views and mobile. An unsuccessful one
                // leaves them blank without a message, so the send-code button keeps reporting an
                // empty number.
                if (response.isSuccess()){
                    companyname.setText(response.getData().getName());
                    phonenum.setText("手机号："+response.getData().getMobile());
                    mobile = response.getData().getMobile();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.getcode)
    void getCode(){
        // While false, taps are ignored without any message, because a send request is in flight
        // or the countdown is running.
        if (canSendCode){
            if (TextUtils.isEmpty(mobile)){
                ToastUtils.showShortToast("手机号不能为空");
            }else {
                // Cleared before the request goes out, so a second tap during the network round
                // trip cannot send a second code.
                canSendCode = false;
                // The type value 2 is passed as given; ForgetPswActivity sends the same value to
                // the same endpoint.
                RequestBuilder builder = new RequestBuilder("cloudbox/user/send").addParam("mobile",mobile).addParam("type",2).setConvertClass(BaseEntity.class);
                Api.postMap(builder, new ApiCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                        if (response.isSuccess()){
                            ToastUtils.showShortToast("验证码发送成功");
                            // Starts the 60-second countdown, which sets canSendCode back to true
                            // when it finishes.
                            timeCuntDown();
                            canSendCode = false;
                        } else {
                            // A rejected send re-enables the button at once, with no toast shown.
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
        // Flips between showing the password text plainly and masking it, and the icon follows the
        // new state.
        isPasswordShow = !isPasswordShow;
        if (isPasswordShow) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showpsw.setImageResource(R.drawable.icon_psw_show);
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showpsw.setImageResource(R.drawable.icon_psw_hide);
        }
    }

    @OnClick(R.id.activate)
    void activateAccount(){
        // Checks run in order: code, then password, then the password pattern. The first one that
        // fails shows its toast, and no request is sent.
        if (TextUtils.isEmpty(code.getText().toString())){
            ToastUtils.showShortToast("验证码不能为空");
        }else if (TextUtils.isEmpty(password.getText().toString())){
            ToastUtils.showShortToast("密码不能为空");
        }else{
            // matches() requires the whole password to fit ConstUtil.passwordMatch, not just part
            // of it.
            Pattern p = Pattern.compile(ConstUtil.passwordMatch);

            Matcher m = p.matcher(password.getText().toString());

            boolean isMatch = m.matches();
            if (!isMatch){
                ToastUtils.showShortToast("密码必须为8-16位数字与字母组合");
            }else{
                String psw = "";
                try {
                    // Encrypts the password's default-charset bytes with the public key parsed
                    // from ConstUtil.publickey, then Base64-encodes the result to send as passwd.
                    RSAPublicKey key = RSAEncryptUtil.loadPublicKeyByStr(ConstUtil.publickey);
                    psw = Base64Util.encode(RSAEncryptUtil.encrypt(key,password.getText().toString().getBytes()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The mobile sent here is the one from the lookup, not user input, paired with the
                // typed code.
                RequestBuilder builder = new RequestBuilder("cloudbox/user/setPass").addParam("mobile",mobile).addParam("passwd",psw).addParam("code",code.getText().toString()).setConvertClass(BaseEntity.class);
                Api.postMap(builder, new ApiCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                        // On success the activity closes; otherwise the server's message is shown
                        // and the screen stays open for another try.
                        if (response.isSuccess()){
                            ToastUtils.showShortToast("您的账号激活成功");
                            finish();
                        }else {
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
    }

    @OnClick(R.id.back)
    void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null before any send and after the countdown completes, hence the check.
        // Cancelling it stops the timer thread from posting label updates to a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Countdown state: mCuntDownTime is the number of seconds left, and mTimeFormat is the label
     * handed from the timer thread to the UI thread.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private String mTimeFormat;
    private int mCuntDownTime = 60;
    private void timeCuntDown() {

        mTimer = new Timer();
        mTimerTask = new TimerTask() {

            @Override
            public void run() {

                // Post-decrement means the first tick sees 60 and leaves 59. The labels therefore
                // run from 60秒 down to 1秒, and the 61st tick, seeing 0, ends the countdown about
                // 60 seconds after it started.
                int index = mCuntDownTime--;
                mTimeFormat = null;
                if (index > 0) {
                    // Values up to 60 show seconds only. Above 60 they show minutes and
                    // zero-padded seconds, e.g. 75 gives 1分15秒 and 65 gives 1分05秒.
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
                    // Both the timer and the task are cancelled and nulled, so onDestroy finds
                    // nothing to cancel and a later send builds fresh ones.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    // Reset so that the next successful send counts from 60 again.
                    mCuntDownTime = 60;

                    mTimeFormat = "再次发送";
                    canSendCode = true;
                }

                // Timer runs this task on its own background thread, so the button text change is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getcode.setText(mTimeFormat);
                    }
                });
            }
        };

        Date date = new Date();
        // Fixed-rate scheduling starting now: the first tick runs immediately, then one follows
        // every 1000 ms.
        mTimer.scheduleAtFixedRate(mTimerTask, date, 1000);
    }
}
