/*
 * Lets the user walk down a team folder tree and either pick the current folder as a destination
 * or create a new folder inside it. A TeamFoldChooseFragment shows the subfolders of the current
 * folder. Its public foldId, foldName and permission fields hold that folder, and both classes
 * read and write them. The fragment adds each opened folder to foldList through addFoldInfo. Back
 * removes the last one, restores the fragment's fields from the new last entry and reloads.
 * Confirm returns the fragment's current folder to the caller as a result intent.
 */
package com.ky.yunpanproject.module.choose.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;

import java.util.LinkedList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class TeamFoldChooseActivity extends RTActivity {
    @BindView(R.id.title_foldname)
    TextView title_foldname;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.confirmfolder)
    TextView confirmfolder;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Opened folders in order; the last entry is the folder being shown. An empty list means the
     * screen is at the level it was opened with.
     */
    LinkedList<FileNewFolderInfoEntity.FileNewFolderInfo> foldList = new LinkedList<>();
    TeamFoldChooseFragment folderListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_uploadfolder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Only the "newfold" action relabels the confirm button; any other action keeps the label
        // from the layout.
        if (getIntent() != null && getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equals("newfold")) {
            confirmfolder.setText("确定");
        }
        folderListFragment = new TeamFoldChooseFragment();
        // The fragment reads foldId, foldName and permission from these extras whenever its own
        // foldId is empty.
        folderListFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_folder_content, folderListFragment).commit();
    }

    @OnClick(R.id.back)
    void backTo() {
        // With nothing opened there is no level to go back to, so the tap does nothing.
        if (foldList != null && foldList.size() > 0) {
            foldList.removeLast();
            if (foldList.size() == 0) {
                back.setVisibility(View.GONE);
                // An empty foldId makes the fragment's loadData reload foldId, foldName and
                // permission from its arguments, returning to the starting folder; foldName and
                // permission are not cleared here because of that.
                folderListFragment.foldId = "";
                setTitle("文件");
            } else {
                back.setVisibility(View.VISIBLE);
                // The new last entry becomes the current folder, so create and confirm now act on
                // it.
                folderListFragment.foldId = foldList.getLast().getId();
                folderListFragment.foldName = foldList.getLast().getFileName();
                folderListFragment.permission = foldList.getLast().getPermission();
                setTitle(foldList.getLast().getFileName());
            }
            // Reloads the list for the restored folder; a refresh also re-evaluates whether the
            // bottom bar is shown.
            folderListFragment.refresh();
        }

    }

    @OnClick(R.id.cancel)
    void cancel() {
        this.finish();
    }

    @OnClick(R.id.createfolder)
    void createFolder() {
        // With an empty permission the tap is ignored silently, without the "no permission" toast
        // shown below.
        if (!TextUtils.isEmpty(folderListFragment.permission)) {
            // 创建文件夹时要进行校验是否有上传权限
            if (getUploadPermission()) {
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .customView(R.layout.layout_foldname_dialog, true)
                        .positiveColorRes(R.color.confirm_text_color)
                        .positiveText("提交")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                EditText edittext = (EditText) dialog.getCustomView().findViewById(R.id.edittext);
                                // The typed text is sent as is, including an empty string.
                                create(edittext.getText().toString());
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
            } else {
                ToastUtils.showShortToast("暂无权限");
            }
        }


    }

    // 校验是否有上传权限
    private boolean getUploadPermission() {
        String permission = folderListFragment.permission;
        // Upload rights are read from the character at index 1 of the permission string: "0100"
        // passes, "1000" does not.
        if (!TextUtils.isEmpty(permission) && String.valueOf(permission.charAt(1)).equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建文件夹
     *
     * @param foldname 文件夹名称
     */
    public void create(String foldname) {
        // The folder is created under the fragment's current folder id.
        RequestBuilder builder = new RequestBuilder("cloudbox/company/cFold")
                .addParam("pId", folderListFragment.getFoldId())
                .addParam("name", foldname)
                .setConvertClass(BaseEntity.class);
        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("文件夹创建成功");
                    // Reloads so the new folder appears in the list.
                    folderListFragment.refresh();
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

    @OnClick(R.id.confirmfolder)
    void confirmFolder() {
        // Choosing a destination needs the same upload check as creating a folder.
        if (getUploadPermission()) {
            Intent intent = new Intent();
            // 点击确定按钮就返回当前文件夹的信息
            intent.putExtra("foldername", folderListFragment.getFoldName());
            intent.putExtra("folderid", folderListFragment.getFoldId());
            intent.putExtra("foldPermission", folderListFragment.getPermission());
            intent.putExtra("foldType", "team");

            // Returns result code 100 with the folder name, id, permission and a fixed "team"
            // type.
            TeamFoldChooseActivity.this.setResult(100, intent);
            this.finish();
        } else {
            ToastUtils.showShortToast("暂无权限");
        }
    }


    public void setTitle(String folename) {
        title_foldname.setText(folename);
    }

    /**
     * Called by the fragment when a subfolder is opened; back becomes visible because there is now
     * a level to remove.
     */
    public void addFoldInfo(FileNewFolderInfoEntity.FileNewFolderInfo info) {
        foldList.add(info);
        back.setVisibility(View.VISIBLE);
    }

    /**
     * The fragment passes View.GONE or View.VISIBLE depending on whether a folder id is set.
     */
    public void bottomLayoutVisiable(int visiable) {
        layout_bottom.setVisibility(visiable);
    }
}
