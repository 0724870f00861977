// Stand-in for the UMeng share SDK's ShareAction, written from the app's callers.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

// The share board is a plain list dialog; sharing itself is not available here (no share clients).
public class ShareAction {

    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The web content is dropped here, whereas the SDK keeps it as the media that share() sends.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA m : list) {
            board.add(platform(m.name().toLowerCase(), showWord(m), m));
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        board.add(platform(keyword, showWord, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA media) {
        platform = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /**
     * The config is ignored here; the SDK applies it to the share board it opens.
     */
    public void open(ShareBoardConfig config) {
        String[] labels = new String[board.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = board.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform p = board.get(which);
                        boardListener.onclick(p, p.mPlatform);
                    }
                })
                .show();
    }

    public void share() {
        callback.onStart(platform);
        callback.onError(platform,
                new Throwable(showWord(platform) + " client is not installed on this device"));
    }

    private static SnsPlatform platform(String keyword, String showWord, SHARE_MEDIA media) {
        SnsPlatform p = new SnsPlatform();
        p.mKeyword = keyword;
        p.mShowWord = showWord;
        p.mPlatform = media;
        return p;
    }

    private static String showWord(SHARE_MEDIA m) {
        switch (m) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return m.name();
        }
    }
}
