/*
 * Lets the user create a new rich-text note or open an existing one, edit it with text, bold and
 * images, then package it and upload it to a server folder. A note lives in a working folder that
 * holds text.txt with the HTML body and the image files beside it. Opening unzips an existing
 * archive into that folder. Saving writes the editor HTML back with image sources cut to bare file
 * names, zips the folder as title.kynote and posts it to an endpoint chosen by the folder type.
 * preHtmlContent and preTitle hold the last loaded or uploaded state, so finish can warn about
 * unsaved changes, and getUploadPermission decides whether the note is editable at all. Image
 * picking runs through the TakePhoto library, and this activity forwards its lifecycle and
 * permission callbacks to it.
 */
package com.ky.yunpanproject.module.note.view;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTDialogUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.ui.dialog.ActionSheetDialog;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.HtmlUtils;
import com.ky.yunpanproject.util.StringUtils;
import com.ky.yunpanproject.util.ZipUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

import retrofit2.Call;

public class NewNoteActivity extends RTActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.mContainer)
    LinearLayout mContainer;
    @BindView(R.id.note_title)
    EditText noteTitle;
    @BindView(R.id.richTextEditor)
    RichEditor richTextEditor;
    @BindView(R.id.preview)
    ImageView preview;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.note_style)
    LinearLayout note_style;
    @BindView(R.id.setbold)
    TextView setbold;
    @BindView(R.id.addimage)
    ImageView addimage;
    @BindView(R.id.save)
    TextView save;

    /**
     * Whether the soft keyboard was judged visible at the last check, so the formatting bar is
     * hidden only on a showing-to-hidden change.
     */
    private boolean mIsSoftKeyBoardShowing;
    private String noteFilePath;//本地文件路径
    /**
     * Working folder holding text.txt and the note's images; save zips it and onDestroy deletes
     * it.
     */
    private File notefold;
    private String fileName;
    /**
     * Server id of the note being edited; it stays null for a new note, and uploadOtherFile then
     * sends an empty fId.
     */
    private String fileId;
    /**
     * This field and the next two describe the folder passed in by the caller; together they drive
     * getUploadPermission and the choice of upload endpoint.
     */
    private String currentFoldId;
    private String currentFoldType;
    private String currentFoldPermission;
    private String title;
    /**
     * Loading dialog shown while an upload runs; every upload callback dismisses it.
     */
    MaterialDialog dialog;
    private String preHtmlContent = "";//上次保存时的内容，退出时用于判断是否有未保存的修改
    private String preTitle = "";

    /**
     * Created lazily by getTakePhoto, first from onCreate; imageChooseType reads this field
     * directly and so relies on that earlier call.
     */
    private TakePhoto takePhoto;
    /**
     * Call parked while a runtime permission request is pending, handed back to PermissionManager
     * in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_note;
    }

    @Override
    public void initView() {
        // The same keyboard check runs on layout changes and on focus changes, because moving
        // focus between the title and the editor can change whether the bar should show without
        // any layout pass.
        KeyboardOnGlobalChangeListener listener = new KeyboardOnGlobalChangeListener();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                listener.onGlobalLayout();
            }
        });

        //set editor
        richTextEditor.setPlaceholder("请输入正文内容");
        richTextEditor.setPadding(20, 20, 20, 20);
        richTextEditor.setTextColor(getResources().getColor(R.color.main_text_color));

        // A noteFilePath extra means an existing note is opened; without it a new empty note is
        // started.
        if (getIntent() != null && getIntent().getStringExtra("noteFilePath") != null) {//编辑或查看笔记
            noteFilePath = getIntent().getStringExtra("noteFilePath");
            // The working folder is named after the archive's file name without directory or
            // extension, e.g. ".../notes/work.kynote" gives a folder "work" under
            // ConstUtil.noteFilePath; the path must contain a dot after its last slash for these
            // substrings to work.
            notefold = new File(ConstUtil.noteFilePath + "/" + noteFilePath.substring(noteFilePath.lastIndexOf("/") + 1, noteFilePath.lastIndexOf(".")));
            if (!notefold.exists()) {
                FileUtils.createOrExistsDir(notefold);
            }
            fileName = getIntent().getStringExtra("filename");
            fileId = getIntent().getStringExtra("fileId");
            currentFoldId = getIntent().getStringExtra("currentFoldId");
            currentFoldType = getIntent().getStringExtra("currentFoldType");
            currentFoldPermission = getIntent().getStringExtra("currentFoldPermission");
            // Without upload rights the save button is hidden and the title locked, making the
            // screen read-only; showEditData uses the same check to pick its read-only display
            // path.
            if (getUploadPermission()) {
                save.setVisibility(View.VISIBLE);
            } else {
                save.setVisibility(View.GONE);
                noteTitle.setEnabled(false);
            }
            // Must run after the folder fields above are set, since showEditData reads them
            // through getUploadPermission.
            getFileInfos();
        } else {//新建笔记
            currentFoldId = getIntent().getStringExtra("currentFoldId");
            currentFoldType = getIntent().getStringExtra("currentFoldType");
            currentFoldPermission = getIntent().getStringExtra("currentFoldPermission");
            title = getIntent().getStringExtra("title");
            noteTitle.setText(title);
            // A new note gets a folder named by the current time in milliseconds, so separate new
            // notes get separate folders.
            notefold = new File(ConstUtil.noteFilePath + "/" + System.currentTimeMillis());
            if (!notefold.exists()) {
                FileUtils.createOrExistsDir(notefold);
            }
        }
        // Baseline title for the unsaved-change check; for an opened note it is read after
        // getFileInfos has filled the title.
        preTitle = noteTitle.getText().toString();
        preview.setOnClickListener(this);
        next.setOnClickListener(this);
        setbold.setOnClickListener(this);
        addimage.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void getFileInfos() {
        // Shows the file name without its last extension, e.g. "meeting.kynote" becomes "meeting".
        noteTitle.setText(fileName.substring(0, fileName.lastIndexOf(".")));
        //解压获取图片，获取文字，然后显示
        File file = null;
        try {
            file = new File(noteFilePath);
            // After unpacking, text.txt holds the saved HTML body and the image files sit beside
            // it in the working folder.
            ZipUtil.unzipFileByKeyword(file, notefold, "");/*将文件压缩包解压到该路径下面*/
            showEditData(FileUtils.readFile2String(notefold.getPath() + "/text.txt", "utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the screen closes through super.finish, which skips the
            // unsaved-change prompt.
            ToastUtils.showShortToast("笔记打开失败");
            super.finish();
        }
    }

    protected void showEditData(String content) {
        // Editable notes are cleaned with Jsoup before loading, keeping the relaxed list's tags
        // plus style attributes on every tag. The bare image names stored on save are then
        // rewritten to paths inside the working folder so the editor can show them. Read-only
        // notes instead get scripts and file-URL access turned off and load the raw HTML with the
        // working folder as base URL, so relative image names resolve to the files beside
        // text.txt.
        if (getUploadPermission()) {
            //编辑器开着脚本，笔记又可能来自他人：只留正文的标签和属性，脚本和事件属性不带进编辑器
            String safeContent = content == null ? null : Jsoup.clean(content, "", Safelist.relaxed().addAttributes(":all", "style")
                    .removeProtocols("img", "src", "http", "https"), new Document.OutputSettings().prettyPrint(false));
            richTextEditor.setHtml(HtmlUtils.replaceHtmlTag(safeContent, "img", "src", "src=\"" + notefold.getPath() + "/", "\""));
        } else {
            richTextEditor.getSettings().setJavaScriptEnabled(false);
            richTextEditor.getSettings().setAllowFileAccessFromFileURLs(false);
            richTextEditor.getSettings().setAllowUniversalAccessFromFileURLs(false);
            richTextEditor.loadDataWithBaseURL("file://" + notefold.getPath() + "/", content, "text/html; charset=UTF-8", null, null);
        }
        // Baseline body is read back from the editor, the same source that finish compares
        // against.
        preHtmlContent = richTextEditor.getHtml();
    }

    /**
     * Builds the HTML to save. Each fragment with an img tag and a found src is replaced by a tag
     * whose src is only the file name, width 100%, e.g. ".../work/1700.jpg" becomes
     * src="1700.jpg"; other fragments are kept as they are. The names collected here then decide
     * which .jpg files in the working folder are still in use, so images removed in the editor are
     * deleted and not zipped.
     */
    private String changeImgSrc() {
        StringBuffer newcontent = new StringBuffer();
        List<String> imgpathlist = new ArrayList<>();
        List<String> textList = StringUtils.cutStringByImgTag(richTextEditor.getHtml());
        for (int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            if (text.contains("<img")) {
                String imagePath = StringUtils.getImgSrc(text);
                if (imagePath != null) {
                    text = "<img src=\"" + imagePath.substring(imagePath.lastIndexOf("/") + 1) + "\" width=\"100%\" />";
                    imgpathlist.add(imagePath.substring(imagePath.lastIndexOf("/") + 1));
                }
            }
            newcontent.append(text);
        }
        //删除无用图片
        File[] files = notefold.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Only files whose names end in "jpg" are candidates for deletion, so text.txt and
            // other files stay.
            if (!imgpathlist.contains(files[i].getName()) && files[i].getName().endsWith("jpg")) {
                FileUtils.deleteFile(files[i]);
            }
        }
        return newcontent.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview:
                // The preview and next buttons act as undo and redo.
                richTextEditor.undo();
                break;
            case R.id.next:
                richTextEditor.redo();
                break;
            case R.id.setbold:
                richTextEditor.setBold();
                break;
            case R.id.addimage:
                // Position 0 picks from the gallery and 1 opens the camera; the cancel entry
                // reaches imageChooseType with a position neither branch handles.
                String[] choosePhoto = new String[]{
                        getString(R.string.photo),
                        getString(R.string.takephote),
                        getString(R.string.cancel)
                };
                new ActionSheetDialog(this, choosePhoto, new ActionSheetDialog.OnActionListener() {
                    @Override
                    public void onAction(int position) {
                        imageChooseType(position);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.back)
    void back() {
        this.finish();
    }

    @Override
    public void finish() {
        // Prompts only when the note is editable and the body or title differs from the last
        // loaded or uploaded state. An empty editor HTML is compared as "", matching the "" start
        // value of preHtmlContent. The confirm button calls super.finish directly, so this check
        // does not run again.
        if (getUploadPermission() && (!preHtmlContent.equals(TextUtils.isEmpty(richTextEditor.getHtml()) ? "" : richTextEditor.getHtml()) || !preTitle.equals(noteTitle.getText().toString()))) {
            //有未保存的修改，提示确认退出
            RTDialogUtil.showConfirm(this, "笔记还未保存，是否退出？", "退出", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    NewNoteActivity.super.finish();
                }
            }, "取消", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            super.finish();
        }
    }

    @OnClick(R.id.save)
    void save() {
        // An empty body stops the save before anything is written.
        if (TextUtils.isEmpty(richTextEditor.getHtml())) {
            ToastUtils.showShortToast("请添加笔记内容");
        } else {
            // text.txt is overwritten on each save; the writer is closed in finally even if
            // changeImgSrc throws.
            File txtfile = new File(notefold + "/text.txt");
            try {
                txtfile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(txtfile);
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "utf-8"));
                try {
                    bufferedWriter.write(changeImgSrc());
                } finally {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShortToast("笔记保存失败");
                // Returns before zipping, so no archive is built or uploaded from an unwritten
                // text.txt.
                return;
            }
            try {
                String title = noteTitle.getText().toString();
                // The archive is named after the current title, and any older archive at that path
                // is deleted first so the zip starts fresh.
                File zipfile = new File(ConstUtil.noteFilePath + "/" + title + ".kynote");
                if (zipfile.exists()) {
                    zipfile.delete();
                }
                ZipUtil.ZipFolder(notefold.getPath(), ConstUtil.noteFilePath + "/" + title + ".kynote");
                File newzipfile = new File(ConstUtil.noteFilePath + "/" + title + ".kynote");
                // Upload starts only if zipping produced the archive; zipfile and newzipfile name
                // the same path.
                if (newzipfile.exists()) {
                    uploadfile(zipfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True in three cases: type "latest" or "collect" with the characters at index 1 and 2 of the
     * permission both "1"; type "personal" whatever the permission; or a non-empty folder id with
     * a permission whose index-1 character is not "0". E.g. type "share", id set, permission
     * "01..." gives true through the third case. A non-empty permission needs at least three
     * characters for the first case to be checked.
     */
    private boolean getUploadPermission() {
        return (!TextUtils.isEmpty(currentFoldType)
                && (currentFoldType.equals("latest") || currentFoldType.equals("collect"))
                && !TextUtils.isEmpty(currentFoldPermission)
                && String.valueOf(currentFoldPermission.charAt(1)).equals("1")
                && String.valueOf(currentFoldPermission.charAt(2)).equals("1"))
                || (!TextUtils.isEmpty(currentFoldType)
                && currentFoldType.equals("personal"))
                || (!TextUtils.isEmpty(currentFoldId)
                && !TextUtils.isEmpty(currentFoldPermission)
                && !String.valueOf(currentFoldPermission.charAt(1)).equals("0"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first so it can continue its pick, capture and crop flow.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //上传文件
    private void uploadfile(File file) {
        // With an empty folder type nothing is uploaded and no dialog is shown. "latest" and
        // "collect" edit a record by id; the other types post to a folder path with the parent id,
        // and an unlisted type leaves the path as "cloudbox" alone.
        if (!TextUtils.isEmpty(currentFoldType)) {
            dialog = RTDialogUtil.showLoadingWithMessage(this, "笔记上传中");
            dialog.show();
            if (currentFoldType.equals("latest")) {
                uploadLatestFile(file);
            } else if (currentFoldType.equals("collect")) {
                uploadCollectFile(file);
            } else {
                String url = "";
                if (currentFoldType.equals("personal") || currentFoldType.equals("myshare")) {//我的文件或我的共享文件
                    url = "/file/upload";
                } else if (currentFoldType.equals("share")) {
                    url = "/share/upload";
                } else if (currentFoldType.equals("team")) {
                    url = "/company/upload";
                }
                uploadOtherFile(file, url);
            }
        }
    }

    /**
     * On success the baseline is updated so finish stops prompting and the local archive is
     * deleted; a server-side refusal shows its message instead. The dialog is dismissed on every
     * outcome.
     */
    private void uploadLatestFile(File file) {
        RequestBuilder builder = new RequestBuilder("cloudbox/latest/edit")
                .addParam("id", currentFoldId)
                .addParam("fName", file.getName())
                .setConvertClass(BaseEntity.class);
        Api.postFile(builder, file, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                dialog.dismiss();
                if (response.isSuccess()) {//成功
                    ToastUtils.showShortToast("笔记上传成功");
                    updateCurrentInfo();
                    file.delete();
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as uploadLatestFile, against the collect endpoint.
     */
    private void uploadCollectFile(File file) {
        RequestBuilder builder = new RequestBuilder("cloudbox/col/edit")
                .addParam("id", currentFoldId)
                .addParam("fName", file.getName())
                .setConvertClass(BaseEntity.class);
        Api.postFile(builder, file, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                dialog.dismiss();
                if (response.isSuccess()) {//成功
                    ToastUtils.showShortToast("笔记上传成功");
                    updateCurrentInfo();
                    file.delete();
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
                dialog.dismiss();
            }
        });
    }

    private void uploadOtherFile(File file, String url) {
        RequestBuilder builder = new RequestBuilder("cloudbox" + url)
                .addParam("pId", currentFoldId)
                .addParam("fId", TextUtils.isEmpty(fileId) ? "" : fileId)
                .addParam("fName", file.getName())
                .setConvertClass(BaseEntity.class);
        Api.postFile(builder, file, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                dialog.dismiss();
                if (response.isSuccess()) {//成功
                    ToastUtils.showShortToast("笔记上传成功");
                    updateCurrentInfo();
                    file.delete();
                } else {
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
                dialog.dismiss();
            }
        });
    }

    /**
     * Marks the current title and body as saved, which clears the unsaved-change prompt in finish.
     */
    private void updateCurrentInfo() {
        preTitle = noteTitle.getText().toString();
        preHtmlContent = richTextEditor.getHtml();
    }

    @Override
    protected void onDestroy() {
        // Removes the working folder and the whole image cache folder, so picked and captured
        // images do not pile up between sessions.
        if (notefold.exists()) {
            FileUtils.deleteDir(notefold);
        }
        FileUtils.deleteDir(ConstUtil.cacheUploadFilePath);
        super.onDestroy();
    }

    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @SuppressWarnings("deprecation")
        private int getScreenHeight() {
            return ((WindowManager) NewNoteActivity.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }

        @SuppressWarnings("deprecation")
        private int getScreenWidth() {
            return ((WindowManager) NewNoteActivity.this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }

        @Override
        public void onGlobalLayout() {
            final Rect rect = new Rect();
            NewNoteActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final int screenHeight = getScreenHeight();
            // Keyboard height is taken as the gap between screen height and the visible frame
            // bottom, e.g. screen 1920 and bottom 1100 give 820, above 1920 / 5 = 384, so the
            // keyboard counts as shown.
            final int keyBoardHeight = screenHeight - rect.bottom;
            boolean preShowing = mIsSoftKeyBoardShowing;
            // The bar shows only while the editor itself has focus, so typing in the title keeps
            // it hidden.
            if (Math.abs(keyBoardHeight) > screenHeight / 5 && richTextEditor.hasFocus()) {
                mIsSoftKeyBoardShowing = true;
                note_style.setVisibility(View.VISIBLE);
            } else {
                if (preShowing) {
                    note_style.setVisibility(View.GONE);
                }
                mIsSoftKeyBoardShowing = false;
            }
        }
    }

    private void imageChooseType(int i) {
        // Camera target file named by timestamp in the upload cache folder, whose parent is
        // created if needed; the gallery branch does not use it.
        File file = new File(ConstUtil.cacheUploadFilePath + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Compression and picker options are applied again before each pick.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if (i == 0) {
            // Gallery pick is limited to one image and goes through cropping.
            takePhoto.onPickMultipleWithCrop(1, getCropOptions());
        } else if (i == 1) {
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto is created and given its saved state before the base onCreate runs, so
        // takePhoto is set before any click can reach imageChooseType.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        int height = 800;
        int width = 800;
        // 800 by 800 sets a square 1:1 crop, done with the library's own crop tool.
        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    private void configCompress(TakePhoto takePhoto) {
        int maxSize = 1024000;
        int width = 800;
        int height = 800;
        boolean showProgressBar = true;
        boolean enableRawFile = false;
        new LubanOptions.Builder()
                .setMaxHeight(height)
                .setMaxWidth(width)
                .setMaxSize(maxSize)
                .create();
        // Default compression, the uncompressed file not kept, with a progress bar shown.
        CompressConfig config = CompressConfig.ofDefaultConfig();
        config.enableReserveRaw(enableRawFile);
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    @Override
    public void takeSuccess(TResult tResult) {
        //本地保存，获取本地path,插入到匹配的位置
        File picfile = new File(tResult.getImage().getCompressPath());
        // The compressed image is copied into the working folder so it is zipped with the note;
        // the editor gets its full path, which changeImgSrc later cuts down to the file name.
        File newpicfile = new File(notefold.getPath() + "/" + picfile.getName());
        FileUtils.copyFile(picfile, newpicfile);
        richTextEditor.insertImage(newpicfile.getPath(), "");
    }

    @Override
    public void takeFail(TResult tResult, String s) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a runtime permission request is outstanding, so the call is kept until the
        // result arrives.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
