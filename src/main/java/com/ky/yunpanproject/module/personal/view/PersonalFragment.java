/*
 * Shows the signed-in user's name, avatar and storage usage, along with the Wi-Fi-only download
 * setting and logout. initView binds the views and then calls reloadData, which sends three
 * independent requests, each of which updates one view; a failure leaves the current value
 * showing. getInstance hands out one shared instance, and reloadData can be called on it again to
 * refresh.
 */
package com.ky.yunpanproject.module.personal.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.rtlib.base.RTDialogUtil;
import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.SpaceInfoEntity;
import com.ky.yunpanproject.module.entity.UserInfoEntity;
import com.ky.yunpanproject.module.login.view.LoginActivity;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 个人中心：头像、姓名、空间使用、仅 Wi-Fi 下载开关、退出登录
 */
public class PersonalFragment extends RTFragment {

    private static PersonalFragment instance;

    private ImageView avatar;
    private TextView name;
    private TextView space;
    private ProgressBar spaceBar;

    /**
     * Created on the first call and returned by every later call.
     */
    public static PersonalFragment getInstance() {
        if (instance == null) {
            instance = new PersonalFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        avatar = rootView.findViewById(R.id.personal_avatar);
        name = rootView.findViewById(R.id.personal_username);
        space = rootView.findViewById(R.id.space_text);
        spaceBar = rootView.findViewById(R.id.space_progress);
        SwitchCompat onlyWifi = rootView.findViewById(R.id.only_wifi);
        // Set before the listener is attached, so restoring the saved value does not write it
        // back.
        onlyWifi.setChecked(UserUtil.getOnlyWifi());
        onlyWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserUtil.setOnlyWifi(isChecked);
            }
        });
        rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only after the user confirms in the dialog.
                RTDialogUtil.showConfirm(getActivity(), getString(R.string.logout_confirm), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        logout();
                    }
                }).show();
            }
        });
        reloadData();
    }

    /**
     * Clears the stored cookies, then opens the login screen in a fresh task; CLEAR_TASK removes
     * the existing screens, so back cannot return to them.
     */
    private void logout() {
        CookieUtil.setCookies(null);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 重新读取姓名、头像和空间使用
     */
    public void reloadData() {
        // Views are bound only in initView, so any call before that does nothing.
        if (name == null) {
            return;
        }
        // Shows the cached name at once; the request below replaces it and stores the server's
        // name when one is returned.
        name.setText(UserUtil.getUserName());
        Api.postMap(new RequestBuilder("cloudbox/user/info").setConvertClass(UserInfoEntity.class), new ApiCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, UserInfoEntity response) {
                // A null name keeps the cached one.
                if (response.isSuccess() && response.getData().getName() != null) {
                    UserUtil.setUserName(response.getData().getName());
                    name.setText(response.getData().getName());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        // The avatar arrives as a decoded bitmap rather than a converted entity; on failure the
        // avatar view is left unchanged.
        Api.postMapToImage(new RequestBuilder("cloudbox/user/protrait"), new ApiCallback<Bitmap>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Bitmap response) {
                avatar.setImageBitmap(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        Api.postMap(new RequestBuilder("cloudbox/user/space").setConvertClass(SpaceInfoEntity.class), new ApiCallback<SpaceInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, SpaceInfoEntity response) {
                if (response.isSuccess()) {
                    // Used space is in bytes, the total in MB, the rate a percentage.
                    SpaceInfoEntity.SpaceInfo info = response.getData();
                    // Example: a used value of "5242880" shows as 5.00MB, and a total of 10240 MB
                    // becomes 10737418240 bytes, shown as 10.00GB.
                    space.setText(space.getResources().getString(R.string.space_used, CommonUtil.showFileSize(info.getPersonalUsedSpace()),
                            CommonUtil.showFileSize(String.valueOf(info.getPersonalTotalSpace() * 1024L * 1024L))));
                    // The rate string is rounded up, so "12.3" shows as 13 and any nonzero usage
                    // fills at least one step.
                    spaceBar.setProgress((int) Math.ceil(Double.parseDouble(info.getPersonalRate())));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
