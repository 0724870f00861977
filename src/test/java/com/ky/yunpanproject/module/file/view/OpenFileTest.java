/*
 * Tests how FilePreviewUtil.openFile routes a row to its viewer screen against the test server.
 * The cases cover an image alone or as a gallery, text, an office page, PDFs and notes through
 * FileDownloadActivity, cache reuse, the Wi-Fi-only refusal and a missing file. item fetches the
 * listing at cloudbox/file/get/ through Api and refills the images field as a side effect, so a
 * test that passes images to open must call item first. open captures the intent openFile starts
 * on a bare host activity, asserts its target class and builds that screen. downloaded goes one
 * step further, through the download screen's confirm dialog to the screen it starts.
 */
package com.ky.yunpanproject.module.file.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity.PersonalFileInfo;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity.ShareFileInfo;
import com.ky.yunpanproject.module.file.adapter.PhotoImageAdapter;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.note.view.NewNoteActivity;
import com.ky.yunpanproject.util.CommonUtil;
import com.ky.yunpanproject.util.ConstUtil;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.FilePreviewUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.wasabeef.richeditor.RichEditor;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import retrofit2.Call;

/** Files opened from a list through FilePreviewUtil, into the screen that shows them. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest extends ServerTest {

    /**
     * Note HTML used by two tests; its img points at the relative 1.jpg entry that note() packs
     * beside the text, so assertions can look for that path rewritten into the note folder.
     */
    private static final String NOTE = "<p>本周完成</p><img src=\"1.jpg\" width=\"100%\" />";

    /**
     * A plain FragmentActivity built before each test after signIn, used only as the context
     * openFile starts screens from.
     */
    private FragmentActivity host;
    /** The image ids of the folder last listed, as the lists collect them for the gallery. */
    private final ArrayList<String> images = new ArrayList<>();

    @Before
    public void openHost() {
        signIn();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Posts to url through Api and blocks in waitFor until onSuccess stores the converted body.
     * onFailure records nothing, so only a success lets the wait condition turn true.
     */
    private <T> T reply(String url, Class<T> type) throws Exception {
        AtomicReference<T> reply = new AtomicReference<>();
        Api.postMap(new RequestBuilder(url).setConvertClass(type), new ApiCallback<T>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, T data) {
                reply.set(data);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** A row of zhangsan's root as the personal list gets it. */
    private PersonalFileInfo item(String name) throws Exception {
        // Every row is scanned, so found ends as the last row with that name, or null when none
        // matches.
        PersonalFileInfo found = null;
        // Cleared before the scan so images holds only this listing's image ids, in listing order,
        // which the gallery test relies on for the expected index.
        images.clear();
        for (PersonalFileInfo info : reply("cloudbox/file/get/", PersonalFileInfoEntity.class).getData().getDatas()) {
            found = name.equals(info.getFileName()) ? info : found;
            if ("Image".equals(CommonUtil.getExtType(info.getFileExt()))) {
                images.add(info.getId());
            }
        }
        return found;
    }

    /** Opens the row as the lists do and builds the screen FilePreviewUtil starts. */
    private <A extends Activity> A open(Object item, ArrayList<String> ids, Class<A> screen) {
        FilePreviewUtil.openFile(host, item, ids);
        // getNextStartedActivity removes the intent from the shadow's queue, so each open sees
        // only what this openFile started.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** FileDownloadActivity downloads it (on mobile data, once confirmed) and starts the next screen. */
    private Intent downloaded(Object item) throws Exception {
        // ids is null because only the gallery path needs the list of image ids.
        FileDownloadActivity down = open(item, null, FileDownloadActivity.class);
        // The dialog may not exist yet when setup returns, so the wait comes before its positive
        // button is pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // peek leaves the intent queued, so the following get returns that same intent.
        waitFor(() -> shadowOf(down).peekNextStartedActivity() != null);
        return shadowOf(down).getNextStartedActivity();
    }

    /**
     * Builds a note archive the way the note tests upload it: a zip holding text.txt with the
     * given html and a 1.jpg entry with the sample image's bytes from the server.
     */
    private byte[] note(String html) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the zip, which writes its central directory, before
        // toByteArray reads the buffer.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("text.txt"));
            zip.write(html.getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("1.jpg"));
            zip.write(server.bytesOf(server.idOf("zhangsan/示例图片.png")));
        }
        return out.toByteArray();
    }

    @Test
    public void anImageOpensAlone() throws Exception {
        FileImageActivity screen = open(item("示例图片.png"), null, FileImageActivity.class);
        // The image loads asynchronously, so the drawable stays null until it arrives; the width
        // 64 must match the sample image served for that row.
        waitFor(() -> screen.imageView.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theImagesOfAFolderOpenAsAGalleryAtTheTappedOne() throws Exception {
        // map is static and outlives a single test, so it is cleared to make the size check count
        // only this gallery's loads.
        PhotoImageAdapter.map.clear();
        // Adds a copy of another image to the root so the listing holds two images and the gallery
        // gets two pages.
        server.addFile(server.idOf("zhangsan"), "风景.png", server.bytesOf(server.idOf("zhangsan/图片/风景.png")));
        PersonalFileInfo tapped = item("风景.png");
        // Counts Timer- threads before opening so the final wait can require the count to return
        // to it once loading ends.
        long timers = timerThreads();
        FilePhotoImageActivity screen = open(tapped, images, FilePhotoImageActivity.class);
        assertEquals(2, screen.imageView.getAdapter().getCount());
        // The expected page is the tapped row's index within images, not within the full listing.
        assertEquals(images.indexOf(tapped.getId()), screen.imageView.getCurrentItem());
        waitFor(() -> PhotoImageAdapter.map.size() == 2);
        HashSet<Integer> widths = new HashSet<>();
        for (int i = 0; i < screen.imageView.getChildCount(); i++) {
            widths.add(((BitmapDrawable) ((ImageView) screen.imageView.getChildAt(i)).getDrawable()).getBitmap().getWidth());
        }
        // The set must hold both widths, so each page shows its own bitmap rather than one image
        // twice.
        assertEquals(new HashSet<>(Arrays.asList(48, 64)), widths);
        waitFor(() -> timerThreads() == timers); // the loading ticker stops with the last load
    }

    private static long timerThreads() {
        // java.util.Timer names its thread Timer- followed by a number, so this counts live timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aTextFileShowsItsText() throws Exception {
        server.addFile(server.idOf("zhangsan"), "清单.txt", "# 待办\n完成 50%，欢迎使用云盘。".getBytes("UTF-8"));
        FileTxtPreviewActivity screen = open(item("清单.txt"), null, FileTxtPreviewActivity.class);
        // The text reaches the WebView through loadDataWithBaseURL, so the wait polls the shadow's
        // last such call until one happens.
        waitFor(() -> shadowOf(screen.txt_content).getLastLoadDataWithBaseURL() != null);
        // The check uses contains, so any markup the screen puts around the text is allowed, while
        // the text itself must be kept whole.
        assertTrue(shadowOf(screen.txt_content).getLastLoadDataWithBaseURL().data.contains("# 待办\n完成 50%，欢迎使用云盘。"));
    }

    @Test
    public void anOfficeFileLoadsTheServersPageWithTheSession() throws Exception {
        PersonalFileInfo docx = item("年度报告.docx");
        FilePreviewActivity screen = open(docx, null, FilePreviewActivity.class);
        // Office files are not downloaded: the screen loads the server's fileView page for the id,
        // and the JSESSIONID cookie is set for the base URL so that page sees the signed-in
        // session.
        assertEquals(server.baseUrl() + "cloudbox/fileView/" + docx.getId(), shadowOf(screen.webView).getLastLoadedUrl());
        assertEquals("JSESSIONID=" + CookieUtil.getCookies().value(), CookieManager.getInstance().getCookie(server.baseUrl()));
    }

    @Test
    public void aPdfIsDownloadedAndShown() throws Exception {
        PersonalFileInfo pdf = item("产品手册.pdf");
        Intent next = downloaded(pdf);
        assertEquals(FilePdfPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The filepath extra names where the download was saved, and its bytes must equal the
        // server's for that id.
        assertArrayEquals(server.bytesOf(pdf.getId()), Files.readAllBytes(new File(next.getStringExtra("filepath")).toPath()));
        Robolectric.buildActivity(FilePdfPreviewActivity.class, next).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNoteFromTheCloudOpensEditableInItsOwnFolder() throws Exception {
        server.addFile(server.idOf("zhangsan"), "周记.kynote", note(NOTE));
        // Sets the current folder context to personal with an empty id before the note opens; the
        // share tests pass an id, name, "share" and a permission string the same way.
        FileUtil.saveCurrentFileInfo("", null, "personal", null);
        NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class, downloaded(item("周记.kynote"))).setup().get();
        File dir = new File(ConstUtil.noteFilePath, "周记");
        assertEquals(View.VISIBLE, note.findViewById(R.id.save).getVisibility());
        assertTrue(note.findViewById(R.id.note_title).isEnabled());
        // Expected HTML: the relative 1.jpg becomes the note folder's absolute path, and the
        // self-closing img tag comes back as a plain tag.
        assertEquals(NOTE.replace("1.jpg", dir + "/1.jpg").replace(" />", ">"), ((RichEditor) note.findViewById(R.id.richTextEditor)).getHtml());
        // The archive's 1.jpg entry is unpacked into a folder named after the note.
        assertArrayEquals(server.bytesOf(server.idOf("zhangsan/示例图片.png")), Files.readAllBytes(new File(dir, "1.jpg").toPath()));
    }

    @Test
    public void aNoteSharedForViewingOnlyOpensReadOnly() throws Exception {
        String market = server.idOf("lisi/市场资料");
        server.addFile(market, "周记.kynote", note(NOTE));
        FileUtil.saveCurrentFileInfo(market, "市场资料", "share", "000100");
        ShareFileInfo row = null;
        // Looks the note row up in the share listing of that folder; as in item, the last match
        // wins.
        for (ShareFileInfo info : reply("cloudbox/share/enter/" + market, ShareFileInfoEntity.class).getData().getDatas()) {
            row = "周记.kynote".equals(info.getFileName()) ? info : row;
        }
        row.setPermission("000100"); // as a share that lets zhangsan view only
        NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class, downloaded(row)).setup().get();
        assertEquals(View.GONE, note.findViewById(R.id.save).getVisibility());
        assertFalse(note.findViewById(R.id.note_title).isEnabled());
        // A read-only note is checked through the raw loadDataWithBaseURL call: the data is the
        // stored HTML unchanged and the base URL is the note folder, so the relative 1.jpg
        // resolves there.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((RichEditor) note.findViewById(R.id.richTextEditor)).getLastLoadDataWithBaseURL();
        assertEquals("file://" + new File(ConstUtil.noteFilePath, "周记") + "/", page.baseUrl);
        assertEquals(NOTE, page.data);
    }

    @Test
    public void aSharedNoteOpenedForEditingKeepsItsTextButNotItsScript() throws Exception {
        String market = server.idOf("lisi/市场资料");
        // Same note body, but the paragraph also carries a style and an onclick attribute.
        server.addFile(market, "周记.kynote", note("<p style=\"color:red\" onclick=\"this.innerHTML='已读'\">本周完成</p><img src=\"1.jpg\" width=\"100%\" />"));
        FileUtil.saveCurrentFileInfo(market, "市场资料", "share", "011111");
        ShareFileInfo row = null;
        for (ShareFileInfo info : reply("cloudbox/share/enter/" + market, ShareFileInfoEntity.class).getData().getDatas()) {
            row = "周记.kynote".equals(info.getFileName()) ? info : row;
        }
        NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class, downloaded(row)).setup().get();
        assertEquals(View.VISIBLE, note.findViewById(R.id.save).getVisibility());
        // The style attribute survives while onclick is dropped, and the image path is made
        // absolute as in the personal case.
        assertEquals("<p style=\"color:red\">本周完成</p><img src=\"" + new File(ConstUtil.noteFilePath, "周记") + "/1.jpg\" width=\"100%\">",
                ((RichEditor) note.findViewById(R.id.richTextEditor)).getHtml());
    }

    @Test
    public void aStaleCachedCopyIsDownloadedAgainAndAMatchingOneReused() throws Exception {
        PersonalFileInfo pdf = item("产品手册.pdf");
        File cached = new File(ConstUtil.cacheFilePath, "产品手册.pdf");
        cached.getParentFile().mkdirs();
        // A cached copy whose content differs from the server's, so the first open must download
        // over it.
        Files.write(cached.toPath(), "旧版本".getBytes("UTF-8"));
        // The download replaces the cached file in place: the same path comes back and its content
        // then equals the server's.
        assertEquals(cached.getPath(), downloaded(pdf).getStringExtra("filepath"));
        assertArrayEquals(server.bytesOf(pdf.getId()), Files.readAllBytes(cached.toPath()));

        FileDownloadActivity again = open(pdf, null, FileDownloadActivity.class);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null); // a download would wait for the mobile-data confirm
        assertEquals(cached.getPath(), shadowOf(again).getNextStartedActivity().getStringExtra("filepath"));
    }

    @Test
    public void onlyOnWifiRefusesToDownloadOnMobileData() throws Exception {
        // With this setting the download screen finishes with a toast instead of asking to
        // download.
        UserUtil.setOnlyWifi(true);
        FileDownloadActivity down = open(item("产品手册.pdf"), null, FileDownloadActivity.class);
        waitFor(down::isFinishing);
        assertEquals("请连接wifi后下载", ShadowToast.getTextOfLatestToast());
        // No cached copy may be left behind by the refused download.
        assertFalse(new File(ConstUtil.cacheFilePath, "产品手册.pdf").exists());
    }

    @Test
    public void aFileGoneFromTheServerShowsTheServersMessage() throws Exception {
        // Opens by explicit fields instead of a row, with an id that the test server has no file
        // for, as the test name says; first for an image screen, then for a PDF through the
        // download screen.
        FilePreviewUtil.openFile(host, "png", "旧图.png", "100", "9999", "111110", null);
        Robolectric.buildActivity(FileImageActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        // Cleared so the second wait sees only the download screen's toast, not the one left by
        // the image screen.
        ShadowToast.reset();
        FilePreviewUtil.openFile(host, "pdf", "旧手册.pdf", "100", "9999", "111110", null);
        Robolectric.buildActivity(FileDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }
}
