/*
 * Lets the user choose a folder inside received shares and returns it to the caller. The activity
 * hosts a ReceiveShareFoldChooseFragment and keeps foldList, a stack of the folders entered. The
 * fragment pushes onto it on each row tap, and backTo pops it and copies the new top back into the
 * fragment's fields before reloading. Creating a subfolder and confirming the choice both check
 * the second character of the current share's permission string. Confirming returns result code
 * 100 with the chosen folder's name, id, permission and the type "share".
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
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;

import java.util.LinkedList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ReceiveShareFoldChooseActivity extends RTActivity {

    @BindView(R.id.title_foldname)
    TextView title_foldname;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.confirmfolder)
    TextView confirmfolder;


    /**
     * The last element matches the folder the fragment is showing. An empty list means the top
     * level.
     */
    LinkedList<ShareFileInfoEntity.ShareFileInfo> foldList=new LinkedList<>();

    ReceiveShareFoldChooseFragment folderListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_uploadfolder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Changes only the confirm button's text, and only when the extra "action" equals
        // "newfold".
        if (getIntent()!=null){
            if (getIntent().getStringExtra("action")!=null){
                if (getIntent().getStringExtra("action").equals("newfold")){
                    confirmfolder.setText("确定");
                }
            }

        }


        folderListFragment = new ReceiveShareFoldChooseFragment();
        // replace() ensures only one list fragment sits in the container. folderListFragment is
        // the instance that every handler here reads and writes.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_folder_content, folderListFragment).commit();
    }


    @OnClick(R.id.back)
    void backTo(){
        // Does nothing when the stack is already empty. Example: with stack [A, B], back pops B
        // and then loads A.
        if (foldList!=null &&foldList.size()>0){
            foldList.removeLast();
            if (foldList.size()==0){
                back.setVisibility(View.GONE);
                // An empty foldId makes the fragment load the top level and hide the bottom bar on
                // its refresh.
                folderListFragment.foldId="";
                setTitle("文件");
            }else{
                back.setVisibility(View.VISIBLE);
                // Prefers fileId over id, using the same rule as the fragment's row click, so
                // going back reaches the same folder the tap did.
                if (foldList.getLast().getFileId()!=null){
                    folderListFragment.foldId=foldList.getLast().getFileId();
                }else{
                    folderListFragment.foldId=foldList.getLast().getId();
                }
                folderListFragment.shareFileInfo=foldList.getLast();
                folderListFragment.foldName=foldList.getLast().getFileName();
                folderListFragment.foldPermission=foldList.getLast().getPermission();


                setTitle(foldList.getLast().getFileName());
            }
            // Runs after every fragment field is restored, since loadData reads foldId when it
            // starts.
            folderListFragment.refresh();
        }

    }

    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }


    @OnClick(R.id.createfolder)
    void createFolder(){
        // shareFileInfo stays null until a folder has been entered, so at the top level this does
        // nothing.
        if (null  != folderListFragment.shareFileInfo){
            if (getUploadPermission()){
                MaterialDialog dialog=new MaterialDialog.Builder(this)
                        .customView(R.layout.layout_foldname_dialog,true)
                        .positiveColorRes(R.color.confirm_text_color)
                        .positiveText("提交")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The typed text is passed to create() as it is.
                                EditText edittext=(EditText)dialog.getCustomView().findViewById(R.id.edittext);
                                create(edittext.getText().toString());
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
            }else{
                ToastUtils.showShortToast("暂无权限");
            }
        }

    }


    // The second flag of the permission string grants upload rights
    private boolean getUploadPermission(){

        // Example traces: "11" gives charAt(1) = '1', so true. "10" gives false. Null or an empty
        // string returns false before any index is read.
        String pression=folderListFragment.shareFileInfo.getPermission();

        if (TextUtils.isEmpty(pression)){
            return false;
        }else{
            if (String.valueOf(pression.charAt(1)).equals("1")){
                return true;
            }else {
                return false;
            }

        }
    }


    /**
     * Creates the folder under the fragment's current foldId. On success the list is refreshed so
     * the new folder appears. Otherwise the server's message or the throwable's message is shown
     * as a toast.
     */
    public void create(String foldname){
        RequestBuilder builder=new RequestBuilder("cloudbox/share/cFold")
                .addParam("pId",folderListFragment.getFoldId())
                .addParam("name",foldname)
                .setConvertClass(BaseEntity.class);

        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()){
                    ToastUtils.showShortToast("文件夹创建成功");
                    folderListFragment.refresh();
                }else{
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
        // Uses the same permission check as createFolder, so a folder without the upload flag
        // cannot be returned.
        if (getUploadPermission()){
            Intent intent=new Intent();
            intent.putExtra("foldername",folderListFragment.getFoldName());
            intent.putExtra("folderid",folderListFragment.getFoldId());
            intent.putExtra("foldPermission",folderListFragment.getFoldPermission());
            intent.putExtra("foldType","share");
            // The caller tells this picker apart by the result code 100 and reads the four extras
            // by these keys.
            setResult(100,intent);
            finish();
        }else{
            ToastUtils.showShortToast("暂无权限");
        }

    }

    public void setTitle(String folename){
        title_foldname.setText(folename);
    }

    /**
     * Called by the fragment on each row tap. Showing back here lets backTo pop the new entry.
     */
    public void addFoldInfo(ShareFileInfoEntity.ShareFileInfo sharefileInfo){
        foldList.add(sharefileInfo);
        back.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the fragment at the start of each refresh load, with GONE at the top level and
     * VISIBLE inside a folder.
     */
    public void bottomLayoutVisiable(int visiable){
        layout_bottom.setVisibility(visiable);

    }

}
