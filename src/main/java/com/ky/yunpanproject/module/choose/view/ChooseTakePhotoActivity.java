/*
 * Takes one camera photo under a name the user can edit and uploads it into a target folder.
 * initView loads the folder from PhotoUtil, shows its label and proposes a dated name.
 * choosefoldClick can swap the folder through FoldChooseListActivity. confirmClick checks the name
 * and folder, then starts the camera on a file in the upload cache. The capture returns through
 * onActivityResult to takeSuccess, which uploads the file at imageUri by folder type and closes.
 * imageUri and the folder fields are saved and restored so the result can still be handled if the
 * screen is rebuilt while the camera is open.
 */
package com.ky.yunpanproject.module.choose.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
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
import com.ky.yunpanproject.util.ConstUtil;

import java.io.File;

public class ChooseTakePhotoActivity extends RTActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Target folder used by the label, the confirm check, the upload path choice and the saved
     * state.
     */
    private String currentFoldName,currentFoldId,currentFoldType,currentFoldPermission;

    @BindView(R.id.filename)
    EditText filename;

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

        currentFoldName = PhotoUtil.getFileName();
        currentFoldId = PhotoUtil.getFileId();
        currentFoldType = PhotoUtil.getFiletype();
        currentFoldPermission = PhotoUtil.getFilepermission();
        // A null type gets a toast and no proposed name. Share and team folders without an id
        // return early, so the name box stays empty and confirm asks for a name. Any other type,
        // including unknown ones, gets a proposed name.
        if(currentFoldType==null){
            ToastUtils.showShortToast("请选择具体目录上传");
        }else{
            if(currentFoldType.equals("personal")){//个人
                foldname.setText(TextUtils.isEmpty(currentFoldName)?"个人文件":currentFoldName);
            }else if(currentFoldType.equals("share")||currentFoldType.equals("myshare")){//共享
                if(TextUtils.isEmpty(currentFoldId)){
                    ToastUtils.showShortToast("请选择具体目录上传");
                    return;
                }else{
                    foldname.setText(TextUtils.isEmpty(currentFoldName)?"共享文件":currentFoldName);
                }
            }else if(currentFoldType.equals("team")){//团队
                if(TextUtils.isEmpty(currentFoldId)){
                    ToastUtils.showShortToast("请选择具体目录上传");
                    return;
                }else{
                    foldname.setText(TextUtils.isEmpty(currentFoldName)?"团队空间":currentFoldName);
                }
            }
            setNewFileName();
        }
    }

    /**
     * 后缀 6位随机数
     */
    private void setNewFileName(){
        // Builds "图片_" plus an eight-digit date plus six digits. The random part runs from
        // (0*9+1)*100000 = 100000 to just under (1*9+1)*100000, so it falls in 100000 to 999999; a
        // draw of 0.5 gives (4.5+1)*100000 = 550000.
        String timeString = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        int code = (int) ((Math.random()*9+1)*100000);
        String newfilename = "图片_"+timeString+code;
        filename.setText(newfilename);
    }

    @OnClick(R.id.cancel)
    void cancelClick(){
        finish();
    }
    @OnClick(R.id.choosefold)
    void choosefoldClick(){
        Intent intent = new Intent(ChooseTakePhotoActivity.this, FoldChooseListActivity.class);
        startActivityForResult(intent,100);
    }
    @OnClick(R.id.confirm)
    void confirmClick(){
        //判空约束
        if(TextUtils.isEmpty(filename.getText().toString())){
            ToastUtils.showShortToast("请输入文件名称");
        }else {
            if("personal".equals(currentFoldType)){//个人
                takePhoto();
            }else{
                // Checked only once a name is present. Non-personal folders need an id and a
                // permission whose second character is not '0'; "10" is refused.
                if(TextUtils.isEmpty(currentFoldId)||TextUtils.isEmpty(currentFoldPermission)|| String.valueOf(currentFoldPermission.charAt(1)).equals("0")){
                    ToastUtils.showShortToast("暂无权限");
                }else{
                    takePhoto();
                }
            }
        }
    }
    //拍照
    Uri imageUri;
    /**
     * Relies on the takePhoto field that onCreate sets. The name goes into the path as typed, with
     * ".jpg" appended.
     */
    private void takePhoto() {
        // The typed name names the capture, and so the uploaded file. The file stays after the
        // screen closes: the upload runs on and the transfer list retries from it.
        File file=new File(ConstUtil.cacheUploadFilePath+"/" + filename.getText().toString() + ".jpg");
        // Creates the cache directory when it is absent.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Kept in a field because takeSuccess reads the file back from this Uri rather than from
        // the result.
        imageUri = Uri.fromFile(file);
        takePhoto.onPickFromCapture(imageUri);
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once and wrapped so that each call first passes through invoke for its
            // permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the helper exists and has restored its state before any
        // other setup in super runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        // 相机在前台时本界面可能被系统重建，拍照文件和所选目录要留到拍照结果回来
        outState.putParcelable("imageUri", imageUri);
        outState.putString("currentFoldName", currentFoldName);
        outState.putString("currentFoldId", currentFoldId);
        outState.putString("currentFoldType", currentFoldType);
        outState.putString("currentFoldPermission", currentFoldPermission);
        outState.putCharSequence("foldname", foldname.getText());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so these values overwrite whatever setup
        // loaded from PhotoUtil.
        imageUri = savedInstanceState.getParcelable("imageUri");
        currentFoldName = savedInstanceState.getString("currentFoldName");
        currentFoldId = savedInstanceState.getString("currentFoldId");
        currentFoldType = savedInstanceState.getString("currentFoldType");
        currentFoldPermission = savedInstanceState.getString("currentFoldPermission");
        // The saved label is reused as is, so a rebuilt screen keeps the text it showed.
        foldname.setText(savedInstanceState.getCharSequence("foldname"));
    }

    /**
     * 上传文件
     */
    private void uploadFile(File picfile){
        String upurl = "";
        // "personal" and "myshare" go to /file/upload, "share" to /share/upload and "team" to
        // /company/upload; any other type leaves the path empty.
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
        // The helper takes the camera result first and calls takeSuccess; the folder chooser reply
        // is handled below only for codes 100 and 100.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100&&resultCode==100){//选择目录
            // Missing extras become empty strings, and the label falls back to the personal
            // default; the proposed file name stays as it was.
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
        // Uploads the file written at imageUri, not a path taken from the result, so each capture
        // makes exactly one upload.
        File picfile = new File(imageUri.getPath());
        uploadFile(picfile);//上传文件
        finish();
    }

    /**
     * Failure and cancel keep the screen open with the name and folder still set for another try.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is pending; the call is held so that
        // onRequestPermissionsResult can resume it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Converts the grant results and lets the library resume or drop the held call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
