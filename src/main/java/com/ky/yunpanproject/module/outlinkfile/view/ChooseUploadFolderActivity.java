/*
 * Lets the user walk down the personal folder tree, create folders and pick one as the upload
 * target. FolderListFragment lists the children of its current foldId. Tapping a row calls
 * setTitle and addFoldInfo here, pushing that folder onto foldList. Back pops foldList and points
 * the fragment at the new last folder, or at the root (empty id) when nothing is left, then
 * refreshes. Confirm returns the fragment's current id and name with result code 100, which
 * OutLinkFileUploadActivity checks.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;

import java.util.LinkedList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ChooseUploadFolderActivity extends RTActivity {
    FolderListFragment folderListFragment;
    @BindView(R.id.title_foldname)
    TextView title_foldname;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Path of opened folders from the root down; the last item is the folder being listed, and an
     * empty list means the root.
     */
    LinkedList<PersonalFileInfoEntity.PersonalFileInfo> foldList = new LinkedList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_uploadfolder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        folderListFragment = new FolderListFragment();
        // Every handler below reads or writes folderListFragment, so they all rely on initView
        // having run first.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_folder_content,folderListFragment).commit();
    }

    @OnClick(R.id.back)
    void backTo(){
        // Does nothing at the root. Example: with path [A, B], one press leaves [A], lists A and
        // shows its name. A second press empties the path, hides back and lists the root under the
        // title 文件.
        if (foldList!=null && foldList.size()>0){
            foldList.removeLast();
            if (foldList.size()==0){
                back.setVisibility(View.GONE);
                folderListFragment.foldId = "";
                folderListFragment.foldName = "";
                setTitle("文件");
            }else {
                back.setVisibility(View.VISIBLE);
                folderListFragment.foldId = foldList.getLast().getId();
                folderListFragment.foldName = foldList.getLast().getFileName();
                setTitle(foldList.getLast().getFileName());
            }
            folderListFragment.refresh();
        }
    }

    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }

    @OnClick(R.id.createfolder)
    void createFolder(){
        // The positive button reads the name from the custom view's edittext, then creates the
        // folder inside the folder currently listed.
        MaterialDialog dialog = new MaterialDialog.Builder(ChooseUploadFolderActivity.this)
                .customView(R.layout.layout_foldname_dialog, true)
                .positiveColorRes(R.color.confirm_text_color)
                .positiveText("提交")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText edittext = (EditText) dialog.getCustomView().findViewById(R.id.edittext);
                        create(edittext.getText().toString());
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * The fragment's current id is sent as the parent, which is empty at the root. On success the
     * list reloads so the new folder appears; otherwise the server message or error text is shown.
     */
    public void create(String foldname){
        RequestBuilder builder = new RequestBuilder("cloudbox/file/create")
                .addParam("pId",folderListFragment.getFoldId())
                .addParam("fName",foldname)
                .setConvertClass(BaseEntity.class);
        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()){
                    ToastUtils.showShortToast("文件夹创建成功");
                    folderListFragment.refresh();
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

    @OnClick(R.id.confirmfolder)
    void confirmFolder(){
        Intent intent = new Intent();
        intent.putExtra("foldername",folderListFragment.getFoldName());
        intent.putExtra("folderid",folderListFragment.getFoldId());
        // OutLinkFileUploadActivity.onActivityResult needs result code 100. At the root both
        // extras are empty strings.
        setResult(100, intent);
        finish();
    }
    public void setTitle(String folename) {
        title_foldname.setText(folename);
    }

    /**
     * Called by the fragment after it descends, so back is visible at every level below the root.
     */
    public void addFoldInfo(PersonalFileInfoEntity.PersonalFileInfo info){
        foldList.add(info);
        back.setVisibility(View.VISIBLE);
    }
}
