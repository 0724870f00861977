/*
 * Hands local files to other apps: openFile starts ACTION_VIEW, while sendOneFile and
 * sendMultiFiles start ACTION_SEND and ACTION_SEND_MULTIPLE through a chooser titled 发送. Each path
 * becomes a uri through getUri. On Android 7.0 and later getUri asks FileProvider for a content
 * uri under the authority packageName + ".fileprovider", and on older systems it uses a plain file
 * uri. Every intent carries the read-uri grant so the receiving app can open that uri. The
 * single-file calls take the type from getMimeType.
 */
package com.ky.yunpanproject.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

/**
 * 用其他应用打开、发送本地文件（Android 7.0 起通过 FileProvider 提供 content uri）
 */
public class FileProvideUtil {

    /**
     * 用系统中能处理该类型的应用打开文件
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting an activity from a context that is not an Activity requires NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(getUri(context, file), getMimeType(file));
        context.startActivity(intent);
    }

    /**
     * 发送单个文件
     */
    public static void sendOneFile(Activity activity, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
        intent.setType(getMimeType(file));
        activity.startActivity(Intent.createChooser(intent, "发送"));
    }

    /**
     * 发送多个文件
     */
    public static void sendMultiFiles(Activity activity, ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(getUri(activity, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The files can be of different types, so one wildcard type is set instead of a type per
        // file.
        intent.setType("*/*");
        activity.startActivity(Intent.createChooser(intent, "发送"));
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for the app; getUriForFile throws
            // IllegalArgumentException for a file outside that provider's configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 按扩展名取 MIME 类型，未知时为 *&#47;*
     */
    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }
}
