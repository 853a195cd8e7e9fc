/*
 * Shows a paged list of either followed users or followers, chosen by the "type" extra, with a
 * search box and a follow button on each row. Base-class paging and every change in the search box
 * both call getAttentionList, whose response goes back through onListGetSuccess or
 * onListGetFailed. The row button either follows at once or opens a confirm dialog before
 * unfollowing. Both paths go through toggleFocus, which on success updates the row's focus state
 * and the global follow count. The dialog field is shared between the click handler and
 * toggleFocus so that a successful unfollow can close it.
 */
package com.prilalio.cartools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prilalio.cartools.GlobalUserInfo;
import com.prilalio.cartools.MGBaseLibrary.BaseEditText;
import com.prilalio.cartools.MGBaseLibrary.BaseRecyclerActivity;
import com.prilalio.cartools.MGBaseLibrary.BaseTextUtils;
import com.prilalio.cartools.MGBaseLibrary.RecyclerDialogFragment;
import com.prilalio.cartools.MGBaseLibrary.StringAdapter;
import com.prilalio.cartools.R;
import com.prilalio.cartools.adapter.FoucusAdapter;
import com.prilalio.cartools.api.ApiClient;
import com.prilalio.cartools.api.listener.BaseListener;
import com.prilalio.cartools.bean.FocusBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusActivity extends BaseRecyclerActivity<FoucusAdapter> {

    /**
     * 0 selects the followed-users list and any other value the followers list; it picks the
     * title, the search hint, the empty layout and the list requested from the server.
     */
    private int type = 0;
    private BaseEditText etSearch;
    /**
     * Confirm dialog of the latest unfollow request, kept so that toggleFocus can close it after a
     * successful response.
     */
    private RecyclerDialogFragment dialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_focus;
    }

    @Override
    public void initParams(Bundle parms) {
        // Without extras, type stays 0 and the followed-users view is shown.
        if (parms != null) {
            type = parms.getInt("type");
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        etSearch = (BaseEditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Posting shows the refresh spinner after the current layout pass rather than
                // inside the text callback.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
                // Each text change starts a new request using the whole current text as the
                // keyword, and the result comes back through the same response handling as paging.
                getAttentionList(10, 1, type, etSearch.getText().toString());
                showLoadDialog("搜索中");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only the followers view changes the search hint; the followed view keeps the hint from
        // the layout.
        if (type == 0) {
            initTitleBar("我的关注");
        } else {
            initTitleBar("我的粉丝");
            etSearch.setHint("搜索全部粉丝");
        }
    }


    @Override
    public void onItemChildClick(final BaseQuickAdapter madapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.ivAvatar:
                // Without a login an avatar tap does nothing, and a row whose user ID is 0 shows a
                // toast instead of opening the profile page.
                if (GlobalUserInfo.islogin()) {
                    Intent intent = new Intent(mContext, DynamicActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("userid", getmAdapter().getData().get(position).getUserID());
                    if (getmAdapter().getData().get(position).getUserID() == 0) {
                        toast("他的个人主页无法访问");
                    } else {
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.tvSelect:
                FoucusAdapter adapter = (FoucusAdapter) madapter;
                // State 0 follows at once with toggle type 1, states 1 and 2 ask for confirmation
                // and then unfollow with type 2, and any other state is ignored.
                int focusstate = adapter.getData().get(position).getFocusState();
                switch (focusstate) {
                    case 0:
                        toggleFocus(position, adapter.getData().get(position).getUserID(), 1);
                        showLoadDialog("关注中");
                        break;
                    case 1:
                    case 2:
                        // Kept in the field so the success branch of toggleFocus can dismiss it; a
                        // failed request leaves the dialog open.
                        dialog = RecyclerDialogFragment.newInstance(mContext, true);
                        dialog.initRecyclerView(new StringAdapter(R.layout.item_recycler_dialog, Arrays.asList("不再关注")), new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                                // Uses the row position captured from the outer click, not
                                // position1, which is the index inside the one-item dialog list.
                                toggleFocus(position, ((FoucusAdapter) madapter).getData().get(position).getUserID(), 2);
                                showLoadDialog("解除关注中");
                            }
                        }).setTitle("确定不再关注此人？");
                        dialog.show(getSupportFragmentManager(), "1");
                        break;
                }
                break;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

    }

    @Override
    public void barLeftClick(View view) {

    }

    @Override
    public void barRightClick(View view) {

    }

    @Override
    public FoucusAdapter setBaseQuickAdapter() {
        return new FoucusAdapter(R.layout.item_focus, new ArrayList<FocusBean.RecordListBean>());
    }

    @Override
    public int setEmptViewLayout() {
        return type == 0 ? R.layout.empty_no_foucus : R.layout.empty_no_fans;
    }

    @Override
    public void requestPageData(int pageNum, int pageSize) {
        // Paging always sends an empty keyword, so refresh and load-more ignore the text in the
        // search box.
        getAttentionList(pageNum, pageSize, type, "");
    }

    private void getAttentionList(int pageNum, int pageSize, final int type, final String keywordName) {
        ApiClient.getFocusList(type, pageNum, pageSize, keywordName, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                onListGetFailed("网络异常");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onListGetFailed("应用异常");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server reports its status in "error" and a message in "reason"; the
                    // loading dialog is closed only after both have been read.
                    int code = response.getInt("error");
                    String msg = response.getString("reason");
                    dismissLoadDialog();
                    switch (code) {
                        case 0:
                            FocusBean focusBean = JSON.parseObject(response.getString("result"), FocusBean.class);
                            onListGetSuccess(focusBean.getRecordList());
                            break;
                        // Code 1 is handled as an empty result: an empty list is delivered either
                        // way, and a toast appears only when a keyword was searched.
                        case 1:
                            if (!BaseTextUtils.isNull(keywordName)) {
                                onListGetSuccess(new ArrayList<FocusBean.RecordListBean>());
                                toast("搜索无结果");
                            } else {
                                onListGetSuccess(new ArrayList<FocusBean.RecordListBean>());
                            }
                            break;
                        default:
                            onListGetFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is routed through onErrorResponse, so it reaches
                    // onListGetFailed in the same way as a request error.
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    /**
     * type 1 follows and any other value unfollows, as the success branch shows. position must
     * still index the same row when the response arrives, because the adapter data is looked up
     * again at that point.
     */
    private void toggleFocus(final int position, final int userID, final int type) {
        ApiClient.ToggleFocus(GlobalUserInfo.getUserInfo().getUserid(), userID, 1, type, new BaseListener() {
            @Override
            public void onReqStart() {

            }

            @Override
            public void onNoNetWork() {
                toast("网络异常");
                dismissLoadDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("应用异常");
                dismissLoadDialog();
            }

            @Override
            public void onResponse(JSONObject response) {
                dismissLoadDialog();
                try {
                    int code = response.getInt("error");
                    String msg = response.getString("reason");
                    switch (code) {
                        case 0:
                            // Example: following from a count of 5 sets the row to state 1 and the
                            // count to 6; unfollowing then sets the row to state 0 and the count
                            // back to 5.
                            if (type == 1) {
                                getmAdapter().getData().get(position).setFocusState(1);
                                GlobalUserInfo.getUserInfo().setFocusCount(GlobalUserInfo.getUserInfo().getFocusCount() + 1);
                            } else {
                                getmAdapter().getData().get(position).setFocusState(0);
                                GlobalUserInfo.getUserInfo().setFocusCount(GlobalUserInfo.getUserInfo().getFocusCount() - 1);
                            }
                            getmAdapter().notifyDataSetChanged();
                            // The isVisible check skips dismissing when no dialog is showing, as
                            // after a direct follow from state 0.
                            if (dialog != null && dialog.isVisible()) {
                                dialog.dismiss();
                            }
                            break;
                        default:
                            toast(msg);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onErrorResponse(new VolleyError("请求失败，请重试！"));
                }
            }
        });
    }

    @Override
    public void viewClick(View view) {

    }


}
