/*
 * Shows the users bound to the current vehicle in a list and lets the viewer invite more or unbind
 * one. The list is fetched from DataRepository whenever the fragment resumes or a swipe refresh
 * fires, and each result replaces the adapter's data. Tapping a child view of a row opens a
 * confirmation dialog; confirming sends an unbind request and, on success, removes that row
 * locally without refetching. The two header rows open the phone and QR code invite screens
 * through viewClick.
 */
package com.prilalio.cartools.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseClickUtils;
import com.prilalio.cartools.MGBaseLibrary.CommonDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.OldBaseFragment;
import com.prilalio.cartools.R;
import com.prilalio.cartools.activity.InvitePhoneActivity;
import com.prilalio.cartools.activity.InviteQrcodeActivity;
import com.prilalio.cartools.activity.MemberManagerActivity;
import com.prilalio.cartools.adapter.MemberListAdapter;
import com.prilalio.cartools.bean.MemberListBean;
import com.prilalio.cartools.model.BaseResponse;
import com.prilalio.cartools.model.DataRepository;
import com.prilalio.cartools.model.http.HttpObserver;
import com.prilalio.cartools.util.RecycleViewDivider;
import com.prilalio.cartools.util.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosting activity must be MemberManagerActivity, because both fetch callbacks cast
 * getActivity() to it to stop the refresh indicator.
 */
public class MemberListFragment extends OldBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout llphone;
    private LinearLayout llqrcode;
    private RecyclerView rvMemberlist;
    /**
     * Starts with an empty list and is the only store of members here; the unbind flow reads each
     * user's name and code from it by position.
     */
    private MemberListAdapter adapter;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        llphone = (LinearLayout) mFindViewById(R.id.llPhone);
        llqrcode = (LinearLayout) mFindViewById(R.id.llqrcode);
        rvMemberlist = (RecyclerView) mFindViewById(R.id.rvMemberlist);
        rvMemberlist.setLayoutManager(new LinearLayoutManager(mContext));
        rvMemberlist.addItemDecoration(new RecycleViewDivider(mContext,LinearLayoutManager.HORIZONTAL,R.drawable.recycler_view_divider));
        adapter = new MemberListAdapter(R.layout.item_memberlist,new ArrayList<MemberListBean>());

        rvMemberlist.setAdapter(adapter);
    }

    @Override
    public boolean setLazyLoaded() {
        return false;
    }

    @Override
    public void setListener() {
        // Registering this fragment as the listener routes both clicks to viewClick, which picks
        // the target screen by view id.
        llphone.setOnClickListener(this);
        llqrcode.setOnClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Drops a tap that BaseClickUtils.isFastClick flags as a repeat, so a quick double
                // tap does not stack two dialogs.
                if (BaseClickUtils.isFastClick(302)) {
                    return;
                }
                final CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(mContext,false);
                // The regex masks the middle four digits of an eleven-digit run in the user name,
                // so 13812345678 appears as 138****5678 in the confirmation prompt.
                dialogFragment.setText(R.id.tvContent, "确定解除" +MemberListFragment.this.adapter.getData().get(position).getUserName().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2")+ "的绑定关系吗？");
                dialogFragment.addItemClickListener(R.id.tvCancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.addItemClickListener(R.id.llSure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The IMEI is read from the current vehicle at confirm time, while
                        // position was captured when the row was tapped.
                        String IMEI = DataRepository.getInstance().getCurrentVehicle().getDeviceIMEI();
                        // Passes the tapped member's code as the one to unbind, the logged-in
                        // user's code as userCode, and position so the success path knows which
                        // row to drop.
                        Car_CancelBind(IMEI,MemberListFragment.this.adapter.getData().get(position).getUserCode(),GlobalUserInfo.getUserInfo().getUserCode(),position);
                        // The dialog closes at once; progress and errors are then shown by
                        // Car_CancelBind's loading dialog and toast.
                        dialogFragment.dismiss();
                    }
                });
                dialogFragment.show(getChildFragmentManager(), "1");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here, not once in initView, reloads the list each time the fragment returns to
        // the foreground, such as after an invite screen closes.
        getMemberList();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void viewClick(View view) {
        switch (view.getId()){
            case R.id.llPhone:
                startActivity(InvitePhoneActivity.class);
                break;
            case R.id.llqrcode:
                startActivity(InviteQrcodeActivity.class);
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_member_list;
    }

    @Override
    public void barLeftClick(View view) {

    }


    @Override
    public void barRightClick(View view) {

    }

    /**
     *获取车辆绑定列表
     */
    private void getMemberList(){
        // handlerNetWorkResult is applied first so that onNext takes the member list itself, then
        // rxScheduler and bindLifecycle are applied to the request.
        DataRepository.getInstance().getBindUserList().compose(RxUtils.handlerNetWorkResult())
                .compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<List<MemberListBean>>() {
                    @Override
                    public void onNext(List<MemberListBean> data) {
                        // setNewData replaces the whole list, so members no longer bound on the
                        // server vanish here too.
                        adapter.setNewData(data);
                        ((MemberManagerActivity) getActivity()).setrefresh(false);
                    }

                    @Override
                    protected void onErrorMsg(int msgCode, String msg) {
                        // Both success and failure end the swipe refresh indicator; without that
                        // it would keep spinning after an error.
                        showToast(msg);
                        ((MemberManagerActivity) getActivity()).setrefresh(false);
                    }
                });
    }

    /**
     *取消绑定
     * @param IMEI
     * @param bindUserCode
     * @param userCode
     */
    private void Car_CancelBind (String IMEI, String bindUserCode, String userCode, final int position){
        // Unlike getMemberList, handlerNetWorkResult is not applied here, so onNext receives the
        // raw BaseResponse.
        DataRepository.getInstance().unBindUser(IMEI,bindUserCode,userCode).compose(RxUtils.rxScheduler())
                .as(RxUtils.bindLifecycle(this))
                .subscribe(new HttpObserver<BaseResponse>() {

                    @Override
                    protected void onStart() {
                        // The loading dialog is shown before the request starts, and the error
                        // path and the success path each dismiss it.
                        showLoadDialog("正在解除绑定");
                    }

                    @Override
                    protected void onErrorMsg(int msgCode, String msg) {
                        showToast(msg);
                        dismissLoadDialog();
                    }

                    @Override
                    public void onNext(BaseResponse data) {
                        // Removes only the local row at the captured position instead of reloading
                        // the list from the server.
                        adapter.remove(position);
                        dismissLoadDialog();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A swipe refresh runs the same fetch as onResume.
        getMemberList();
    }
}
