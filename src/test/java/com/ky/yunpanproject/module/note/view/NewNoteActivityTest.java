/*
 * Writes a note through the real screens. The choose screen names it and starts NewNoteActivity;
 * an image is picked through the action sheet and a faked gallery result; the editor's content is
 * set as its page would report it, and saving uploads a .kynote to the current folder. The stored
 * bytes are opened as a zip, and its text.txt and image entries are checked. A second test checks
 * the width of the sheet's rows.
 */
package com.ky.yunpanproject.module.note.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.choose.view.ChooseNewNoteActivity;
import com.ky.yunpanproject.module.choose.view.PhotoUploadTest;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.ui.dialog.ActionSheetDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipFile;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewNoteActivityTest extends ServerTest {

    @Test
    public void aNoteWithBoldTextAndAnImageIsStoredAsAKynoteInTheFolder() throws Exception {
        signIn();
        // Marks the user's folder as the current one, so the choose screen and the save use it.
        PhotoUtil.saveCurrentFileInfo(server.idOf("zhangsan/文档"), "文档", "personal", "111111");
        ChooseNewNoteActivity choose = Robolectric.buildActivity(ChooseNewNoteActivity.class).setup().get();
        ((EditText) choose.findViewById(R.id.filename)).setText("周会笔记");
        click(choose.findViewById(R.id.confirm));
        Intent open = shadowOf(choose).getNextStartedActivityForResult().intent;
        NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class, open).setup().get();
        // Read permission is granted before the pick, so the picked file can be read.
        shadowOf(note.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RichEditor editor = note.richTextEditor;
        // The editor page has loaded (no page runs here), so its commands are sent to it.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");

        click(note.addimage);
        ActionSheetDialog sheet = (ActionSheetDialog) note.getSupportFragmentManager().findFragmentByTag("ActionSheetDialog");
        // Row 0 is the sheet entry that starts the gallery for a result.
        click(Rows.row((RecyclerView) sheet.getDialog().findViewById(R.id.recyclerView), 0));
        Intent gallery = shadowOf(note).getNextStartedActivityForResult().intent;
        File picked = PhotoUploadTest.png("白板.png", 12);
        shadowOf(note).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String js = shadowOf(editor).getLastEvaluatedJavascript();
        // The picked image arrives as an RE.insertImage call with its path in single quotes, so
        // split("'")[1] extracts that path.
        assertTrue(js.startsWith("javascript:RE.insertImage('"));
        // What the page reports after a bold word and the inserted image.
        editor.setHtml("<b>结论</b>按计划推进<img src=\"" + js.split("'")[1] + "\" alt=\"\">");

        // Saving must store the note at the folder path plus the given name and .kynote, which the
        // wait checks by ID.
        click(note.save);
        waitFor(() -> server.idOf("zhangsan/文档/周会笔记.kynote") != null);
        File file = File.createTempFile("note", ".kynote");
        Files.write(file.toPath(), server.bytesOf(server.idOf("zhangsan/文档/周会笔记.kynote")));
        try (ZipFile zip = new ZipFile(file)) {
            // In the stored text, the image source is rewritten to the bare file name with width
            // 100%, and the zip holds the image under that name at the picked file's size.
            assertEquals("<b>结论</b>按计划推进<img src=\"白板.png\" width=\"100%\" />",
                    new Scanner(zip.getInputStream(zip.getEntry("text.txt")), "UTF-8").useDelimiter("\\A").next());
            assertEquals(picked.length(), zip.getEntry("白板.png").getSize());
        }
    }

    @Test
    public void theImageSheetRowsFillTheSheetWidth() {
        NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class).setup().get();
        click(note.addimage);
        ActionSheetDialog sheet = (ActionSheetDialog) note.getSupportFragmentManager().findFragmentByTag("ActionSheetDialog");
        // The first row must span 720 pixels, the full sheet width.
        assertEquals(720, Rows.row((RecyclerView) sheet.getDialog().findViewById(R.id.recyclerView), 0).getWidth());
    }
}
