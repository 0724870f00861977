/*
 * Opens the matching preview screen for a cloud file after a permission check. The main openFile
 * rejects permission strings shorter than four characters or whose fourth character is not '1'. It
 * then branches on CommonUtil.getExtType(fileext): "Pdf" goes to FileDownloadActivity for a
 * result, "Txt" to FileTxtPreviewActivity, "Image" to a single or multi-image viewer, and any
 * other non-empty type to FilePreviewActivity. The other two overloads pull the fields out of list
 * items and supply the permission string. An empty extension or an empty type only shows an
 * unsupported-format toast.
 */
package com.ky.yunpanproject.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ky.yunpanproject.module.entity.FileInfoEntity;
import com.ky.yunpanproject.module.entity.FileNewFolderInfoEntity;
import com.ky.yunpanproject.module.entity.PersonalFileInfoEntity;
import com.ky.yunpanproject.module.entity.SearchInfoEntity;
import com.ky.yunpanproject.module.entity.ShareFileInfoEntity;
import com.ky.yunpanproject.module.file.view.FileDownloadActivity;
import com.ky.yunpanproject.module.file.view.FileImageActivity;
import com.ky.yunpanproject.module.file.view.FilePhotoImageActivity;
import com.ky.yunpanproject.module.file.view.FilePreviewActivity;
import com.ky.yunpanproject.module.file.view.FileTxtPreviewActivity;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;

import java.util.ArrayList;

/**
 * 在线预览文件处理工具类
 */

public class FilePreviewUtil {

    /**
     * 判断是Txt，Image等格式就加载对应的Activity那么界面打开其他格式的文件
     *  @param fragment  FragmentActivity
     * @param fileid 文件id
     * @param fileext 文件格式
     * @param filename 文件名
     * @param filesize 文件大小
     */
    public static void openFile(final FragmentActivity fragment, String fileext, String filename,
                                String filesize, String fileid, String permission, ArrayList<String> fileIds) {


        // Index 3 is read below, so a string of fewer than four characters is treated as bad data
        // before charAt could go out of range.
        if (permission == null || permission.length() < 4) {
            ToastUtils.showShortToast("权限数据错误");
            return;
        }


        // Only the fourth flag governs viewing: with "111110" charAt(3) is '1' and the file opens,
        // while "111010" stops here.
        char permiss = permission.charAt(3);
        if (!String.valueOf(permiss).equals("1")) {
            ToastUtils.showShortToast("您没有浏览该文件的权限");
            return;
        }
        if (!StringUtils.isEmpty(fileext) && CommonUtil.getExtType(fileext).equals("Pdf")) {
            Intent intent = new Intent(fragment, FileDownloadActivity.class);
            intent.putExtra("filename", filename);
            intent.putExtra("fileext", fileext);
            intent.putExtra("filesize", filesize);
            intent.putExtra("fileid", fileid);
            intent.putExtra("inapp",true);
            // The relative download path carries the file id, the current user's id and info=true.
            intent.putExtra("downurl", "/d?id=" + fileid + "&u=" + UserUtil.getId() + "&info=true");
            // 笔记打开后按所在文件夹和权限决定能否编辑、保存到哪里
            intent.putExtra("currentFoldId", PhotoUtil.getFileId());
            intent.putExtra("currentFoldType", PhotoUtil.getFiletype());
            intent.putExtra("currentFoldPermission", permission);
            // Request code 101 lets the calling activity match this screen's result in
            // onActivityResult.
            fragment.startActivityForResult(intent, 101);
        } else if (!StringUtils.isEmpty(fileext) && CommonUtil.getExtType(fileext).equals("Txt")) {
            Intent intent = new Intent(fragment, FileTxtPreviewActivity.class);
            intent.putExtra("filename", filename);
            intent.putExtra("fileid", fileid);
            fragment.startActivity(intent);
        } else if (!StringUtils.isEmpty(fileext) && CommonUtil.getExtType(fileext).equals("Image")) {
            // With no sibling ids the single-image viewer opens; a non-empty list goes to the
            // multi-image viewer together with this file's id.
            if (fileIds == null || fileIds.size() == 0) {
                //跳转图片是预览那
                Intent intent = new Intent(fragment, FileImageActivity.class);
                intent.putExtra("fileid", fileid);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment, FilePhotoImageActivity.class);
                // Keyed "fileId" here, while the other screens receive "fileid".
                intent.putExtra("fileId",fileid);
                intent.putStringArrayListExtra("fileIds", fileIds);
                fragment.startActivity(intent);
            }

        } else if (!StringUtils.isEmpty(fileext) && !TextUtils.isEmpty(CommonUtil.getExtType(fileext))) {
                Intent intent = new Intent(fragment, FilePreviewActivity.class);
                intent.putExtra("filename", filename);
                intent.putExtra("fileext",fileext);
                intent.putExtra("fileid", fileid);
                fragment.startActivity(intent);

        } else {
            ToastUtils.showShortToast("该格式不支持在线预览");
        }
    }

    /**
     * 获取从Adapter中获取的数据信息
     */
    public static void openFile(FragmentActivity fragment, FileInfoEntity.FileInfo info, String permission) {
        // Passes null fileIds, so an image opens in the single-image viewer.
        openFile(fragment, info.getFileExt(), info.getFileName(), info.getFileSize(), info.getFileId(), permission,  null);
    }

    /**
     * 获取从Adapter中获取的数据信息 根据不同的Bean中权限变化
     */
    public static void openFile(FragmentActivity fragment, Object item, ArrayList<String> fileIds) {

        // Each item type supplies its own fields; a null or unrecognised item matches no branch
        // and nothing opens.
        if (null != item && item instanceof PersonalFileInfoEntity.PersonalFileInfo) {
            PersonalFileInfoEntity.PersonalFileInfo info = (PersonalFileInfoEntity.PersonalFileInfo) item;
            // Personal files always get the fixed "111110", whose fourth flag is '1', so viewing
            // is never refused for them.
            openFile(fragment, info.getFileExt(), info.getFileName(), info.getSize(), info.getId(), "111110", fileIds);
        } else if (null != item && item instanceof ShareFileInfoEntity.ShareFileInfo) {
            ShareFileInfoEntity.ShareFileInfo info = (ShareFileInfoEntity.ShareFileInfo) item;
            openFile(fragment, info.getFileExt(), info.getFileName(), info.getSize(), info.getId(), info.getPermission(), fileIds);
        } else if (null !=item && item instanceof FileNewFolderInfoEntity.FileNewFolderInfo) {
            FileNewFolderInfoEntity.FileNewFolderInfo info = (FileNewFolderInfoEntity.FileNewFolderInfo)item;
            openFile(fragment,info.getFileExt(),info.getFileName(),info.getSize(),info.getId(),info.getPermission(),fileIds);
        } else if (null != item && item instanceof SearchInfoEntity.SearchInfo) {
            SearchInfoEntity.SearchInfo info = (SearchInfoEntity.SearchInfo)item;
            String per = info.getPermission();
            // A search hit with no permission and ownerType "0" gets the same "111110"; any other
            // null or empty permission fails the length check, and search hits pass null fileIds.
            if (StringUtils.isEmpty(per) && "0".equals(info.getOwnerType())) {
                per = "111110";
            }
            openFile(fragment,info.getFileExt(),info.getFileName(),info.getFileSize(),info.getFileId(),per,null);
        }
    }

}
