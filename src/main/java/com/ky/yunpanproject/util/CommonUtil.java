/*
 * Groups static helpers for file types and icons, display formatting, connectivity, the keyboard
 * and uris. The icon methods classify an extension through getExtType with two special cases, then
 * index two parallel icon arrays. The two uri methods share queryDataColumn, which asks the
 * content resolver for the _data column, and getFPUriToPath falls back to reading the sharing
 * app's FileProvider path config.
 */
package com.ky.yunpanproject.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ky.yunpanproject.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：文件类型与图标、文件大小、时间分组、网络、键盘、uri 转路径
 */
public class CommonUtil {

    /**
     * 文件类型：Word、Excel、PowerPoint 在线预览，Pdf 下载后在应用内打开（笔记 kynote 也走这条路），
     * Txt、Image 在线查看；不支持的格式返回 ""
     */
    public static String getExtType(String ext) {
        if (ext == null) {
            return "";
        }
        // Lowercased with a fixed locale, so "PDF" matches the same way as "pdf" whatever the
        // device language.
        switch (ext.toLowerCase(Locale.US)) {
            case "doc":
            case "docx":
                return "Word";
            case "xls":
            case "xlsx":
                return "Excel";
            case "ppt":
            case "pptx":
                return "PowerPoint";
            case "pdf":
            case "kynote":
                return "Pdf";
            case "txt":
                return "Txt";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "Image";
            default:
                return "";
        }
    }

    /**
     * 图标对应的文件类型：空扩展名为文件夹，kynote 为笔记，其余按 getExtType；都不是时为其他文件
     */
    private static final String[] ICON_TYPES = {"Folder", "Note", "Word", "Excel", "PowerPoint", "Pdf", "Txt", "Image"};
    /**
     * Both icon arrays follow ICON_TYPES order and hold one extra last entry for other files,
     * which is used when a type is not listed.
     */
    private static final int[] ICONS = {R.drawable.file_folder, R.drawable.file_note, R.drawable.file_word,
            R.drawable.file_excel, R.drawable.file_ppt, R.drawable.file_pdf, R.drawable.file_txt, R.drawable.file_image,
            R.drawable.file_other};
    private static final int[] BIG_ICONS = {R.drawable.file_folder_big, R.drawable.file_note_big, R.drawable.file_word_big,
            R.drawable.file_excel_big, R.drawable.file_ppt_big, R.drawable.file_pdf_big, R.drawable.file_txt_big,
            R.drawable.file_image_big, R.drawable.file_other_big};

    /**
     * 列表中的文件图标，扩展名为空时为文件夹
     */
    public static int getImageByFileExt(String ext) {
        return ICONS[iconIndex(ext)];
    }

    /**
     * 文件详情页（下载、上传）中的大图标
     */
    public static int getFileImageByFileExt(String ext) {
        return BIG_ICONS[iconIndex(ext)];
    }

    private static int iconIndex(String ext) {
        // kynote is checked before getExtType, which would otherwise class it as Pdf; null counts
        // as empty and gives the folder icon.
        String type = TextUtils.isEmpty(ext) ? "Folder" : "kynote".equalsIgnoreCase(ext) ? "Note" : getExtType(ext);
        int index = Arrays.asList(ICON_TYPES).indexOf(type);
        // Example: "zip" gives type "", which is not found (-1), so the index is 8, the other-file
        // icon; "DOCX" gives Word at index 2.
        return index < 0 ? ICON_TYPES.length : index;
    }

    /**
     * 字节数转显示大小，如 "1234" -> "1.21KB"；空或无法解析时为 "0B"
     */
    public static String showFileSize(String size) {
        double bytes;
        // Input is read as a double, so decimals are accepted; unparseable text counts as 0.
        try {
            bytes = TextUtils.isEmpty(size) ? 0 : Double.parseDouble(size);
        } catch (NumberFormatException e) {
            bytes = 0;
        }
        // Each range divides by the unit it is shown in: "2048" gives 2.00KB and "3145728" gives
        // 3.00MB, while values under 1024 drop their fraction, so "1023.9" gives 1023B.
        if (bytes < 1024) {
            return (long) bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024 * 1024));
        } else {
            return String.format(Locale.US, "%.2fGB", bytes / (1024 * 1024 * 1024));
        }
    }

    /**
     * id 列表用逗号拼接，作为请求参数
     */
    public static String ListToString(List<String> list) {
        if (list == null) {
            return "";
        }
        // Example: ["a", "b"] becomes "a,b", and an empty list becomes "".
        return TextUtils.join(",", list);
    }

    /**
     * 当前是否连着 wifi
     */
    public static boolean checkWIFIConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the active network is checked; it must be connected and of Wi-Fi type, so a mobile
        // connection or no network gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 按时间（yyyy-MM-dd HH:mm:ss）距今的天数分组：今天、昨天、7天内、更早；无法解析时为 ""
     */
    public static String getFriendlyTimeByNow(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Only the leading yyyy-MM-dd is parsed and the rest of the text is ignored, so the
            // time of day plays no part.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time);
        } catch (ParseException e) {
            return "";
        }
        // Midnight today in the device time zone is the reference; any moment from then on, future
        // ones included, counts as today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long start = today.getTimeInMillis();
        long t = date.getTime();
        // Example: a day three days before today falls before start but no earlier than seven days
        // before it, so it gives "7天内"; a day eight days before gives "更早".
        if (t >= start) {
            return "今天";
        } else if (t >= start - dayMillis) {
            return "昨天";
        } else if (t >= start - 7 * dayMillis) {
            return "7天内";
        } else {
            return "更早";
        }
    }

    /**
     * 收起软键盘
     */
    public static void changeSoftInputStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 其他应用通过 FileProvider 分享的 uri 转本地路径：先查 _data 列，
     * 再按该应用 FileProvider 声明的路径（file_paths）还原；无法还原时返回 ""
     */
    public static String getFPUriToPath(Context context, Uri uri) {
        String path = queryDataColumn(context, uri);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // The first path segment names an entry in the provider's paths file and the rest is the
        // path below that entry's directory, so at least two segments are needed.
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // Looks up the provider that owns the uri's authority, with its meta-data, so its paths
        // XML can be read.
        ProviderInfo provider = pm.resolveContentProvider(uri.getAuthority(), PackageManager.GET_META_DATA);
        if (provider == null) {
            return "";
        }
        XmlResourceParser parser = provider.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        if (parser == null) {
            return "";
        }
        try {
            File external = Environment.getExternalStorageDirectory();
            int type;
            // Every start tag is checked; tags whose name attribute differs, the root tag
            // included, are passed over.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if (!segments.get(0).equals(parser.getAttributeValue(null, "name"))) {
                    continue;
                }
                File root;
                switch (parser.getName()) {
                    case "root-path":
                        root = new File("/");
                        break;
                    case "external-path":
                        root = external;
                        break;
                    case "external-files-path":
                        root = new File(external, "Android/data/" + provider.packageName + "/files");
                        break;
                    case "external-cache-path":
                        root = new File(external, "Android/data/" + provider.packageName + "/cache");
                        break;
                    default:
                        continue;//其他应用的私有目录无法访问
                }
                // Example: segments share, docs and a.pdf, with an external-path entry named share
                // whose path is Download, give the external storage directory plus
                // Download/docs/a.pdf.
                String dir = parser.getAttributeValue(null, "path");
                if (!TextUtils.isEmpty(dir)) {
                    root = new File(root, dir);
                }
                File file = root;
                for (int i = 1; i < segments.size(); i++) {
                    file = new File(file, segments.get(i));
                }
                // Returns on the first matching entry; the file is not checked for existence.
                return file.getPath();
            }
        } catch (Exception e) {
            // Any parse or I/O error falls through to the empty result.
            e.printStackTrace();
        } finally {
            // The parser is closed on every path, including the early return.
            parser.close();
        }
        return "";
    }

    /**
     * 媒体库等 content uri 转本地路径（file uri 直接取路径）；查不到时返回 ""
     */
    public static String getFilePathFromContentUri(Uri uri, Context context) {
        // A file uri already holds the path, so no query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(context, uri);
        return path == null ? "" : path;
    }

    /**
     * Returns null, not "", when the column is missing, the query yields no row or the query
     * throws; neither caller passes that null on. The cursor is closed in finally, even after the
     * early return.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
