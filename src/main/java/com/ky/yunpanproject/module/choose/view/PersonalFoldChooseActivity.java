/*
 * Lets the user walk down their personal folders, create a folder in the current one and return
 * the chosen folder to the caller. PersonalFoldChooseFragment holds the current folder in foldId,
 * foldName and foldPermission. This activity keeps the folders entered in foldList, and backTo
 * pops that list and writes the new last folder back into the fragment before refreshing.
 * confirmFolder returns the fragment's fields with result code 100 and foldType personal, and
 * FoldChooseListFragment passes them on to its own caller.
 */
package com.ky.yunpanproject.module.choose.view;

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

public class PersonalFoldChooseActivity extends RTActivity {

    @BindView(R.id.title_foldname)
    TextView title_foldname;
    @BindView(R.id.confirmfolder)
    TextView confirmfolder;
    @BindView(R.id.back)
    ImageView back;

    PersonalFoldChooseFragment folderListFragment;

    /**
     * Path of folders entered, innermost last. addFoldInfo pushes onto it and backTo pops it.
     */
    LinkedList<PersonalFileInfoEntity.PersonalFileInfo> foldList = new LinkedList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_uploadfolder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        // Only the action value newfold relabels the confirm button. Any other value, or no such
        // extra, keeps the layout's text.
        if (getIntent() != null && getIntent().getStringExtra("action") != null
                && getIntent().getStringExtra("action").equals("newfold"))
            confirmfolder.setText("确定");

        folderListFragment = new PersonalFoldChooseFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_folder_content, folderListFragment)
                .commit();
    }

    @OnClick(R.id.back)
    void backTo() {
        if (foldList != null && foldList.size() > 0) {

            // Example: with [A, B], back leaves [A] and restores A's id and name. With [A], back
            // leaves an empty list and returns to the top.
            foldList.removeLast();
            // At the top level again, the back button is hidden and the folder fields are cleared.
            if (foldList.size() == 0) {
                back.setVisibility(View.GONE);
                folderListFragment.foldId = "";
                folderListFragment.foldName = "";
                folderListFragment.foldPermission = "";
                setTitle("文件");
            } else {
                back.setVisibility(View.VISIBLE);
                // Only getId is read here, whereas the my-share chooser prefers fileId when one is
                // present.
                folderListFragment.foldId = foldList.getLast().getId();
                folderListFragment.foldName = foldList.getLast().getFileName();
                setTitle(foldList.getLast().getFileName());
            }
            // Runs after the fields are written, so the reload lists the folder now last in the
            // path.
            folderListFragment.refresh();
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    @OnClick(R.id.createfolder)
    void createFolder() {
        // The custom view must contain an EditText with id edittext. Its text is sent as typed,
        // and the dialog closes without waiting for the server.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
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
                }).build();
        dialog.show();
    }


    public void create(String foldname) {
        // Creates the folder under the current foldId, which is the empty string at the top level,
        // and sends the name as fName. Success refreshes the list. A server error shows its
        // message and a failure shows the exception message.
        RequestBuilder builder = new RequestBuilder("cloudbox/file/create")
                .addParam("pId", folderListFragment.getFoldId())
                .addParam("fName", foldname)
                .setConvertClass(BaseEntity.class);

        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    ToastUtils.showShortToast("文件夹创建成功");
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
        Intent intent = new Intent();
        // Result code 100 is the value FoldChooseListFragment checks before passing this intent to
        // its host.
        intent.putExtra("foldername", folderListFragment.getFoldName());
        intent.putExtra("folderid", folderListFragment.getFoldId());
        intent.putExtra("foldPermission", folderListFragment.getFoldPermission());
        // Marks the result as coming from the personal chooser.
        intent.putExtra("foldType", "personal");
        setResult(100, intent);
        finish();
    }


    public void setTitle(String folename) {
        title_foldname.setText(folename);
    }

    /**
     * Pushes a folder the user entered and shows back. backTo hides back again once the path is
     * empty.
     */
    public void addFoldInfo(PersonalFileInfoEntity.PersonalFileInfo fileinfo) {
        foldList.add(fileinfo);
        back.setVisibility(View.VISIBLE);
    }

}
