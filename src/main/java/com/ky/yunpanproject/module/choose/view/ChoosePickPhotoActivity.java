/*
 * Lets the user pick up to ten gallery images and upload each one into a target folder. initView
 * loads the folder from PhotoUtil and shows its label. choosefoldClick can swap the folder through
 * FoldChooseListActivity, and confirmClick checks the folder before it opens the multi-picker. The
 * picks come back through onActivityResult to takeSuccess, which uploads every file to the path
 * that fits the folder type and then closes the screen. onCreate builds the TakePhoto helper
 * before anything else runs, and the permission hooks hold a pending call in invokeParam until the
 * system answers.
 */
package com.ky.yunpanproject.module.choose.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.fragmentutil.FileUploadUtil;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;

import java.io.File;

public class ChoosePickPhotoActivity extends RTActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Target folder state used by the label, the confirm check and the upload path choice;
     * initView fills it and each folder chooser reply replaces it.
     */
    private String currentFoldName,currentFoldId,currentFoldType,currentFoldPermission;

    @BindView(R.id.layout_setname)
    LinearLayout layout_setname;

    @BindView(R.id.foldname)
    TextView foldname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_pos;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        // Hides the layout_setname row, since uploads here keep the file of each picked image.
        layout_setname.setVisibility(View.GONE);

        currentFoldName = PhotoUtil.getFileName();
        currentFoldId = PhotoUtil.getFileId();
        currentFoldType = PhotoUtil.getFiletype();
        currentFoldPermission = PhotoUtil.getFilepermission();
        // A null type stops here with a toast and no label. A type other than the four handled
        // also leaves the label unset, without a toast. Share and team folders need an id, while a
        // personal folder with no name shows the default personal label.
        if(currentFoldType==null){
            ToastUtils.showShortToast("请选择具体目录上传");
        }else{
            if(currentFoldType.equals("personal")){//个人
                foldname.setText(TextUtils.isEmpty(currentFoldName)?"个人文件":currentFoldName);
            }else if(currentFoldType.equals("share")||currentFoldType.equals("myshare")){//共享
                if(TextUtils.isEmpty(currentFoldId)){
                    ToastUtils.showShortToast("请选择具体目录上传");
                }else{
                    foldname.setText(TextUtils.isEmpty(currentFoldName)?"共享文件":currentFoldName);
                }
            }else if(currentFoldType.equals("team")){//团队
                if(TextUtils.isEmpty(currentFoldId)){
                    ToastUtils.showShortToast("请选择具体目录上传");
                }else{
                    foldname.setText(TextUtils.isEmpty(currentFoldName)?"团队空间":currentFoldName);
                }
            }
        }
    }

    @OnClick(R.id.cancel)
    void cancelClick(){
        finish();
    }
    @OnClick(R.id.choosefold)
    void choosefoldClick(){
        Intent intent = new Intent(ChoosePickPhotoActivity.this, FoldChooseListActivity.class);
        startActivityForResult(intent,100);
    }
    @OnClick(R.id.confirm)
    void confirmClick(){
        //判空约束
        if("personal".equals(currentFoldType)){//个人
            takePhoto();
        }else{
            // Non-personal folders need an id and a permission string whose second character is
            // not '0': "10" is refused and "11" opens the picker. A personal folder skips these
            // checks.
            if(TextUtils.isEmpty(currentFoldId)||TextUtils.isEmpty(currentFoldPermission)|| String.valueOf(currentFoldPermission.charAt(1)).equals("0")){
                ToastUtils.showShortToast("暂无权限");
            }else{
                takePhoto();
            }
        }
    }
    //从相册选择多张图片
    private void takePhoto() {
        // Uses the field directly, which works because onCreate always builds it first; 10 is
        // passed as the pick limit.
        takePhoto.onPickMultiple(10);
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    /**
     * Builds the helper once and wraps it so that each call first passes through invoke for its
     * permission check; later calls return the same instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the helper exists and has read back its own saved state
        // before any other setup in super runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the helper keep its pending pick state across a rebuild of the screen.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 上传文件
     */
    private void uploadFile(File picfile){
        String upurl = "";
        // Maps the folder type to a server path: "personal" and "myshare" go to /file/upload,
        // "share" to /share/upload and "team" to /company/upload; any other type leaves the path
        // empty. The folder id is sent with every upload.
        if(currentFoldType.equals("personal")||currentFoldType.equals("myshare")){//个人
            upurl = "/file/upload";
        }else if(currentFoldType.equals("share")){//共享
            upurl = "/share/upload";
        }else if(currentFoldType.equals("team")){//团队
            upurl = "/company/upload";
        }
        //上传文件
        FileUploadUtil.uploadFile(picfile,upurl,currentFoldId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees every result first, so gallery replies reach takeSuccess; the folder
        // check below acts only on request code 100 with result code 100.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100&&resultCode==100){//选择目录
            // Each missing extra becomes an empty string. confirmClick then treats an empty type
            // as non-personal, so it needs an id and a permission. The label falls back to the
            // personal default for any type.
            Bundle bundle = data.getExtras();
            //有目录被选择
            currentFoldName = (bundle.get("foldername")!=null)?bundle.getString("foldername"):"";
            currentFoldId = (bundle.get("folderid")!=null)?bundle.getString("folderid"):"";
            currentFoldType = (bundle.get("foldType")!=null)?bundle.getString("foldType"):"";
            currentFoldPermission = (bundle.get("foldPermission")!=null)?bundle.getString("foldPermission"):"";
            foldname.setText(TextUtils.isEmpty(currentFoldName)?"个人文件":currentFoldName);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        ToastUtils.showShortToast("正在上传图片");
        // Uploads each picked image from its original path, in order, and closes the screen once
        // every upload call has been made.
        for(int i=0;i<result.getImages().size();i++){
            File picfile = new File(result.getImages().get(i).getOriginalPath());
            uploadFile(picfile);//上传文件
        }
        finish();
    }

    /**
     * Failure and cancel leave the screen open with no message, so the user can pick again.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is under way; the call is kept so that
        // onRequestPermissionsResult can hand it back once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Turns the grant results into a permission type and lets the library resume or drop the
        // held call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
