/*
 * Lists the top-level places a folder can be chosen from and sends a tap to the matching chooser
 * activity. loadData fetches the team list, puts three fixed entries in front of it and passes the
 * result to loadComplete. The item listener in initAdapter relies on that order: positions 0 to 2
 * open the personal, my-share and received-share choosers, and every later position opens the team
 * chooser. When a chooser returns result code 100, onActivityResult passes its result to the host
 * activity, which then finishes.
 */
package com.ky.yunpanproject.module.choose.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ky.yunpanproject.api.Api;
import com.ky.yunpanproject.api.ApiCallback;
import com.ky.yunpanproject.api.RequestBuilder;
import com.ky.yunpanproject.module.base.RWRefreshListFragment;
import com.ky.yunpanproject.module.choose.adapter.FoldChooseListAdapter;
import com.ky.yunpanproject.module.entity.TeamInfoEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class FoldChooseListFragment extends RWRefreshListFragment {

    /**
     * Rebuilt on each successful load. It is cleared first so that repeated refreshes do not stack
     * duplicate fixed entries.
     */
    private List<TeamInfoEntity.TeamInfo> teamlist = new ArrayList<>();

    @Override
    public void initViewListener() {

    }

    @Override
    protected void loadData(final boolean refresh) {

        RequestBuilder builder = new RequestBuilder("cloudbox/company/get").addParam("nper", true).setConvertClass(TeamInfoEntity.class);

        Api.postMap(builder, new ApiCallback<TeamInfoEntity>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, TeamInfoEntity response) {
                if (response.isSuccess()) {
                    //加入个人文件夹
                    teamlist.clear();

                    // The three fixed entries carry only a name. Their index in the list, not any
                    // id, decides which chooser opens.
                    TeamInfoEntity.TeamInfo personalInfo = new TeamInfoEntity.TeamInfo();
                    personalInfo.setLibName("个人文件");
                    teamlist.add(personalInfo);

                    TeamInfoEntity.TeamInfo shareInfo = new TeamInfoEntity.TeamInfo();
                    shareInfo.setLibName("我的共享");
                    teamlist.add(shareInfo);

                    TeamInfoEntity.TeamInfo otherShareInfo = new TeamInfoEntity.TeamInfo();
                    otherShareInfo.setLibName("他人共享");
                    teamlist.add(otherShareInfo);

                    // Teams from the reply start at index 3. With two teams the list has five
                    // items, and tapping index 3 opens the team chooser for the first team.
                    teamlist.addAll(response.getData());
                    loadComplete(refresh, teamlist);
                } else {
                    loadError(refresh);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadError(refresh);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // company/get is not paged: the whole list comes in one reply.
        enableLoadMore = false;
        adapter = new FoldChooseListAdapter(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                TeamInfoEntity.TeamInfo info = (TeamInfoEntity.TeamInfo) dataList.get(position);

                Intent intent = new Intent();

                // Must match the order built in loadData. If the fixed entries were reordered or
                // removed, taps would open the wrong chooser.
                switch (position) {
                    case 0://个人文件
                        intent.setClass(getActivity(), PersonalFoldChooseActivity.class);
                        break;
                    case 1://我的共享
                        intent.setClass(getActivity(), MyShareFoldChooseActivity.class);
                        break;
                    case 2://他人共享
                        intent.setClass(getActivity(), ReceiveShareFoldChooseActivity.class);
                        break;
                    default://团队文件
                        intent.setClass(getActivity(), TeamFoldChooseActivity.class);
                        // Only team entries pass on an id, name and permission, because the fixed
                        // entries have none set.
                        Bundle bundle = new Bundle();
                        bundle.putString("foldId", info.getFileId());
                        bundle.putString("foldName", info.getLibName());
                        bundle.putString("permission", info.getPermission());
                        intent.putExtras(bundle);
                        break;
                }

                // Passes on the caller's action argument. The choosers compare it with newfold to
                // relabel their confirm button.
                if (getArguments() != null)
                    intent.putExtra("action", getArguments().getString("action"));

                // Request code 100 is the value that onActivityResult checks.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The personal and my-share choosers finish with result code 100 and an intent holding
        // foldername, folderid, foldPermission and foldType. That same intent is handed to the
        // host activity's caller.
        if (requestCode == 100 && resultCode == 100) {
            getActivity().setResult(100, data);
            getActivity().finish();
        }
    }


}
