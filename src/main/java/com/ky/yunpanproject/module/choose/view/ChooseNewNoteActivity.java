/*
 * Collects a title and a destination folder for a new note, then hands both to NewNoteActivity
 * instead of calling the server itself. initView seeds the four currentFold fields from PhotoUtil,
 * labels the destination and prefills a generated title, and the picker launched with request 100
 * can replace those fields. confirmClick checks the title and the folder permission and starts the
 * note editor with request 101. Whatever that editor returns, this screen reports result 101 to
 * its own caller and closes.
 */
package com.ky.yunpanproject.module.choose.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTActivity;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.module.fragmentutil.PhotoUtil;
import com.ky.yunpanproject.module.note.view.NewNoteActivity;

public class ChooseNewNoteActivity extends RTActivity {

    @BindView(R.id.filename)
    EditText filename;
    @BindView(R.id.foldname)
    TextView foldname;

    /**
     * Destination context passed on to NewNoteActivity as extras. initView sets it from PhotoUtil,
     * and a picker result overwrites it, with empty strings in place of missing values.
     */
    private String currentFoldName;
    private String currentFoldId;
    private String currentFoldType;
    private String currentFoldPermission;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_pos;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        currentFoldName = PhotoUtil.getFileName();
        currentFoldId = PhotoUtil.getFileId();
        currentFoldType = PhotoUtil.getFiletype();
        currentFoldPermission = PhotoUtil.getFilepermission();
        // A null type shows a toast only, and the title is not prefilled.
        if (currentFoldType == null) {
            ToastUtils.showShortToast("请选择具体目录上传");
        } else {
            if (currentFoldType.equals("personal")) {
                foldname.setText(TextUtils.isEmpty(currentFoldName) ? "个人文件" : currentFoldName);
            }
            // Shared and team folders need an id; without one the method returns before
            // setNewFileName, leaving the label and the title unfilled.
            if (currentFoldType.equals("share") || currentFoldType.equals("myshare")) {
                if (TextUtils.isEmpty(currentFoldId)) {
                    ToastUtils.showShortToast("请选择具体目录上传");
                    return;
                }
                foldname.setText(TextUtils.isEmpty(currentFoldName) ? "共享文件" : currentFoldName);
            }
            if (currentFoldType.equals("team")) {
                if (TextUtils.isEmpty(currentFoldId)) {
                    ToastUtils.showShortToast("请选择具体目录上传");
                    return;
                }
                foldname.setText(TextUtils.isEmpty(currentFoldName) ? "团队空间" : currentFoldName);
            }
            setNewFileName();
        }
    }

    /**
     * The title is a fixed prefix plus an eight-digit date plus a number from 100000 to 999999;
     * for example, r = 0.2 gives (0.2*9+1)*100000 = 280000.
     */
    private void setNewFileName() {
        String newfilename = "八兜笔记_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd")
                + (int) ((Math.random() * 9 + 1) * 100000);
        filename.setText(newfilename);
    }

    @OnClick(R.id.cancel)
    void cancelClick() {
        finish();
    }

    @OnClick(R.id.choosefold)
    void choosefoldClick() {
        // Unlike the folder screen, no action extra is sent to the picker.
        Intent intent = new Intent(ChooseNewNoteActivity.this, FoldChooseListActivity.class);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.confirm)
    void confirmClick() {
        if (TextUtils.isEmpty(filename.getText().toString())) {
            ToastUtils.showShortToast("请输入文件名称");
            return;
        }
        // Personal skips this check. Other types, and no type, need an id and a permission whose
        // second character is not '0'.
        if (!"personal".equals(currentFoldType) &&
                (TextUtils.isEmpty(currentFoldId) || TextUtils.isEmpty(currentFoldPermission) ||
                        String.valueOf(currentFoldPermission.charAt(1)).equals("0"))) {
            ToastUtils.showShortToast("暂无权限");
            return;
        }
        // Type, id and permission go through unchanged; for personal the id may be empty or null,
        // since the check above skips personal.
        Intent intent = new Intent(ChooseNewNoteActivity.this, NewNoteActivity.class);
        intent.putExtra("currentFoldType", currentFoldType);
        intent.putExtra("currentFoldId", currentFoldId);
        intent.putExtra("currentFoldPermission", currentFoldPermission);
        intent.putExtra("title", filename.getText().toString());
        // Request code 101 ties the editor's return to the closing branch in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker reply updates the destination; the fallback label is the personal one whatever
        // type was picked.
        if (requestCode == 100 && resultCode == 100) {
            Bundle bundle = data.getExtras();
            currentFoldName = bundle.get("foldername") != null ? bundle.getString("foldername") : "";
            currentFoldId = bundle.get("folderid") != null ? bundle.getString("folderid") : "";
            currentFoldType = bundle.get("foldType") != null ? bundle.getString("foldType") : "";
            currentFoldPermission = bundle.get("foldPermission") != null ? bundle.getString("foldPermission") : "";
            foldname.setText(TextUtils.isEmpty(currentFoldName) ? "个人文件" : currentFoldName);
        } else if (requestCode == 101) {
            setResult(101);
            finish();
        }
    }
}
