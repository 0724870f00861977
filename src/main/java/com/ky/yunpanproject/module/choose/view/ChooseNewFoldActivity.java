/*
 * Collects a name and a destination folder, then asks the server to create the folder there.
 * initView seeds the four currentFold fields from PhotoUtil's static getters, labels the
 * destination and prefills a generated name. Choosing another folder opens FoldChooseListActivity,
 * and onActivityResult overwrites the same four fields from its reply. confirmClick reads those
 * fields to check permission and to pick one of three endpoints by folder type, closing the screen
 * only when the server reports success. These fields are the only state passed between the steps.
 */
package com.ky.yunpanproject.module.choose.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ChooseNewFoldActivity extends RTActivity {

    @BindView(R.id.filename)
    EditText filename;
    @BindView(R.id.foldname)
    TextView foldname;

    /**
     * Destination context: the name feeds the label, the id is sent as pId, the type selects the
     * endpoint and the permission string is checked in confirmClick. They start as whatever
     * PhotoUtil returns, where the type is checked for null, and become empty strings rather than
     * null after a picker result.
     */
    private String currentFoldName;
    private String currentFoldId;
    private String currentFoldType;
    private String currentFoldPermission;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_pos;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        currentFoldName = PhotoUtil.getFileName();
        currentFoldId = PhotoUtil.getFileId();
        currentFoldType = PhotoUtil.getFiletype();
        currentFoldPermission = PhotoUtil.getFilepermission();
        // No type means no destination was set, so only a toast is shown and the name field is not
        // prefilled.
        if (currentFoldType == null) {
            ToastUtils.showShortToast("请选择具体目录上传");
        } else {
            // Personal needs no id; an empty folder name falls back to the personal-files root
            // label.
            if (currentFoldType.equals("personal")) {
                foldname.setText(TextUtils.isEmpty(currentFoldName) ? "个人文件" : currentFoldName);
            }
            // Shared and team folders require an id; without one the method returns before
            // setNewFileName, so neither the label nor the name is filled in.
            if (currentFoldType.equals("share") || currentFoldType.equals("myshare")) {
                if (TextUtils.isEmpty(currentFoldId)) {
                    ToastUtils.showShortToast("请选择具体目录上传");
                    return;
                }
                foldname.setText(TextUtils.isEmpty(currentFoldName) ? "共享文件" : currentFoldName);
            }
            if (currentFoldType.equals("team")) {
                if (TextUtils.isEmpty(currentFoldId)) {
                    ToastUtils.showShortToast("请选择具体目录上传");
                    return;
                }
                foldname.setText(TextUtils.isEmpty(currentFoldName) ? "团队空间" : currentFoldName);
            }
            setNewFileName();
        }
    }

    /**
     * Builds a fixed prefix plus an eight-digit date plus a six-digit number. For r from
     * Math.random() in [0,1), (r*9+1)*100000 lies in [100000, 1000000), so the cast gives 100000
     * to 999999; for r = 0.5 it is 5.5*100000 = 550000.
     */
    private void setNewFileName() {
        String newfilename = "文件夹_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd")
                + (int) ((Math.random() * 9 + 1) * 100000);
        filename.setText(newfilename);
    }

    @OnClick(R.id.cancel)
    void cancelClick() {
        finish();
    }

    /**
     * Request code 100 is matched in onActivityResult; the action extra set to newfold is what
     * sets this picker call apart from the note screen's, which sends no extra.
     */
    @OnClick(R.id.choosefold)
    void choosefoldClick() {
        Intent intent = new Intent(ChooseNewFoldActivity.this, FoldChooseListActivity.class);
        intent.putExtra("action", "newfold");
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.confirm)
    void confirmClick() {
        if (TextUtils.isEmpty(filename.getText().toString())) {
            ToastUtils.showShortToast("请输入文件名称");
            return;
        }
        // Personal skips this check. Other types, and no type, need an id and a permission string
        // of at least two characters whose second character is not '0'.
        if (!"personal".equals(currentFoldType)) {
            if (TextUtils.isEmpty(currentFoldId) || TextUtils.isEmpty(currentFoldPermission) ||
                    String.valueOf(currentFoldPermission.charAt(1)).equals("0")) {
                ToastUtils.showShortToast("暂无权限");
                return;
            }
        }
        // Personal and myshare both use file/create with the name under fName; share and team use
        // their own cFold paths with the name under name. A type matching none of these, such as
        // the empty string a picker result can leave, sends no request and gives no feedback.
        if (currentFoldType.equals("personal") || currentFoldType.equals("myshare")) {//创建个人文件夹
            RequestBuilder builder = new RequestBuilder("cloudbox/file/create")
                    .addParam("pId", currentFoldId)
                    .addParam("fName", filename.getText().toString())
                    .setConvertClass(BaseEntity.class);
            // The screen closes only when response.isSuccess(); a server refusal shows its msg and
            // a transport failure shows the exception message, both leaving the screen open for
            // another try.
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("文件夹创建成功");
                        ChooseNewFoldActivity.this.finish();
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        } else if (currentFoldType.equals("share")) {//创建共享文件夹
            // Same callback handling as the personal branch; only the path and the key of the name
            // parameter differ.
            RequestBuilder builder = new RequestBuilder("cloudbox/share/cFold")
                    .addParam("pId", currentFoldId)
                    .addParam("name", filename.getText().toString())
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("文件夹创建成功");
                        ChooseNewFoldActivity.this.finish();
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        } else if (currentFoldType.equals("team")) {//创建团队文件夹
            // Team folders go to the company path with the same parameters as share.
            RequestBuilder builder = new RequestBuilder("cloudbox/company/cFold")
                    .addParam("pId", currentFoldId)
                    .addParam("name", filename.getText().toString())
                    .setConvertClass(BaseEntity.class);
            Api.postMap(builder, new ApiCallback<BaseEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                    if (response.isSuccess()) {
                        ToastUtils.showShortToast("文件夹创建成功");
                        ChooseNewFoldActivity.this.finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker reply with result code 100 counts, so a cancelled pick keeps the previous
        // destination. Missing extras become empty strings, so the later equals checks on these
        // fields meet "" rather than null.
        if (requestCode == 100 && resultCode == 100) {//新建文件夹选择目录
            Bundle bundle = data.getExtras();
            currentFoldName = bundle.get("foldername") != null ? bundle.getString("foldername") : "";
            currentFoldId = bundle.get("folderid") != null ? bundle.getString("folderid") : "";
            currentFoldType = bundle.get("foldType") != null ? bundle.getString("foldType") : "";
            currentFoldPermission = bundle.get("foldPermission") != null ? bundle.getString("foldPermission") : "";
            // The fallback label is the personal one whatever type was picked, so an unnamed root
            // of another type is still shown as personal files.
            foldname.setText(TextUtils.isEmpty(currentFoldName) ? "个人文件" : currentFoldName);
        }
    }
}
