/*
 * Covers the pick-photo and take-photo screens end to end against the StubServer. Each test
 * chooses a destination through the personal, team or received-share picker. It answers the
 * gallery or camera request with a result, then checks that the bytes arrive at the expected
 * server path. Each test first signs in and sets PhotoUtil's saved current folder, which the
 * screen starts from. One test recreates the screen between starting the camera and receiving its
 * result, to show the chosen folder survives. Another shows that a folder without upload
 * permission is refused at each step.
 */
package com.ky.yunpanproject.module.choose.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.Rows;
import com.ky.yunpanproject.ServerTest;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.util.ConstUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: photos picked or taken on the ＋ screens arrive in the folder chosen for them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest extends ServerTest {

    /** A real PNG of that size in the app's external cache dir. */
    public static File png(String name, int size) throws Exception {
        // Writes an all-black square PNG of size by size pixels with ImageIO, so uploads carry
        // real image bytes.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void picksTwoPhotosIntoAReceivedShareFolder() throws Exception {
        signIn();
        // The screen starts in the personal space with no folder id, name or permission set.
        PhotoUtil.saveCurrentFileInfo(null, null, "personal", null);
        ChoosePickPhotoActivity activity = Robolectric.buildActivity(ChoosePickPhotoActivity.class).setup().get();
        // Read storage permission is granted before confirm is clicked, the step that starts the
        // gallery request below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Picker<ReceiveShareFoldChooseActivity> shares = new Picker<>(activity, 2, ReceiveShareFoldChooseActivity.class);
        ReceiveShareFoldChooseFragment folders = shares.picker.folderListFragment;
        // The received-share picker lists one folder, which lives under another user's space on
        // the server, as the upload paths show.
        waitFor(() -> Rows.data(folders.recyclerView).size() == 1);
        click(Rows.row(folders.recyclerView, 0));
        shares.confirm();
        assertEquals("市场资料", activity.foldname.getText().toString());

        click(activity.findViewById(R.id.confirm));
        // The gallery request is taken from the shadow activity and answered with an Intent whose
        // ClipData carries both files, the form a multi-select pick returns.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        File b = png("b.png", 16);
        // The first file opens the ClipData and the second is added as another item, so the result
        // lists a.png then b.png.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(png("a.png", 8)));
        picked.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, result);
        waitFor(() -> server.idOf("lisi/市场资料/a.png") != null && server.idOf("lisi/市场资料/b.png") != null);
        // Both uploads must exist, and b.png's stored bytes must equal the local file's.
        assertArrayEquals(Files.readAllBytes(b.toPath()), server.bytesOf(server.idOf("lisi/市场资料/b.png")));
    }

    @Test
    public void takesAPhotoIntoAFolderCreatedInThePersonalPicker() throws Exception {
        signIn();
        PhotoUtil.saveCurrentFileInfo(null, null, "personal", null);
        ChooseTakePhotoActivity activity = Robolectric.buildActivity(ChooseTakePhotoActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Picker<PersonalFoldChooseActivity> personal = new Picker<>(activity, 0, PersonalFoldChooseActivity.class);
        PersonalFoldChooseFragment folders = personal.picker.folderListFragment;
        // The personal picker starts with three folders; creating 相册 through the dialog must raise
        // the count to four before a row is clicked.
        waitFor(() -> Rows.data(folders.recyclerView).size() == 3);
        click(personal.picker.findViewById(R.id.createfolder));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edittext)).setText("相册");
        click(dialog.getActionButton(DialogAction.POSITIVE));
        waitFor(() -> Rows.data(folders.recyclerView).size() == 4);
        click(Rows.row(folders.recyclerView, 2)); // 图片, 文档, 相册, 项目资料
        // Opening a row is confirmed by the fragment's current folder id matching the server's id
        // for that path.
        waitFor(() -> server.idOf("zhangsan/相册").equals(folders.getFoldId()));
        personal.confirm();

        // The screen proposes a file name, and the upload must use that name with .jpg appended.
        String name = activity.filename.getText() + ".jpg";
        click(activity.findViewById(R.id.confirm));
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Only JPEG start and end markers around three bytes; the bytes are compared, never
        // decoded.
        byte[] photo = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        // The camera writes where EXTRA_OUTPUT points.
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("/file/upload/" + Uri.encode(name)));
        // No camera runs here; the test writes the photo into ConstUtil.cacheUploadFilePath under
        // the proposed name, then returns RESULT_OK.
        Files.write(new File(ConstUtil.cacheUploadFilePath, name).toPath(), photo);
        // The result has no data Intent, so the upload relies on the name and folder the screen
        // kept itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> server.idOf("zhangsan/相册/" + name) != null);
        assertArrayEquals(photo, server.bytesOf(server.idOf("zhangsan/相册/" + name)));
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedGoesToTheChosenFolder() throws Exception {
        signIn();
        PhotoUtil.saveCurrentFileInfo(null, null, "personal", null);
        ActivityController<ChooseTakePhotoActivity> screen = Robolectric.buildActivity(ChooseTakePhotoActivity.class).setup();
        ChooseTakePhotoActivity activity = screen.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Picker<PersonalFoldChooseActivity> personal = new Picker<>(activity, 0, PersonalFoldChooseActivity.class);
        PersonalFoldChooseFragment folders = personal.picker.folderListFragment;
        waitFor(() -> Rows.data(folders.recyclerView).size() == 3);
        click(Rows.row(folders.recyclerView, 1)); // 图片, 文档, 项目资料
        waitFor(() -> server.idOf("zhangsan/文档").equals(folders.getFoldId()));
        personal.confirm();

        String name = activity.filename.getText() + ".jpg";
        click(activity.findViewById(R.id.confirm));
        // Only the request code is kept, because the result goes to a new instance that must
        // accept it by code alone.
        int camera = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // recreate saves state and builds a new activity, as a rotation would; the folder label
        // must still read 文档 afterwards.
        ChooseTakePhotoActivity recreated = screen.recreate().get();
        assertEquals("文档", recreated.foldname.getText().toString());
        Files.write(new File(ConstUtil.cacheUploadFilePath, name).toPath(), new byte[]{(byte) 0xff, (byte) 0xd8});
        // callOnActivityResult delivers the result straight to the new instance, which never
        // started the camera itself.
        shadowOf(recreated).callOnActivityResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> server.idOf("zhangsan/文档/" + name) != null);
    }

    @Test
    public void aFolderWithoutUploadPermissionIsRefused() throws Exception {
        signIn();
        // The saved current folder is a team folder with the permission string 000000, which the
        // screen refuses before starting any gallery request.
        PhotoUtil.saveCurrentFileInfo(server.idOf("研发部/机密"), "机密", "team", "000000");
        ChoosePickPhotoActivity activity = Robolectric.buildActivity(ChoosePickPhotoActivity.class).setup().get();
        click(activity.findViewById(R.id.confirm));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clears the toast so the next check sees only the one raised inside the picker.
        ShadowToast.reset();

        Picker<TeamFoldChooseActivity> team = new Picker<>(activity, 3, TeamFoldChooseActivity.class);
        TeamFoldChooseFragment folders = team.picker.folderListFragment;
        waitFor(() -> Rows.data(folders.recyclerView).size() == 2);
        // Row 1 is a folder where creating a folder is refused with a toast and no dialog.
        // Confirming it also leaves the picker open.
        click(Rows.row(folders.recyclerView, 1));
        click(team.picker.findViewById(R.id.createfolder));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        click(team.picker.findViewById(R.id.confirmfolder));
        assertFalse(team.picker.isFinishing());
    }
}
