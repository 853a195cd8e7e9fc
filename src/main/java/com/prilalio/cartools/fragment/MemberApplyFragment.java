/*
 * Loads the requests and invitations for the current vehicle from DataRepository each time the
 * page resumes or is pulled to refresh, groups them into one list and shows it through
 * MemberApplyListAdapter. A tap on a row's button sends confirmInvite with a state chosen from the
 * button and the row type, and a successful reply reloads the list. Both load outcomes stop the
 * host's refresh indicator through MemberManagerActivity.setrefresh, so this fragment works only
 * inside that activity.
 */
package com.prilalio.cartools.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.MGBaseLibrary.OldBaseFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.adapter.MemberApplyListAdapter;
import com.prilalio.cartools.bean.MemberApplyListBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "好友申请" page of MemberManagerActivity: the requests to join the current vehicle and the
 * invitations this user sent, each group under a header row (a bean with no user code). tvBind
 * approves a request or cancels a pending invitation, tvunBind refuses a request.
 */
public class MemberApplyFragment extends OldBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rvApplyList;
    private MemberApplyListAdapter adapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rvApplyList = (RecyclerView) mFindViewById(R.id.rvApplyList);
        rvApplyList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MemberApplyListAdapter(R.layout.item_member_apply, new ArrayList<MemberApplyListBean.InviteListBean>());
        rvApplyList.setAdapter(adapter);
    }

    @Override
    public boolean setLazyLoaded() {
        return false;
    }

    @Override
    public void setListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes the grouped list, header rows included, so it matches the row
                // on screen.
                MemberApplyListBean.InviteListBean item = adapter.getData().get(position);
                // Type 0 is an invitation this user sent: its only button cancels it (state 2).
                int state = view.getId() == R.id.tvBind && item.getType() != 0 ? 1 : 2;
                // Example: on a request row of type 1, a tap on tvBind sends state 1 and a tap on
                // any other child view sends 2. On an invitation row of type 0, every tap sends 2.
                confirm(state, item.getUserCode());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is loaded here rather than in doBusiness, which stays empty, so it is fetched
        // again every time the page comes back into view.
        getApplyList();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void viewClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_member_apply;
    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }

    /**
     * 获取申请和邀请列表
     */
    private void getApplyList() {
        // The reply passes through handlerNetWorkResult before it reaches onNext as a
        // MemberApplyListBean. confirm skips that step and receives a BaseResponse.
        DataRepository.getInstance().getApplyOrInviteLsit().compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<MemberApplyListBean>() {
                    @Override
                    public void onNext(MemberApplyListBean data) {
                        // group treats a null list as empty, so the page is cleared. The following
                        // cast throws ClassCastException if the host is not MemberManagerActivity.
                        adapter.setNewData(group(data.getInviteList()));
                        ((MemberManagerActivity) getActivity()).setrefresh(false);
                    }

                    @Override
                    protected void onErrorMsg(int msgCode, String msg) {
                        // On failure the old rows stay on screen; only the message is shown and
                        // the refresh indicator stopped.
                        showToast(msg);
                        ((MemberManagerActivity) getActivity()).setrefresh(false);
                    }
                });
    }

    /**
     * Requests first, then invitations, each group after a header row that carries its title as
     * the nickname.
     */
    private List<MemberApplyListBean.InviteListBean> group(List<MemberApplyListBean.InviteListBean> list) {
        // Example: [invite A of type 0, request B of type 1, request C of type 2] gives the rows
        // [header 好友申请, B, C, header 我的邀请, A]. Every non-zero type counts as a request, and the
        // order inside each group is kept.
        List<MemberApplyListBean.InviteListBean> applies = new ArrayList<>();
        List<MemberApplyListBean.InviteListBean> invites = new ArrayList<>();
        if (list != null) {
            for (MemberApplyListBean.InviteListBean bean : list) {
                (bean.getType() == 0 ? invites : applies).add(bean);
            }
        }
        List<MemberApplyListBean.InviteListBean> rows = new ArrayList<>();
        addGroup(rows, "好友申请", applies);
        addGroup(rows, "我的邀请", invites);
        return rows;
    }

    private void addGroup(List<MemberApplyListBean.InviteListBean> rows, String title, List<MemberApplyListBean.InviteListBean> group) {
        // An empty group adds no header, so an empty reply gives an empty list rather than two
        // bare titles.
        if (group.isEmpty()) {
            return;
        }
        // The header is a fresh bean with only the nickname set; every other field keeps its
        // default.
        MemberApplyListBean.InviteListBean header = new MemberApplyListBean.InviteListBean();
        header.setNickName(title);
        rows.add(header);
        rows.addAll(group);
    }

    /**
     * state 1 approves, 2 refuses or cancels; the vehicle is the current one.
     */
    private void confirm(int state, String userCode) {
        // getCurrentVehicle() must return a vehicle, because its object id is read before the
        // request is built.
        DataRepository.getInstance().confirmInvite(state, userCode, DataRepository.getInstance().getCurrentVehicle().getObjectID())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse data) {
                        // A success reloads the whole list rather than editing the tapped row, so
                        // the page reflects what the server now holds.
                        getApplyList();
                    }

                    @Override
                    protected void onErrorMsg(int msgCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads the same way onResume does, and the indicator is stopped from
        // the load's callbacks.
        getApplyList();
    }
}
