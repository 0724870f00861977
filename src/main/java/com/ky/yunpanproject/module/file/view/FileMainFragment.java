/*
 * Hosts the file browser's content area and switches it between personal files, shared files and
 * team spaces. initView hands the child fragment manager to FileUtil and shows the selection
 * fragment first. Each go* method records the chosen space in currentSpaceId, renames tab 1 in
 * MainActivity and pushes a new fragment onto the back stack through FileUtil. getTeamList builds
 * teamlist, and the popup reads it to pick a space, so getTeamList must succeed before the popup
 * offers team entries. setOnTeach hooks vertical swipes to the activity's search bar.
 */
package com.ky.yunpanproject.module.file.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.common.rtlib.base.RTFragment;
import com.ky.yunpanproject.R;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.entity.TeamInfoEntity;
import com.ky.yunpanproject.module.fragmentutil.FileUtil;
import com.ky.yunpanproject.module.main.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FileMainFragment extends RTFragment {
    /**
     * One shared instance, created lazily by getInstance and kept in a static field.
     */
    static  FileMainFragment fragment;
    FileSelectFragment fileFragment ;

    public static FileMainFragment getInstance(){
      if (fragment == null)  fragment = new FileMainFragment();
      return fragment;
    }

    /**
     * "0" means personal files and "1" means shared files; any other value is a team folder's file
     * id. getTeamList compares entries against it to mark the current selection.
     */
    private String currentSpaceId = "";
    public int openHead = 0;
    private ActionPopUpDialog dialog;
    private List<TeamInfoEntity.TeamInfo> teamlist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // This must run before any go* method, because those methods get their fragment manager
        // back from FileUtil.getFm().
        FileUtil.saveFragmentManager(getChildFragmentManager());

        fileFragment = FileSelectFragment.getInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_file_content, FileSelectFragment.getInstance()).commit();

    }

    /**
     * Opens a team space, passing its folder id, permission and title to the new fragment as
     * arguments.
     */
    void goTeamFragment(String foldid, String title, String foldPermission) {
        currentSpaceId = foldid;
        ((MainActivity) getActivity()).setTabName(1, "团队空间");
        TeamFileFragment teamFileFragment = new TeamFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("foldId", foldid);
        bundle.putString("foldPermission", foldPermission);
        bundle.putString("title", title);
        teamFileFragment.setArguments(bundle);
        // FileUtil counts each pushed entry so that showPopupWindow can later pop exactly that
        // many.
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, teamFileFragment).addToBackStack(null).commit();

    }

    void goPersonalFragment() {
        currentSpaceId = "0";
        ((MainActivity) getActivity()).setTabName(1, "个人文件");
        PersonalFileFragment personalFileFragment = new PersonalFileFragment();
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, personalFileFragment).addToBackStack(null).commit();

    }

    void goShareFragment() {
        currentSpaceId = "1";
        ((MainActivity) getActivity()).setTabName(1, "共享");
        ShareFileFragment shareFileFragment = new ShareFileFragment();
        FileUtil.addFragmentStack();
        FileUtil.getFm().beginTransaction().replace(R.id.layout_file_content, shareFileFragment).addToBackStack(null).commit();

    }

    /**
     * Position follows the order of teamlist: 0 is personal, 1 is shared, and 2 or more is a team
     * entry at that same index. For example, position 3 opens the second team returned by the
     * server.
     */
    public void showPopupWindow() {
        dialog = new ActionPopUpDialog(getActivity(), teamlist, new ActionPopUpDialog.OnActionListener() {
            @Override
            public void onAction(int position) {
                // Pops every entry this fragment pushed and decrements the count each time, so the
                // new space replaces the old one instead of stacking on it.
                if (FileUtil.getFragmentStackSize() > 0) {
                    for (int i = FileUtil.getFragmentStackSize(); i > 0; i--) {
                        FileUtil.getFm().popBackStack();
                        FileUtil.removeFragmentStack();
                    }
                }
                if (position == 0) {
                    goPersonalFragment();
                } else if (position == 1) {
                    goShareFragment();
                } else {
                    goTeamFragment(teamlist.get(position).getFileId(), teamlist.get(position).getLibName(), teamlist.get(position).getPermission());
                }
                // Only the tapped entry stays selected, so the next time the popup opens it
                // highlights the new space.
                for (int i = 0; i < teamlist.size(); i++) {
                    if (i == position) {
                        teamlist.get(position).setSelect(true);
                    } else {
                        teamlist.get(i).setSelect(false);
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * Rebuilds teamlist as two fixed entries, personal and shared, followed by the server's teams.
     * It marks whichever entry matches currentSpaceId. On a response that is not a success, the
     * old list is left as it was.
     */
    public void getTeamList() {
        RequestBuilder builder = new RequestBuilder("cloudbox/company/get")
                .addParam("nper", true).setConvertClass(TeamInfoEntity.class);
        Api.postMap(builder, new ApiCallback<TeamInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, TeamInfoEntity response) {
                if (response.isSuccess()) {
                    teamlist.clear();
                    TeamInfoEntity.TeamInfo teamInfopersonal = new TeamInfoEntity.TeamInfo();
                    teamInfopersonal.setLibName("个人文件");
                    if (currentSpaceId.equals("0")) {
                        teamInfopersonal.setSelect(true);
                    } else {
                        teamInfopersonal.setSelect(false);
                    }
                    teamlist.add(teamInfopersonal);
                    TeamInfoEntity.TeamInfo teamInfotogeter = new TeamInfoEntity.TeamInfo();
                    teamInfotogeter.setLibName("共享");
                    if (currentSpaceId.equals("1")) {
                        teamInfotogeter.setSelect(true);
                    } else {
                        teamInfotogeter.setSelect(false);
                    }
                    teamlist.add(teamInfotogeter);
                    for (TeamInfoEntity.TeamInfo teamInfo : response.getData()) {
                        // Team entries may have a null file id; the null check keeps those
                        // unselected instead of throwing.
                        if (teamInfo.getFileId() != null && teamInfo.getFileId().equals(currentSpaceId)) {
                            teamInfo.setSelect(true);
                        } else {
                            teamInfo.setSelect(false);
                        }
                    }
                    teamlist.addAll(response.getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.showShortToast(t.getMessage());
            }
        });
    }


    /**
     * Registers a swipe listener: swiping up closes the search bar, swiping down opens it.
     */
    public void setOnTeach() {
        ((MainActivity) getActivity()).registerMyOnTouchListener(new MainActivity.onTouchListener() {
            // These fields live in the listener object, so the press coordinates from ACTION_DOWN
            // are still there when ACTION_UP arrives.
            float x1 = 0, x2 = 0;
            float y1 = 0, y2 = 0;

            @Override
            public boolean onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    x2 = motionEvent.getX();
                    y2 = motionEvent.getY();
                    // The threshold is 50 pixels, and vertical movement is checked before
                    // horizontal. For example, a press at y=400 and a release at y=300 gives 100 >
                    // 50, which closes the search. A release at y=480 gives y2 - y1 = 80, which
                    // opens it.
                    if (y1 - y2 > 50) {
                        ((MainActivity) getActivity()).closeSearch();
                    } else if (y2 - y1 > 50) {
                        ((MainActivity) getActivity()).openSearch();
                    } else if (x1 - x2 > 50) {


                    } else if (x2 - x1 > 50) {


                    }
                }
                return false;
            }
        });
    }


}
