package com.ky.yunpanproject.module.main.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.common.rtlib.base.RTDialogUtil;
import com.common.rtlib.base.RTFragmentPagerAdapter;
import com.common.rtlib.ui.NoSwipeViewPager;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.choose.view.ChooseNewFoldActivity;
import com.ky.yunpanproject.module.choose.view.ChooseNewNoteActivity;
import com.ky.yunpanproject.module.choose.view.ChoosePickPhotoActivity;
import com.ky.yunpanproject.module.choose.view.ChooseTakePhotoActivity;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.module.entity.NewVersionInfoEntity;
import com.ky.yunpanproject.module.entity.UserInfoEntity;
import com.ky.yunpanproject.module.file.view.FileMainFragment;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.fragmentutil.GeneralUtil;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.module.general.view.GeneralMainFragment;
import com.ky.yunpanproject.module.login.view.AndroidOPermissionActivity;
import com.ky.yunpanproject.module.message.view.MessageActivity;
import com.ky.yunpanproject.module.message.view.MessageFragment;
import com.ky.yunpanproject.module.outlinkfile.view.OutLinkFileUploadActivity;
import com.ky.yunpanproject.module.personal.view.PersonalActivity;
import com.ky.yunpanproject.module.personal.view.PersonalFragment;
import com.ky.yunpanproject.module.search.view.SearcherMainFragment;
import com.ky.yunpanproject.module.transfer.view.TransferFileActivity;
import com.ky.yunpanproject.ui.CustomPopWindow;
import com.ky.yunpanproject.util.BlurUtil;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.UserUtil;
import com.ky.yunpanproject.util.download.LogDownloadListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MainActivity extends RTActivity {
    @BindView(R.id.viewPager)
    NoSwipeViewPager viewPager;
    @BindView(R.id.personal_head)
    ImageView personalHead;
    @BindView(R.id.all_head)
    LinearLayout allHead;
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.collect)
    LinearLayout collect;
    @BindView(R.id.delete)
    LinearLayout delete;
    @BindView(R.id.uncollect)
    LinearLayout uncollect;
    @BindView(R.id.lin_tab)
    LinearLayout lin_tab;
    @BindView(R.id.lin_checked)
    LinearLayout lin_checked;
    @BindView(R.id.frame_checked)
    FrameLayout frame_checked;
    @BindView(R.id.frame_head)
    LinearLayout frameHead;
    @BindView(R.id.tab)
    PageBottomTabLayout tab;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.selectall)
    TextView selectall;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.unshare)
    LinearLayout unshare;
    @BindView(R.id.unshare_text)
    TextView unshare_text;
    @BindView(R.id.search)
    FrameLayout searcher;
    @BindView(R.id.download)
    LinearLayout download;
    @BindView(R.id.message)
    ImageView message;
    @BindView(R.id.personal_name)
    TextView personalName;
    FileMainFragment fileMainFragment;
    MessageFragment messageFragment;
    GeneralMainFragment generalMainFragment;
    PersonalFragment personalFragment;
    private Context context = this;
    public CustomPopWindow mCustomPopWindow;
    private int currentViewPagerPos = 0;

    Handler handler = new Handler();

    public boolean isSelecting;
    private boolean isAllSelected;
    private int oldHead;
    private TimerTask messTimerTask;
    private Timer messTimer;
    private String messTimeFormat;

    public static final int EXIT_INTERVAL = 2000;
    private long exitTime = 0;
    private static boolean isActivityAdded = false;
    onTouchListener onTouchListener;
    private onShareListener onShareListener;
    private onCollectListener onCollectListener;
    private onDeleteListener onDeleteListener;
    private onUncollectListener onUncollectListener;
    private onDownloadListener onDownloadListener;
    private onCancelListener onCancelListener;
    private onCheckAllListener onCheckAllListener;
    private onUnshareListener onUnshareListener;
    public static boolean isLatest = true;
    public static boolean isCollect = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public interface onTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    public interface onShareListener {
        void onShare();
    }

    public interface onCollectListener {
        void onCollect();
    }

    public interface onDeleteListener {
        void onDelete();
    }

    public interface onUncollectListener {
        void onUncollect();
    }

    public interface onDownloadListener {
        void onDownload();
    }

    public interface onCheckAllListener {
        void onCheckAll();
    }

    public interface onCancelListener {
        void onCancel();
    }

    public interface onUnshareListener {
        void onUnshare();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public int getCurrentPos() {
        return currentViewPagerPos;
    }

    @Override
    public void initView() {
        isActivityAdded = true;
        tab.custom()
                .addItem(newItem(R.drawable.home, R.drawable.home_h, "首页"))
                .addItem(newNoTextItem(R.drawable.newfile, R.drawable.newfile))
                .addItem(newItem(R.drawable.document, R.drawable.document_h, "文档"))
                .build();
        if (StringUtils.isEmpty(UserUtil.getUserName())) {
            RequestBuilder builder = new RequestBuilder("cloudbox/user/info")
                    .setConvertClass(UserInfoEntity.class);
            Api.postMap(builder, new ApiCallback<UserInfoEntity>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, UserInfoEntity response) {
                    if (response.isSuccess()) {
                        UserUtil.setUserName(response.getData().getName() != null ? response.getData().getName() : "");
                        personalName.setText(UserUtil.getUserName());
                    } else {
                        ToastUtils.showShortToast(response.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.showShortToast(t.getMessage());
                }
            });
        } else {
            personalName.setText(UserUtil.getUserName());
        }
        initUserImage();
        getMessageCount();
        generalMainFragment = GeneralMainFragment.getInstance();
        fileMainFragment = FileMainFragment.getInstance();
        messageFragment = MessageFragment.getInstance();
        personalFragment = PersonalFragment.getInstance();
        Fragment[] fragments = {generalMainFragment, new Fragment(), fileMainFragment, messageFragment, personalFragment};
        RTFragmentPagerAdapter adapter = new RTFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(fragments.length);
        tab.setupWithViewPager(viewPager);
        tab.getmNavigationController().addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                if (index == 1) {
                    viewPager.setCurrentItem(old, false);
                    showPopupView();
                }
            }

            @Override
            public void onRepeat(int index) {
                if (index == 3) {
                    messageFragment.scrollToUnreadPos();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentViewPagerPos = position;
                int tempOldHead = oldHead;
                oldHead = allHead.getVisibility();
                if (position == 0) {
                    generalMainFragment.setOnTeach();
                    //判断当前head 状态
                    if (tempOldHead == View.VISIBLE) {
                        openHead();
                    } else {
                        closeHead();
                    }
                    PhotoUtil.saveGeneralUtil();
                } else if (position == 2) {
                    fileMainFragment.setOnTeach();
                    if (tempOldHead == View.VISIBLE) {
                        openHead();
                    } else {
                        closeHead();
                    }
                    PhotoUtil.saveFileUtil();
                } else if (position == 4) {
                    personalFragment.reloadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (getIntent().getSerializableExtra("uriList") != null) {
            Intent uploadintent = new Intent(this, OutLinkFileUploadActivity.class);
            uploadintent.putExtra("uriList", getIntent().getSerializableExtra("uriList"));
            startActivity(uploadintent);
        } else {
            if (!getIntent().getBooleanExtra("isfromlogin", true)) {
                isNeedToUpdate();
            }

        }
    }

    private void showPopupView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_control, null);
        //处理popWindow 显示内容
        initPopupWindow(contentView);
        //创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.AlphaPopWindowStyle)//设置加载的布局动画
                .create()
                .showAtLocation(viewPager, Gravity.TOP, 0, 0);

    }

    private void initPopupWindow(View contentView) {
        FrameLayout layoutback;
        LinearLayout layoutTakephoto, layoutChoosepic, layoutNewnote, layoutNewfold;
        ImageView cancel;

        layoutback = (FrameLayout) contentView.findViewById(R.id.layout_back);
        layoutTakephoto = (LinearLayout) contentView.findViewById(R.id.layout_takephoto);
        layoutChoosepic = (LinearLayout) contentView.findViewById(R.id.layout_choosepic);
        layoutNewnote = (LinearLayout) contentView.findViewById(R.id.layout_newnote);
        layoutNewfold = (LinearLayout) contentView.findViewById(R.id.layout_newfold);
        cancel = (ImageView) contentView.findViewById(R.id.cancel);
        layoutback.setBackground(new BitmapDrawable(BlurUtil.getBlurBackground(this)));
        //拍照
        layoutTakephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChooseTakePhotoActivity.class);
                startActivity(intent);
                mCustomPopWindow.dissmiss();
            }
        });

        //选择照片
        layoutChoosepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChoosePickPhotoActivity.class);
                startActivity(intent);
                mCustomPopWindow.dissmiss();
            }
        });

        //新建文档
        layoutNewnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChooseNewNoteActivity.class);
                startActivityForResult(intent, 101);
                mCustomPopWindow.dissmiss();
            }
        });

        //新建文件夹
        layoutNewfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChooseNewFoldActivity.class);
                startActivity(intent);
                mCustomPopWindow.dissmiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopWindow.dissmiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            if (generalMainFragment != null) {
                if (GeneralUtil.getCurrentFragment() != null) {
                    GeneralUtil.getCurrentFragment().refresh();
                }
            }
            if (fileMainFragment != null) {
                if (FileUtil.getCurrentFragment() != null) {
                    FileUtil.getCurrentFragment().refresh();
                }
            }
        }
        if (resultCode == 100) {
            data.getExtras();
            getUnreadMessageNum();
        }
    }

    public void changeCheckView(boolean ischecked) {
        isSelecting = ischecked;
        int vis = allHead.getVisibility();
        if (ischecked) {
            if (currentViewPagerPos == 0) {
                generalMainFragment.openHead = vis;
            } else if (currentViewPagerPos == 2) {
                fileMainFragment.openHead = vis;
            }
            allHead.setVisibility(View.GONE);
            frame_checked.setVisibility(View.VISIBLE);
            frame_checked.setClickable(true);
            lin_checked.setVisibility(View.VISIBLE);
            lin_checked.setClickable(true);
            lin_tab.setVisibility(View.GONE);
        } else {
            if (currentViewPagerPos == 0 && generalMainFragment.openHead == 0) {
                allHead.setVisibility(View.VISIBLE);
            } else if (currentViewPagerPos == 2 && fileMainFragment.openHead == 0) {
                allHead.setVisibility(View.VISIBLE);
            }
            frame_checked.setVisibility(View.GONE);
            lin_checked.setVisibility(View.GONE);
            lin_tab.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleSelectedNum(int num) {
        title.setText("已选择" + num + "个文件");
    }

    public void setAllSelectedStatus(boolean allSelected) {
        if (allSelected) {
            isAllSelected = true;
            selectall.setText("全不选");
        } else {
            isAllSelected = false;
            selectall.setText("全选");
        }
    }

    public boolean getIsSelectingStatus() {
        return isSelecting;
    }

    public boolean getAllSelectedStatus() {
        return isAllSelected;
    }

    public void setFunctionButtonVisiable(boolean shareButton, boolean collectButton, boolean delButton, boolean uncollectButton) {
        setFunctionButtonVisiable(shareButton, collectButton, delButton, uncollectButton, false);
    }

    public void setFunctionButtonVisiable(boolean shareButton, boolean collectButton, boolean delButton, boolean uncollectButton, boolean unshareButton) {
        setFunctionButtonVisiable(shareButton, collectButton, delButton, uncollectButton, unshareButton, false);
    }

    public void setFunctionButtonVisiable(boolean shareButton, boolean collectButton, boolean delButton, boolean uncollectButton, boolean unshareButton, boolean downloadButton) {
        share.setVisibility(shareButton ? View.VISIBLE : View.GONE);
        collect.setVisibility(collectButton ? View.VISIBLE : View.GONE);
        delete.setVisibility(delButton ? View.VISIBLE : View.GONE);
        uncollect.setVisibility(uncollectButton ? View.VISIBLE : View.GONE);
        unshare.setVisibility(unshareButton ? View.VISIBLE : View.GONE);
        download.setVisibility(downloadButton ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.personal_head)
    public void onHeadClick(){
        Intent intent = new Intent(this,PersonalActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.message)
    public void onMSGClick(){
        Intent intent = new Intent(this,MessageActivity.class);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.title)
    void goTransfer() {
        Intent intent = new Intent(this, TransferFileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.cancel)
    public void onCancel() {
        changeCheckView(false);
        setAllSelectedStatus(false);
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    @OnClick(R.id.selectall)
    void onCheckAll() {
        if (onCheckAllListener != null) {
            onCheckAllListener.onCheckAll();
        }
    }

    @OnClick(R.id.share)
    void onShare() {
        if (onShareListener != null) {
            onShareListener.onShare();
        }
    }

    @OnClick(R.id.collect)
    void onCollect() {
        if (onCollectListener != null) {
            onCollectListener.onCollect();
        }
    }

    @OnClick(R.id.delete)
    void onDelete() {
        if (onDeleteListener != null) {
            onDeleteListener.onDelete();
        }
    }

    @OnClick(R.id.uncollect)
    void onUncollect() {
        if (onUncollectListener != null) {
            onUncollectListener.onUncollect();
        }
    }

    @OnClick(R.id.unshare)
    void onUnshare() {
        if (onUnshareListener != null) {
            onUnshareListener.onUnshare();
        }
    }

    @OnClick(R.id.download)
    void onDownload() {
        if (onDownloadListener != null) {
            onDownloadListener.onDownload();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onTouchListener != null) {
            onTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 注册Touch事件
     *
     * @param myOnTouchListener
     */
    public void registerMyOnTouchListener(onTouchListener myOnTouchListener) {
        this.onTouchListener = myOnTouchListener;
    }

    // 删除本页面注册的Touch事件
    public void unregisterMyOnTouchListener(onTouchListener myOnTouchListener) {
        onTouchListener = null;
    }

    /**
     * 设置取消分享按钮的文字
     */
    public void setUnShareText(String text) {
        unshare_text.setText(text);
    }

    public void setOnCancelListener(onCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnCheckAllListener(onCheckAllListener onCheckAllListener) {
        this.onCheckAllListener = onCheckAllListener;
    }

    public void setOnShareListener(onShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setOnCollectListener(onCollectListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    public void setOnDeleteListener(onDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnUncollectListener(onUncollectListener onUncollectListener) {
        this.onUncollectListener = onUncollectListener;
    }

    public void setOnUnshareListener(onUnshareListener onUnshareListener) {
        this.onUnshareListener = onUnshareListener;
    }

    public void setOnDownloadListener(onDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void setTabName(int index, String tabName) {
        //设置标签文本
        tab.getmNavigationController().setItemTitle(index, tabName);

    }

    public void getUnreadMessageNum() {
        RequestBuilder builder = new RequestBuilder("cloudbox/user/mc")
                .setConvertClass(BaseEntity.class);
        Api.postMap(builder, new ApiCallback<BaseEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, BaseEntity response) {
                if (response.isSuccess() && response.getData() != null && Integer.parseInt(response.getData().toString()) > 0) {
                    message.setImageResource(R.drawable.message_unread);
                } else {
                    message.setImageResource(R.drawable.message);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void initUserImage() {
        RequestBuilder builder = new RequestBuilder("cloudbox/user/protrait")
                .setConvertClass(Bitmap.class);
        Api.postMapToImage(builder, new ApiCallback<Bitmap>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Bitmap response) {
                personalHead.setImageBitmap(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        ItemView normalItemView = new ItemView(this, R.color.rt_subtitle, R.color.tab_color);
        normalItemView.initialize(drawable, checkedDrawable, text);
        return normalItemView;
    }

    private BaseTabItem newNoTextItem(int drawable, int checkedDrawable) {
        ItemViewNoText normalItemView = new ItemViewNoText(this, R.color.rt_subtitle, R.color.tab_color);
        normalItemView.initialize(drawable, checkedDrawable, "");
        return normalItemView;
    }

    private void isNeedToUpdate() {
        RequestBuilder builder = new RequestBuilder("cloudbox/user/isHasNewVersion")
                .addParam("version", AppUtils.getAppVersionName(MainActivity.this))
                .setConvertClass(NewVersionInfoEntity.class);
        Api.postMap(builder, new ApiCallback<NewVersionInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, NewVersionInfoEntity response) {
                if (response.isSuccess()) {
                    if (response.getData().isHasNew()) {
                        updatedialog =
                                RTDialogUtil.showConfirm(MainActivity.this, "有新版本发布，是否需要更新？\n（继续使用旧版本可能会导致部分功能无法使用，建议更新到最新版本。）", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getPerMission(response.getData().getUrl());
                                        dialog.dismiss();
                                    }
                                });
                        updatedialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    MaterialDialog updatedialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messTimer.cancel();
        if (updatedialog != null && updatedialog.isShowing()) {
            updatedialog.dismiss();
        }
    }

    ProgressDialog pBar;

    //更新新版本
    private void doNewVersionUpdate(String appUrl) {
        pBar = new ProgressDialog(MainActivity.this);
        pBar.setTitle(R.string.downloading);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.bg_down_progress));
        downFile(appUrl);
    }

    void downFile(final String url) {
        pBar.show();
        pBar.setCanceledOnTouchOutside(false);
        pBar.setCancelable(false);

        new Thread() {
            public void run() {
                final String savePath = ConstUtil.apkFilePath;
                File sfile = new File(savePath + "/newversion.apk");
                if (sfile.exists())
                    sfile.delete();
                //以url作为任务tag
                final String tag = url;
                //上次的任务不会再开始，先移除
                OkDownload.getInstance().removeTask(tag);
                OkDownload.request(tag, OkGo.<File>get(Api.serverUrl("http://files.example/cloudbox/" + url)))
                        .folder(savePath)
                        .fileName("newversion.apk")
                        .save()
                        .register(new LogDownloadListener())
                        .register(new DownloadListener(url) {
                            @Override
                            public void onStart(Progress progress) {
                            }

                            @Override
                            public void onProgress(Progress progress) {
                                //设置进度条
                                pBar.setProgress((int) (progress.fraction * 100));
                            }

                            @Override
                            public void onError(Progress progress) {
                                pBar.cancel();
                            }

                            @Override
                            public void onFinish(File file, Progress progress) {
                                down(savePath + "/newversion.apk");
                            }

                            @Override
                            public void onRemove(Progress progress) {

                            }
                        }).start();
            }
        }.start();
    }

    void down(final String filepath) {
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                update(filepath);
            }
        });

    }

    void update(String filepath) {
        if (!hasSameSignature(filepath)) {
            new File(filepath).delete();
            ToastUtils.showShortToast("安装包校验失败，无法安装应用。");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(filepath));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(new File(filepath));
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean hasSameSignature(String filepath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filepath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void getPerMission(final String appurl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                AndroidOPermissionActivity.sListener = new AndroidOPermissionActivity.AndroidOInstallPermissionListener() {

                    @Override
                    public void permissionSuccess() {
                        doNewVersionUpdate(appurl);
                    }

                    @Override
                    public void permissionFail() {
                        ToastUtils.showShortToast("授权失败，无法安装应用。");
                    }
                };

                Intent intent1 = new Intent(MainActivity.this, AndroidOPermissionActivity.class);
                startActivity(intent1);
            } else {
                doNewVersionUpdate(appurl);
            }
        } else {
            doNewVersionUpdate(appurl);
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }

    @Override
    public void onBackPressed() {
        if (isSelecting) {
            onCancel();
        } else {
            if (currentViewPagerPos == 0 && GeneralUtil.getFragmentStackSize() > 0) {
                if (GeneralUtil.getFragmentStackSize() == 1) {
                    openHead();
                }
                GeneralUtil.getFm().popBackStack();
                GeneralUtil.removeFragmentStack();
            } else if (currentViewPagerPos == 2 && FileUtil.getFragmentStackSize() > 0) {
                if (FileUtil.getFragmentStackSize() == 1) {
                    openHead();
                }
                FileUtil.getFm().popBackStack();
                FileUtil.removeFragmentStack();
            } else {
                if ((System.currentTimeMillis() - exitTime) > EXIT_INTERVAL) {
                    ToastUtils.showShortToast(getString(R.string.press_again_to_quit));
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
        }
    }

    public void back() {
        int pos = getCurrentPos();
        if (pos == 0) {
            if (GeneralUtil.getFragmentStackSize() > 0) {
                if (GeneralUtil.getFragmentStackSize() == 1) {
                    openHead();
                }
                GeneralUtil.getFm().popBackStack();
                GeneralUtil.removeFragmentStack();
            }
        } else {
            if (FileUtil.getFragmentStackSize() > 0) {
                if (FileUtil.getFragmentStackSize() == 1) {
                    openHead();
                }
                FileUtil.getFm().popBackStack();
                FileUtil.removeFragmentStack();
            }
        }
    }

    public static boolean isIsActivityAdded() {
        return isActivityAdded;
    }

    public void closeHead() {
        if (allHead.getVisibility() != View.GONE) {
            allHead.setVisibility(View.GONE);
        }
    }

    public void openHead() {
        if (allHead.getVisibility() != View.VISIBLE) {
            allHead.setVisibility(View.VISIBLE);
            openSearch();
        }
    }

    public void closeSearch() {
        searcher.setVisibility(View.GONE);
    }

    public void openSearch() {
        searcher.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.search)
    public void goSearcher() {
        onCancel();
        SearcherMainFragment searcherMainFragment = new SearcherMainFragment();
        if (currentViewPagerPos == 0) {
            searcherMainFragment.isLatest = isLatest;
            searcherMainFragment.isCollect = isCollect;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLatest", isLatest);
            bundle.putBoolean("isCollect", isCollect);
            searcherMainFragment.setArguments(bundle);
            GeneralUtil.addFragmentStack();
            GeneralUtil.getFm().beginTransaction().replace(R.id.layout_general, searcherMainFragment).addToBackStack(null).commit();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLatest", false);
            bundle.putBoolean("isCollect", false);
            searcherMainFragment.setArguments(bundle);
            FileUtil.addFragmentStack();
            FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, searcherMainFragment).addToBackStack(null).commit();
        }
    }

    private void getMessageCount() {
        messTimer = new Timer();
        messTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUnreadMessageNum();
            }
        };
        Date date = new Date();
        messTimer.scheduleAtFixedRate(messTimerTask, date, 60000);
    }
}
