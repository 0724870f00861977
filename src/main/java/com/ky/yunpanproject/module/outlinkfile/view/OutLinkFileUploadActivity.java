/*
 * Shows the files handed over in uriList, lets the user pick a target folder and uploads them.
 * initView resolves each Uri to a File to total the sizes and show the first file; onNewIntent
 * repeats this for a new list. The folder row opens ChooseUploadFolderActivity, and the id it
 * returns is kept in folderid. Upload hashes each file and asks the server about it. A non-success
 * reply sends the file to FileUploadUtil, and the reply for the last index opens the transfer
 * list.
 */
package com.ky.yunpanproject.module.outlinkfile.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.fragmentutil.FileUploadUtil;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OutLinkFileUploadActivity extends RTActivity {
    @BindView(R.id.file_img)
    ImageView file_img;
    @BindView(R.id.file_name)
    TextView file_name;
    @BindView(R.id.file_size)
    TextView file_size;
    @BindView(R.id.upload_foldername)
    TextView upload_foldername;
    ArrayList<Uri> uriList;
    /**
     * Null or empty means the personal root; only onActivityResult sets it.
     */
    String folderid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_outlinkfile_upload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // OutLinkFileActivity stores the list under this key as an ArrayList of Uri.
        uriList = (ArrayList<Uri>) getIntent().getSerializableExtra("uriList");
        if (uriList!=null && uriList.size()>0){
            File mfile = null;
            long allFileLength = 0;
            for (Uri uri : uriList){
                mfile = getUriFile(uri);
                // A File that does not exist reports length 0, so unresolved or blocked Uris add
                // nothing. Example: files of 1200 and 800 bytes give 2000.
                allFileLength+=mfile.length();
            }
            showFirstFileInfo(uriList.get(0), uriList.size(), allFileLength);
        }
    }

    private void showFirstFileInfo(Uri uri, int fileNum, long allFileLength) {
        File mfile = getUriFile(uri);
        // The extension is the text after the last dot. With no dot, lastIndexOf gives -1 and the
        // whole name is used; report.pdf gives pdf.
        String fileext = mfile.getName().substring(mfile.getName().lastIndexOf(".")+1);
        file_img.setImageResource(CommonUtil.getFileImageByFileExt(fileext));
        // With more than one file, 等 is appended to the first name, and the size shown is the
        // total for all files.
        file_name.setText(mfile.getName()+(fileNum>1?"...等":""));
        file_size.setText(CommonUtil.showFileSize(String.valueOf(allFileLength)));
    }

    /**
     * A host starting with com goes to getFPUriToPath. A path whose last segment has a dot and
     * that is not under /external_storage_root is used as is. Anything else goes to
     * getFilePathFromContentUri. Example: a file Uri /sdcard/a.txt has no host and a dot in
     * /a.txt, so the path is used directly.
     */
    private File getUriFile(Uri uri){
        String host = uri.getHost();
        String path = uri.getPath();
        String filepath = "";
        // 检查URI是否为内容URI
        if (!TextUtils.isEmpty(host) && host.startsWith("com")) {
            filepath = CommonUtil.getFPUriToPath(this, uri);
        } else if (path.substring(path.lastIndexOf("/")).indexOf(".")>=0 && !path.startsWith("/external_storage_root")) {
            filepath = path;
        } else {
            filepath = CommonUtil.getFilePathFromContentUri(uri, this);
        }
        File file = new File(filepath);
        // A path inside this app's own data directory becomes an empty File, which does not exist.
        // Upload then stops with the not-found toast, and its size counts as 0.
        if (!TextUtils.isEmpty(filepath) && isInAppDataDir(file)) {
            return new File("");
        }
        return file;
    }

    /**
     * Canonical paths resolve links and .. segments before comparing. The separator suffix stops a
     * sibling directory whose name merely begins with the data dir name from matching. If either
     * path cannot be resolved, the file counts as inside.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because initView reads the list from getIntent().
        setIntent(intent);
        initView();
    }

    @OnClick(R.id.cancel)
    void cancel(){
        finish();
    }

    @OnClick(R.id.folder_layout)
    void goChooseFolderActivity(){
        Intent intent = new Intent(OutLinkFileUploadActivity.this,ChooseUploadFolderActivity.class);
        // Request code 100 is matched in onActivityResult together with result code 100.
        startActivityForResult(intent,100);
    }

    @OnClick(R.id.upload)
    void upload(){
        // Each file is checked on its own. The first file that is missing or cannot be opened
        // stops the loop, but checks already sent for earlier files still complete.
        for (final Uri uri:uriList){
            File file = getUriFile(uri);
            if (file==null || !file.exists()){
                ToastUtils.showShortToast("当前文件不存在");
                return;
            }
            try {
                // A null hash skips the file with no toast. A FileNotFoundException from the hash
                // call stops the loop with the not-found toast. The index passed on is the Uri's
                // position in uriList and is used to spot the last file's reply.
                String filehash = MD5.md5HashCode32(file.getPath());
                if (filehash!=null)
                    checkFileHash(file,filehash,TextUtils.isEmpty(folderid)?"":folderid,uriList.indexOf(uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtils.showShortToast("当前文件不存在");
                return;
            }
        }
    }

    /**
     * Sends the hash, parent id and name. A success reply shows its message, or 秒传完成 when the
     * message is empty, and uploads nothing; any other reply hands the file to uploadfile.
     */
    private void checkFileHash(final File file,String filehash,final String pId,final int fileIndex){
        RequestBuilder builder = new RequestBuilder("cloudbox/file/fUpload")
                .addParam("hash",filehash)
                .addParam("pId",pId)
                .addParam("fName",file.getName())
                .setConvertClass(BaseEntity.class);
        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()){
                    if(!StringUtils.isEmpty(response.getMsg())){
                        ToastUtils.showLongToast(file.getName() + "："+response.getMsg());
                    }else {
                    ToastUtils.showShortToast(file.getName()+"秒传完成");
                    }
                }else {
                    uploadfile(file,pId);
                }
                // Only the reply for the last index opens the transfer screen and closes this one.
                // A network failure shows the error and opens nothing.
                if (fileIndex == uriList.size()-1){
                    //进入传输列表上传页面
                    Intent intent = new Intent(OutLinkFileUploadActivity.this, TransferFileActivity.class);
                    intent.putExtra("currentPos", 1);  // 从0计
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }
    /**
     *上传文件
     */
    private void uploadfile(File file,String pId) {
        // FileUploadUtil receives the file, the /file/upload path and the parent id.
        FileUploadUtil.uploadFile(file, "/file/upload", pId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChooseUploadFolderActivity.confirmFolder sets result code 100. Its cancel just finishes,
        // so no matching result arrives and the previous choice stays.
        if (requestCode==100 &&resultCode ==100){
            Bundle bundle = data.getExtras();
            String foldername = "";
            if (bundle.get("foldername") != null) {
                foldername = bundle.getString("foldername");
            }
            folderid = "";
            if (bundle.get("folderid") != null) {
                folderid = bundle.getString("folderid");
            }
            // An empty name means the root was confirmed, shown as 个人文件.
            upload_foldername.setText(TextUtils.isEmpty(foldername)?"个人文件":foldername);
        }
    }
}
