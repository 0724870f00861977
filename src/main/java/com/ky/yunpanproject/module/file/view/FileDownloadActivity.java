/*
 * Opens a cloud-drive file, first downloading it into the local cache folder when needed. initView
 * reads the file details from the intent, fills the header and asks the server for the file's
 * hash. A cached copy whose MD5 matches is opened straight away. Otherwise checkNetConnect applies
 * the Wi-Fi setting and downFile starts an OkDownload task keyed by user id plus file id. Progress
 * updates the bar and speed text, and on finish the file opens as a note, in the in-app PDF
 * preview, or through FileProvideUtil. The stop button and onDestroy act on the task with that
 * same key.
 */
package com.ky.yunpanproject.module.file.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTDialogUtil;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.note.view.NewNoteActivity;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.FileProvideUtil;
import com.ky.yunpanproject.util.MD5;
import com.ky.yunpanproject.util.UserUtil;
import com.ky.yunpanproject.util.download.LogDownloadListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Cookie;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileDownloadActivity extends RTActivity {
    @BindView(R.id.file_img)
    ImageView file_img;
    @BindView(R.id.file_name)
    TextView file_name;
    @BindView(R.id.file_size)
    TextView file_size;
    @BindView(R.id.down_progress)
    ProgressBar down_progress;
    @BindView(R.id.down_speed)
    TextView down_speed;
    @BindView(R.id.down_stop)
    TextView down_stop;
    @BindView(R.id.layout_linear)
    LinearLayout layout_linear;
    /**
     * Tracks whether the download task is running. It starts true because a task starts as soon as
     * downFile creates it, and only stopClick flips it.
     */
    private boolean isDownloading = true;
    String filename;
    String fileext;
    String filesize;
    String fileid;
    String downurl;
    private String currentFoldId;
    private String currentFoldType;
    private String currentFoldPermission;
    /**
     * When true, the file opens in FilePdfPreviewActivity and the download request carries no
     * cookie headers. It defaults to false when the extra is missing.
     */
    boolean inapp;

    /**
     * The Handler is created on the thread that builds the activity, so runnables posted by down()
     * run on that thread.
     */
    Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_download;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        filename = getIntent().getStringExtra("filename");
        fileext = getIntent().getStringExtra("fileext");
        filesize = getIntent().getStringExtra("filesize");
        fileid = getIntent().getStringExtra("fileid");
        downurl = getIntent().getStringExtra("downurl");
        currentFoldId = getIntent().getStringExtra("currentFoldId");
        currentFoldType = getIntent().getStringExtra("currentFoldType");
        currentFoldPermission = getIntent().getStringExtra("currentFoldPermission");
        inapp = getIntent().getBooleanExtra("inapp", false);

        file_img.setImageResource(CommonUtil.getFileImageByFileExt(fileext));
        file_name.setText(filename);
        // An empty or missing size hides the label but keeps its space in the layout.
        if (TextUtils.isEmpty(filesize)) {
            file_size.setVisibility(View.INVISIBLE);
        } else {
            file_size.setText("文件大小：" + CommonUtil.showFileSize(filesize));
        }
        // The open-or-download flow starts as soon as the views are filled.
        checkFileHash(fileid);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.down_stop)
    void stopClick() {
        // This tag must match the one used in downFile and onDestroy. When no task exists yet, the
        // click does nothing and the flag is not flipped.
        String tag = UserUtil.getId() + fileid;
        if (OkDownload.getInstance().getTask(tag) != null) {
            // While running, the button pauses the task and switches to the white-on-blue resume
            // label. While paused, it restarts the task and shows the grey cancel label.
            if (isDownloading) {
                OkDownload.getInstance().getTask(tag).pause();
                down_stop.setText("继续加载");
                down_stop.setTextColor(Color.parseColor("#FFFFFF"));
                down_stop.setBackgroundResource(R.drawable.bg_stop_blue);
            } else {
                OkDownload.getInstance().getTask(tag).start();
                down_stop.setText("取消加载");
                down_stop.setTextColor(Color.parseColor("#666666"));
                down_stop.setBackgroundResource(R.drawable.bg_stop_grey);
            }
            isDownloading = !isDownloading;
        }
    }

    /**
     * 校验文件hash值
     */
    private void checkFileHash(String fileId) {
        // Posts the file id to the hash endpoint. On success, the response data, converted to a
        // string, is the server's hash for the file.
        RequestBuilder requestBuilder = new RequestBuilder("cloudbox/file/hash")
                .addParam("fId", fileId)
                .setConvertClass(BaseEntity.class);

        Api.postMap(requestBuilder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess()) {
                    String filehash = response.getData().toString();
                    try {
                        //判断该文件是否存在
                        String sFilename = filename;//设置文件名
                        // The local path is the cache folder plus the file's name. The screen
                        // closes when that path would resolve outside the cache folder.
                        File sfile = new File(ConstUtil.cacheFilePath + "/" + sFilename);
                        if (!isInCacheFolder(sfile)) {
                            ToastUtils.showShortToast("文件名无效");
                            finish();
                            return;
                        }
                        if (sfile.exists()) {
                            String hash = MD5.md5HashCode32(sfile.getPath());
                            // The file is downloaded again only when both hashes are known and
                            // differ. If either hash is null, the cached copy is opened as is.
                            if (filehash != null && hash != null && !filehash.equals(hash)) {
                                checkNetConnect(downurl, fileid);
                            } else {
                                // The opening choice matches down(): a note extension first, then
                                // the in-app preview, then an outside viewer via FileProvideUtil,
                                // after which this screen closes.
                                if (fileext.contains("kynote")) {
                                    openNoteFile(sfile.getPath());
                                } else if (inapp) {
                                    openFileInApp(sfile.getPath());
                                } else {
                                    FileProvideUtil.openFile(FileDownloadActivity.this, sfile.getPath());
                                    finish();
                                }
                            }
                        } else {
                            checkNetConnect(downurl, fileid);
                        }

                    } catch (FileNotFoundException e1) {
                        // A FileNotFoundException from the MD5 step is only logged, which leaves
                        // the screen open with no download started.
                        e1.printStackTrace();
                    }
                } else {
                    // When the server reports failure, its message is shown and the screen stays
                    // open.
                    ToastUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    /**
     * There are three cases. With the Wi-Fi-only setting and no Wi-Fi, the screen closes. With
     * mobile data allowed and no Wi-Fi, the user is asked first: confirming downloads and
     * declining leaves. With Wi-Fi, the download starts directly.
     */
    private void checkNetConnect(String downurl, String fileid) {
        if (UserUtil.getOnlyWifi() && !CommonUtil.checkWIFIConnect(this)) {
            ToastUtils.showShortToast("请连接wifi后下载");
            finish();

        } else if (!UserUtil.getOnlyWifi() && !CommonUtil.checkWIFIConnect(this)) {
            RTDialogUtil.showConfirm(this, "wifi未连接，下载文件将消耗手机流量，是否继续？",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            downFile(downurl, fileid);
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            back();
                        }
                    }).show();
        } else {
            downFile(downurl, fileid);
        }
    }

    /**
     * Both paths are resolved canonically, which removes "..", "." and symbolic links. The target
     * must then start with the folder path plus a separator and be longer than that prefix. For
     * example, with cache folder /c, "a.pdf" gives /c/a.pdf and passes, "../a.pdf" gives /a.pdf
     * and fails, and a name resolving to /c itself fails the length check. A resolution error
     * counts as outside.
     */
    private boolean isInCacheFolder(File file) {
        try {
            String base = new File(ConstUtil.cacheFilePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is added only when missing, so a sibling folder such as /c2 is not
            // taken as inside /c.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }

    void downFile(final String downurl, final String fileid) {
        // The same cache-folder check as in checkFileHash runs before any download work starts.
        if (!isInCacheFolder(new File(ConstUtil.cacheFilePath + "/" + filename))) {
            ToastUtils.showShortToast("文件名无效");
            finish();
            return;
        }
        // The progress area appears only once a download is actually going to run.
        layout_linear.setVisibility(View.VISIBLE);

        //下载文件
        new Thread() {
            @Override
            public void run() {
                //设置文件下载完成后保存的文件名
                String sFilename = filename;
                String tag = UserUtil.getId() + fileid;
                // Any leftover task with the same tag is removed, so the request below starts as a
                // fresh task.
                if (OkDownload.getInstance().getTask(tag) != null) {
                    DownloadTask oldtask = OkDownload.getInstance().getTask(tag);
                    oldtask.remove();
                }
                Cookie cookie = CookieUtil.getCookies();
                GetRequest<File> request;
                // In-app previews send a plain GET. Other downloads send the stored cookie as
                // name=value; domain=... in both the Set-Cookie and Cookie headers, plus the
                // parameter view=true.
                if (inapp) {
                    request = OkGo.get(Api.serverUrl("http://box.example/cloudbox" + downurl));
                } else {
                    request = OkGo.<File>get(Api.serverUrl("http://box.example/cloudbox" + downurl))
                            .headers("Set-Cookie", cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain())
                            .headers("Cookie", cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain())
                            .params("view", true);
                }

                // The task saves into the cache folder under the same file name that checkFileHash
                // looks up, so a later visit can reuse the file once its hash matches.
                OkDownload.request(tag, request)
                        .folder(ConstUtil.cacheFilePath)
                        .fileName(sFilename)
                        .save()
                        .register(new LogDownloadListener())
                        .register(new DownloadListener(tag) {
                            @Override
                            public void onStart(Progress progress) {

                            }

                            @Override
                            public void onProgress(Progress progress) {
                                // fraction runs from 0 to 1, so 0.42 sets the bar to 42. The speed
                                // uses the same size formatter as the file size, with a per-second
                                // suffix.
                                down_progress.setProgress((int) (progress.fraction * 100));
                                down_speed.setText(CommonUtil.showFileSize(String.valueOf(progress.speed)) + "/s");
                            }

                            @Override
                            public void onError(Progress progress) {

                            }

                            @Override
                            public void onFinish(File file, Progress progress) {
                                // Forces the bar to full and hides the speed before handing the
                                // saved path to down().
                                down_progress.setProgress(100);
                                down_speed.setVisibility(View.INVISIBLE);
                                down(ConstUtil.cacheFilePath + "/" + sFilename);
                            }

                            @Override
                            public void onRemove(Progress progress) {

                            }
                        }).start();

            }
        }.start();
    }

    /**
     * The opening step is posted to the handler, so the activity launches run on the handler's
     * thread rather than inside the download callback.
     */
    void down(final String filepath) {
        //打开下载好的文件
        handler.post(new Runnable() {
            public void run() {
                if (fileext.contains("kynote")) {
                    openNoteFile(filepath);
                } else if (inapp) {
                    openFileInApp(filepath);
                } else {
                    FileProvideUtil.openFile(FileDownloadActivity.this, filepath);
                    finish();
                }
            }
        });
    }

    /**
     * Passes the path and display name to the PDF preview screen, then closes this one.
     */
    private void openFileInApp(String filepath) {
        Intent intent = new Intent(this, FilePdfPreviewActivity.class);
        intent.putExtra("filepath", filepath);
        intent.putExtra("filename", filename);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the note editor with the folder id, type and permission passed through. It is started
     * for a result with request code 101 so this screen can close afterwards.
     */
    private void openNoteFile(String filepath) {
        Intent intent = new Intent(this, NewNoteActivity.class);
        intent.putExtra("noteFilePath", filepath);
        intent.putExtra("filename", filename);
        intent.putExtra("fileId", fileid);
        intent.putExtra("currentFoldId", currentFoldId);
        intent.putExtra("currentFoldType", currentFoldType);
        intent.putExtra("currentFoldPermission", currentFoldPermission);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the note editor, whatever its result code, is reported to this screen's
        // caller as 101, and then this screen closes.
        if (requestCode == 101) {
            setResult(101);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        //移除下载
        if (OkDownload.getInstance().hasTask(UserUtil.getId() + fileid)) {
            OkDownload.getInstance().getTask(UserUtil.getId() + fileid).pause();
            OkDownload.getInstance().removeTask(UserUtil.getId() + fileid);
        }
        super.onDestroy();
    }

}
